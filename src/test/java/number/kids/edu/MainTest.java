/*
 * Drives the home activity Main_A through AppHelper's launch, next, idle and waitFor. The tests
 * cover its buttons opening the card and collection screens, the back-press quit dialog in its
 * plain and promoted-apps forms, and ad settings fetched from a local HTTP server that a fresh
 * AD_Manager reads back. Each test launches its own Main_A.
 */
package number.kids.edu;

import static my.card.lib.lite.common.AppHelper.idle;
import static my.card.lib.lite.common.AppHelper.launch;
import static my.card.lib.lite.common.AppHelper.next;
import static my.card.lib.lite.common.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import my.card.lib.common.VM_Card2;
import my.card.lib.lite.common.AD_Manager;
import settings.SettingsServer;

/** The home screen, started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void homeOpensTheCardsAndTheCollection() {
        Main_A home = launch(Main_A.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnPro).getVisibility());
        assertEquals(VM_Card2.CardMode.Normal, home.gv.vm_card.card_mode);
        home.findViewById(R.id.btnCards).performClick();
        // The card screen opened by btnCards is expected to hold 25 card entries.
        assertEquals(25, next(home, Card_B.class).aryCardsData.length);
        home.findViewById(R.id.btnColl).performClick();
        next(home, Coll_A1.class);
    }

    @Test
    public void backAsksBeforeQuittingAndListsThePromotedAppsWhenTheyShow() {
        Main_A home = launch(Main_A.class);
        home.onBackPressed();
        AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
        // With the default ShowMyappsFlag the dialog has no custom view.
        assertNull(shadowOf(plain).getView());
        plain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(home.isFinishing());

        home = launch(Main_A.class);
        // Setting the flag directly, to the value the server file gives in the third test, makes
        // the back press add the gvMyApps grid, here expected to list 3 apps.
        home.gv.objADMgr.ShowMyappsFlag = "F;3;8";
        home.onBackPressed();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        GridView apps = (GridView) shadowOf(promo).getView().findViewById(R.id.gvMyApps);
        assertEquals(3, apps.getAdapter().getCount());
        // The neutral button records rate-us and opens this app's own market page.
        promo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertTrue(home.gv.objPromoMgr.getHasRateUs());
        assertEquals("market://details?id=number.kids.edu", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void adSettingsComeFromTheServerAndStayForTheNextStart() throws Exception {
        HttpServer server = SettingsServer.start(new File(System.getProperty("settings.dir")), 18080);
        try {
            final Main_A home = launch(Main_A.class);
            // The callable turns true once FullAdShowPageCount is 12, which the test takes as the
            // sign that the server settings were applied.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return home.gv.objADMgr.FullAdShowPageCount == 12;
                }
            });
            GridView bar = home.findViewById(R.id.gvMyAppBar);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(4, bar.getAdapter().getCount());

            // A new AD_Manager on the same gv stands for the next start, so these values must have
            // been stored, not only held in memory.
            AD_Manager nextStart = new AD_Manager(home.gv);
            assertEquals(";21;22;23;", nextStart.LockCardsIdx);
            assertEquals("F;3;8", nextStart.ShowMyappsFlag);
            assertEquals(8, nextStart.OfflineCards);
            assertEquals("banner-admob", nextStart.aryAD_Banner_id[0]);
            assertEquals("app-admob", nextStart.Admob_app_id);
        } finally {
            // The finally frees port 18080 even when an assertion fails.
            server.stop(0);
        }
    }
}

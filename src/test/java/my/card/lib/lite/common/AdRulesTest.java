/*
 * Checks, under Robolectric, how AD_Manager parses downloaded settings and how Promo_Manager turns
 * them and the user's progress into locks, pen states and dialogs. setUp takes a fresh
 * Promo_Manager and loads the number card list. load serves a settings text over HTTP, starts
 * LoadADIniData and polls until a chosen field changes.
 */
package my.card.lib.lite.common;

import static my.card.lib.lite.common.AppHelper.app;
import static my.card.lib.lite.common.AppHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import my.card.lib.common.VM_Card2;
import my.card.lib.lite.app.GlobalVariable;

/** The rules AD_Manager and Promo_Manager rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    GlobalVariable gv;
    AD_Manager ad;
    Promo_Manager promo;

    @Before
    public void setUp() {
        gv = app();
        gv.objAppData.aryCardsData = gv.getResources().getStringArray(number.kids.edu.R.array.cards_data_c08);
        ad = gv.objADMgr;
        promo = gv.objPromoMgr;
    }

    void load(String data, Callable<Boolean> done) throws Exception {
        HttpServer server = AppHelper.settingsServer(data);
        try {
            ad.LoadADIniData();
            waitFor(done);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void procDataTakesEachKeyUpToItsTerminatorAndStopsAtABadNumber() throws Exception {
        // Parsing is expected to halt at ad_full_count=x: keys before it apply, while
        // offline_cards=3 after it never does, so OfflineCards keeps 10.
        load("lock_cards_idx=;3;7;||show_myapps_flag_v2=Y;4||ad_full_count=x||offline_cards=3||ad_priority=admob||",
                new Callable<Boolean>() {
                    public Boolean call() {
                        return ad.LockCardsIdx.equals(";3;7;");
                    }
                });
        // The two-field show_myapps_flag_v2 gives a first count of 4 and the default 10 for the
        // second, and saves no SHOW_MYAPPS_FLAG preference.
        assertEquals(4, promo.Get_ShowMyAppBarCount1());
        assertEquals(10, promo.Get_ShowMyAppBarCount2());
        assertEquals(10, ad.OfflineCards);
        assertFalse(gv.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE).contains("SHOW_MYAPPS_FLAG"));
        // Card 13 is expected to be unlocked although its digits contain the 3 listed in ";3;7;".
        assertTrue(ad.isCardLock(3));
        assertFalse(ad.isCardLock(13));

        load("ad_priority_en=x,admob||ad_priority=other||ad_banner_admob=b2||ad_app_id_x=a1||ad_app_id_admob=a2||"
                + "ad_full_count=0||", new Callable<Boolean>() {
            public Boolean call() {
                return ad.FullAdShowPageCount == 0;
            }
        });
        // The ad_priority_en list sets the order even though ad_priority=other comes after it.
        // Banner ids line up with that list, with null for x, which has no banner key.
        assertArrayEquals(new String[]{"x", "admob"}, ad.aryAD_Priority);
        assertArrayEquals(new String[]{null, "b2"}, ad.aryAD_Banner_id);
        assertEquals("a2", ad.Admob_app_id);
        assertTrue(ad.isRemoveAD());
    }

    @Test
    public void showMyappsFlagGivesTheCountsAndWhatShows() {
        // An empty flag gives -1 and keeps More Apps. Counts that are not numbers fall back to 5
        // and 10, and a bare Y also gives 5 for the first.
        ad.ShowMyappsFlag = "";
        assertEquals(-1, promo.Get_ShowMyAppBarCount1());
        assertTrue(promo.isShowMoreAppsButton());
        ad.ShowMyappsFlag = "Y;x;y";
        assertEquals(5, promo.Get_ShowMyAppBarCount1());
        assertEquals(10, promo.Get_ShowMyAppBarCount2());
        assertFalse(promo.isShowMyAppBar());
        ad.ShowMyappsFlag = "Y";
        assertEquals(5, promo.Get_ShowMyAppBarCount1());
        ad.ShowMyappsFlag = "N;0;0";
        assertFalse(promo.isShowMoreAppsButton());
        // F turns the banner on at Card but not at Home, and AD_Banner_OnOff_Flag N;N does not
        // turn the Card banner off.
        ad.ShowMyappsFlag = "F;9;9";
        assertTrue(promo.isShowCardBannerAD());
        assertTrue(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.Card));
        assertFalse(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.Home));
        ad.AD_Banner_OnOff_Flag = "N;N";
        assertTrue(ad.isShowBannerAD(AD_Manager.AD_Banner_Place.Card));
    }

    @Test
    public void locksOpenByRewardOrByProgressAndAClick() {
        assertTrue(promo.isLockCard(21));
        // A rewarded-ad key unlocks only the card it names.
        gv.objAppData.AddRewardedAdKey("21");
        assertFalse(promo.isLockCard(21));
        assertTrue(promo.isLockCard(22));

        // With the rewarded-ad function off, three finished cards are not enough; card 22 opens
        // only once isClickAd is also true.
        ad.isRewardADFunEnabled = false;
        assertTrue(promo.isLockCard(22));
        for (int i = 1; i <= 3; i++)
            gv.objAppData.AddFinishCard(i);
        assertTrue(promo.isLockCard(22));
        ad.isClickAd = true;
        assertFalse(promo.isLockCard(22));
    }

    @Test
    public void drawPenStateFollowsSupportCardsModeRatingAndProgress() {
        // In the starting mode, card 4's pen is NORMAL and cards 21 and 24 get GONE. In
        // VisualMemory, card 4's pen goes from GONE, to LOCK after three finished cards, to NORMAL
        // after a saved rating.
        assertEquals(Promo_Manager.DrawPenState.NORMAL, promo.getDrawPenState(4));
        assertEquals(Promo_Manager.DrawPenState.GONE, promo.getDrawPenState(24));
        assertEquals(Promo_Manager.DrawPenState.GONE, promo.getDrawPenState(21));
        gv.vm_card.card_mode = VM_Card2.CardMode.VisualMemory;
        assertEquals(Promo_Manager.DrawPenState.GONE, promo.getDrawPenState(4));
        for (int i = 1; i <= 3; i++)
            gv.objAppData.AddFinishCard(i);
        assertEquals(Promo_Manager.DrawPenState.LOCK, promo.getDrawPenState(4));
        promo.SaveHasRateUs();
        assertEquals(Promo_Manager.DrawPenState.NORMAL, promo.getDrawPenState(4));
        promo.isSupportDrawPen = false;
        assertEquals(Promo_Manager.DrawPenState.GONE, promo.getDrawPenState(4));
    }

    @Test
    public void ratePromoteDialogFollowsTheFlagTheCountsAndLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        gv.PuzzleFinishCount = 1;
        // A three-field flag shows nothing, and neither does a required count of 2 with only one
        // finished puzzle.
        ad.RatePromoteFlag = "Y;1;0";
        promo.ShowRatePromoteDialog(activity);
        assertSame(null, ShadowAlertDialog.getLatestAlertDialog());
        ad.RatePromoteFlag = "Y;2;0;7";
        promo.ShowRatePromoteDialog(activity);
        assertSame(null, ShadowAlertDialog.getLatestAlertDialog());

        ad.RatePromoteFlag = "Y;1;0;7";
        promo.ShowRatePromoteDialog(activity);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(null, shown);
        // After the neutral button, the next call shows no new dialog, so the latest dialog stays
        // the same object.
        shown.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHelper.idle(10);
        promo.ShowRatePromoteDialog(activity);
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }
}

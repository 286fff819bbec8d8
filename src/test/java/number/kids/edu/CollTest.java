/*
 * Checks both ways into the collection grid. From the home screen a pick starts the card screen;
 * from the card screen's menu the pick comes back as an activity result. grid and colour read the
 * GridView from the content view and a cell's background colour.
 */
package number.kids.edu;

import static my.card.lib.lite.common.AppHelper.fromHome;
import static my.card.lib.lite.common.AppHelper.launch;
import static my.card.lib.lite.common.AppHelper.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** The collection from the home screen and from the card screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class CollTest {
    static GridView grid(Coll_A1 coll) {
        return (GridView) ((ViewGroup) coll.findViewById(android.R.id.content)).getChildAt(0);
    }

    static int colour(GridView grid, int idx) {
        return ((ColorDrawable) grid.getChildAt(idx).getBackground()).getColor();
    }

    @Test
    public void aPickFromHomeOpensThatCardAndFinishedCardsStandOut() {
        Main_A home = launch(Main_A.class);
        // Card 2 is finished before the collection opens, so its cell gets the finished colour
        // while card 1 stays transparent.
        home.gv.objAppData.AddFinishCard(2);
        home.findViewById(R.id.btnColl).performClick();
        Coll_A1 coll = next(home, Coll_A1.class);
        GridView grid = grid(coll);
        assertEquals(home.gv.objAppData.aryCardsData.length, grid.getCount());
        assertEquals("cards_a", coll.gv.objAppData.CardImagePath);
        assertEquals(Color.rgb(46, 160, 67), colour(grid, 2));
        assertEquals(Color.TRANSPARENT, colour(grid, 1));

        // The position passed to performItemClick becomes the page the card screen opens on.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Card_B card = next(coll, Card_B.class);
        assertEquals(5, card.g.getSelectedItemPosition());
    }

    @Test
    public void aPickFromTheCardMenuGoesBackToThatPage() {
        Card_B card = fromHome(R.id.btnCards, Card_B.class);
        card.findViewById(R.id.ibtnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item's id is the string resource R.string.Collection, and the collection is
        // started for a result with request code 2.
        menu.getMenu().performIdentifierAction(R.string.Collection, 0);
        ShadowActivity.IntentForResult asked = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(2, asked.requestCode);

        Coll_A1 coll = Robolectric.buildActivity(Coll_A1.class, asked.intent).setup().get();
        // With a calling activity set, the pick is expected to end the collection with RESULT_OK
        // rather than start a new card screen. Receiving that result moves the card screen to page
        // 7.
        shadowOf(coll).setCallingActivity(card.getComponentName());
        GridView grid = grid(coll);
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(coll).getResultCode());
        shadowOf(card).receiveResult(asked.intent, shadowOf(coll).getResultCode(), shadowOf(coll).getResultIntent());
        assertEquals(7, card.g.getSelectedItemPosition());
    }
}

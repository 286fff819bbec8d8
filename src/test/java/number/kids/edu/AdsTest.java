/*
 * Drives the card screen opened from home to check the interstitial count, the lock on card 21 and
 * the locked pen. Each test sets the ad flags directly on gv.objADMgr, then swipes or clicks and
 * idles the main looper so posted work runs.
 */
package number.kids.edu;

import static my.card.lib.lite.common.AppHelper.idle;
import static my.card.lib.lite.common.AppHelper.fromHome;
import static my.card.lib.lite.common.AppHelper.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import my.card.lib.common.VM_Card2;

/** Interstitials, locked cards and the pen lock on the card screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Card_B card;

    @Before
    public void open() {
        card = fromHome(R.id.btnCards, Card_B.class);
    }

    @Test
    public void pageTurnsReachingFullAdShowPageCountShowTheInterstitial() {
        // With FullAdShowPageCount 2, one turn leaves FullAdCount at 2, and the second turn, which
        // reaches the count, brings it back to 0.
        card.gv.objADMgr.ShowMyappsFlag = "F;3;8";
        card.gv.objADMgr.FullAdShowPageCount = 2;
        swipe((View) card.g.getParent(), -300);
        idle(200);
        assertEquals(2, card.gv.objADMgr.FullAdCount);
        swipe((View) card.g.getParent(), -300);
        idle(200);
        assertEquals(0, card.gv.objADMgr.FullAdCount);
    }

    @Test
    public void aLockedCardIsRefusedUntilTheRewardedAdUnlocksIt() {
        card.g.setSelection(21);
        View lock = card.findViewById(R.id.ivLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.GONE, card.ibtnPuzzle.getVisibility());
        // While the card is locked the puzzle is refused; after 500 ms of idle time, the lock and
        // the puzzle button are expected to have swapped visibility.
        assertFalse(card.CheckPuzzleRunOrNot(21));
        idle(500);
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(View.VISIBLE, card.ibtnPuzzle.getVisibility());
    }

    @Test
    public void aLockedPenOffersTheRateDialogAndStaysOff() {
        // In VisualMemory with these flags, the pen button on card 4 shows the third rate message
        // instead of enabling drawing.
        card.gv.vm_card.card_mode = VM_Card2.CardMode.VisualMemory;
        card.gv.objADMgr.ShowMyappsFlag = "Y;0;8";
        card.g.setSelection(4);
        card.ibtnPuzzle.performClick();
        assertEquals(card.getString(R.string.Rate_Promote_Msg3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(card.myDrawView.isEnabled());
    }
}

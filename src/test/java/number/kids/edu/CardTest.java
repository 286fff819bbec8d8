/*
 * Checks the card screen as a user meets it: paging by swipes, spoken words, the counting flip on
 * ibFun0, the line images on ibFun1 and the pen on ibtnPuzzle. idle(1000) lets the flip finish
 * before the state is read.
 */
package number.kids.edu;

import static my.card.lib.lite.common.AppHelper.idle;
import static my.card.lib.lite.common.AppHelper.fromHome;
import static my.card.lib.lite.common.AppHelper.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card screen as the home screen's cards button opens it. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    Card_B card;

    @Before
    public void open() {
        card = fromHome(R.id.btnCards, Card_B.class);
    }

    /**
     * The gallery keeps only the current page as a child, so child 0 is the page shown.
     */
    View page(int id) {
        return card.g.getChildAt(0).findViewById(id);
    }

    /** Where the finger lands: the card with the drawing layer over it. */
    View area() {
        return (View) card.g.getParent();
    }

    int imageOf(int id) {
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browsesOneCardAPageAndSpeaksIt() throws Exception {
        assertEquals(0, card.g.getSelectedItemPosition());
        swipe(area(), -300);
        assertEquals(1, card.g.getSelectedItemPosition());
        // Page 1 shows the digit in one word view and its English name in the other.
        assertEquals("1", ((android.widget.TextView) page(R.id.tvWord1)).getText().toString());
        assertEquals("one", ((android.widget.TextView) page(R.id.tvWord2)).getText().toString());
        card.ibtnCardSpeech1.performClick();
        assertEquals(1, card.gv.ClickSpeechCount);
        // Opening the asset shows that the path names a real file, since openFd throws if it does
        // not.
        assertEquals("number/en/01.wav", card.GetSpeech1FilePath(1));
        card.getAssets().openFd(card.GetSpeech1FilePath(1)).close();
        swipe(area(), 300);
        assertEquals(0, card.g.getSelectedItemPosition());
        // A right swipe on card 0 asks for -1, which setSelection ignores.
        swipe(area(), 300);
        assertEquals(0, card.g.getSelectedItemPosition());
    }

    @Test
    public void countingFlipsTheCardAndSwitchesImagesSpeechAndHint() throws Exception {
        card.g.setSelection(3);
        page(R.id.ibFun0).performClick();
        idle(1000);
        // Counting records the page, switches the image set to cards_b and the speech to the count
        // folder, and shows the hint button ibFun2.
        assertEquals(3, card.curPageIdxWhenFun0Click);
        assertEquals("cards_b", card.gv.objAppData.CardImagePath);
        assertEquals("number/count/03.wav", card.GetSpeech1FilePath(3));
        card.getAssets().openFd(card.GetSpeech1FilePath(3)).close();
        assertEquals(View.VISIBLE, card.ibFun2.getVisibility());
        assertEquals(R.drawable.puzzle, imageOf(R.id.ibtnPuzzle));
        card.ibFun2.performClick();
        assertEquals(View.VISIBLE, card.ibFun2_1.getVisibility());

        // A second tap undoes all of it: no counting page, cards_a, English speech and the hint
        // hidden.
        page(R.id.ibFun0).performClick();
        idle(1000);
        assertEquals(-1, card.curPageIdxWhenFun0Click);
        assertEquals("cards_a", card.gv.objAppData.CardImagePath);
        assertEquals("number/en/03.wav", card.GetSpeech1FilePath(3));
        assertEquals(View.INVISIBLE, card.ibFun2_1.getVisibility());

        // Turning the page while counting also ends the counting.
        page(R.id.ibFun0).performClick();
        idle(1000);
        swipe(area(), -300);
        assertEquals(-1, card.curPageIdxWhenFun0Click);
    }

    @Test
    public void countingIsOfferedOnCardsOneToTwentyOnly() {
        // Counting is expected on cards 1 to 20 only; 0 and 21 check both ends.
        for (int idx : new int[]{0, 1, 20, 21}) {
            card.g.setSelection(idx);
            assertEquals("card " + idx, idx >= 1 && idx <= 20 ? View.VISIBLE : View.INVISIBLE,
                    page(R.id.ibFun0).getVisibility());
        }
    }

    @Test
    public void abModeShowsTheLineImagesOnItsPageOnly() {
        card.g.setSelection(2);
        // The line mode holds only for the page where it was chosen: leaving swaps cards_c back to
        // cards_a, and line_a to line_b on the new page.
        page(R.id.ibFun1).performClick();
        assertEquals(2, card.curPageIdxWhenFunClick);
        assertEquals("cards_c", card.gv.objAppData.CardImagePath);
        assertEquals(R.drawable.line_a,
                shadowOf(((ImageView) page(R.id.ibFun1)).getDrawable()).getCreatedFromResId());
        swipe(area(), -300);
        assertEquals(-1, card.curPageIdxWhenFunClick);
        assertEquals("cards_a", card.gv.objAppData.CardImagePath);
        assertEquals(R.drawable.line_b,
                shadowOf(((ImageView) page(R.id.ibFun1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void penDrawsOnTheCardAndHoldsThePage() {
        card.g.setSelection(4);
        // With the pen on, the drawing layer takes the touches and the gallery is disabled, so a
        // swipe leaves card 4 in place.
        card.ibtnPuzzle.performClick();
        assertEquals(R.drawable.pen_on, imageOf(R.id.ibtnPuzzle));
        assertTrue(card.myDrawView.isEnabled());
        assertFalse(card.g.isEnabled);
        swipe(area(), -300);
        assertEquals(4, card.g.getSelectedItemPosition());

        card.ibtnPuzzle.performClick();
        assertEquals(R.drawable.pen_off, imageOf(R.id.ibtnPuzzle));
        assertFalse(card.myDrawView.isEnabled());
        swipe(area(), -300);
        assertEquals(5, card.g.getSelectedItemPosition());

        // Starting the count with the pen on is expected to let the next swipe turn the page
        // again.
        card.ibtnPuzzle.performClick();
        page(R.id.ibFun0).performClick();
        idle(1000);
        assertEquals(5, card.curPageIdxWhenFun0Click);
        swipe(area(), -300);
        assertEquals(6, card.g.getSelectedItemPosition());
    }
}

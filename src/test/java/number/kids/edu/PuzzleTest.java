/*
 * Opens the card screen from home, selects card 3, turns on counting mode with ibFun0 and starts
 * Puzzle_C. It then checks the face-down tiles: the target's face, a wrong pick turning back, and
 * the right pick marking card 3 finished before the puzzle closes.
 */
package number.kids.edu;

import static my.card.lib.lite.common.AppHelper.idle;
import static my.card.lib.lite.common.AppHelper.fromHome;
import static my.card.lib.lite.common.AppHelper.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The flip puzzle as counting mode on the card screen starts it, for card 3. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
    Puzzle_C puzzle;
    /**
     * Taken as the first child of the content root's first child, so it depends on the puzzle's
     * layout nesting.
     */
    ViewGroup tiles;

    @Before
    public void open() {
        Card_B card = fromHome(R.id.btnCards, Card_B.class);
        card.g.setSelection(3);
        // getChildAt(0) is the gallery's first shown child; idle(1000) lets posted work run before
        // the puzzle button is pressed.
        card.g.getChildAt(0).findViewById(R.id.ibFun0).performClick();
        idle(1000);
        card.ibtnPuzzle.performClick();
        puzzle = next(card, Puzzle_C.class);
        tiles = (ViewGroup) ((ViewGroup) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
    }

    /**
     * Returns the first tile whose tag is 2 when target is true, else the first whose tag is not
     * 2, or null. Tags are 0-based image indexes, so TargetNo 3 gives tag 2.
     */
    ImageView tile(boolean target) {
        for (int i = 0; i < tiles.getChildCount(); i++)
            if (((Integer) tiles.getChildAt(i).getTag() == 2) == target)
                return (ImageView) tiles.getChildAt(i);
        return null;
    }

    @Test
    public void theTargetIsEntryTargetNoOfTheCountingImagesAmongEntriesOneToTwenty() throws Exception {
        assertEquals(3, puzzle.TargetNo);
        assertEquals("b", puzzle.CardType);
        assertEquals(6, tiles.getChildCount());
        for (int i = 0; i < tiles.getChildCount(); i++) {
            int idx = (Integer) tiles.getChildAt(i).getTag();
            // Every tag lies in 0 to 19, that is, entries 1 to 20.
            assertTrue(idx >= 0 && idx < 20);
        }
        ImageView target = tile(true);
        target.performClick();
        idle(600);
        Bitmap shown = ((BitmapDrawable) target.getDrawable()).getBitmap();
        // sameAs compares size, config and pixels, so the flipped face must match cards_b/03.png
        // exactly.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(puzzle.getAssets().open("cards_b/03.png"))));
    }

    @Test
    public void aWrongPickTurnsBackAndTheRightOneFinishesTheCard() {
        ImageView wrong = tile(false);
        wrong.performClick();
        idle(2000);
        assertEquals(R.drawable.card_back, shadowOf(wrong.getDrawable()).getCreatedFromResId());
        assertFalse(puzzle.gv.objAppData.isCardFinished(3));
        assertFalse(puzzle.isFinishing());

        tile(true).performClick();
        idle(600);
        assertTrue(puzzle.gv.objAppData.isCardFinished(3));
        assertEquals(1, puzzle.gv.objAppData.getFinishCount());
        assertEquals(1, puzzle.gv.PuzzleFinishCount);
        // Card 3 counts as done after idle(600), but the activity closes only within the following
        // idle(300).
        assertFalse(puzzle.isFinishing());
        idle(300);
        assertTrue(puzzle.isFinishing());
    }
}

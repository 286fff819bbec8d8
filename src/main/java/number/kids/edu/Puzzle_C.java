/*
 * Puzzle screen that, after base setup, plays only the second sound, from the counting speech
 * folder, and builds its flip puzzle from cards 1 to 20.
 */
package number.kids.edu;

import android.os.Bundle;

import java.util.Arrays;

import my.card.lib.lite.Puzzle;

public class Puzzle_C extends Puzzle {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void Init() {
        super.Init();
        Time_DelayClose = 300;
        FirstSpeechFilePath = gv.objAppData.getFirstLangPath();
        SecSpeechFilePath = getString(R.string.SpeechCountFilePath);
        isPlaySound2Only = true;
        isPlaySound2 = true;
    }

    @Override
    public void StartFlipPuzzle() {
        // Copies indices 1–20 (end 21 exclusive), so TargetNo 5 maps to index 4, which is
        // aryCardsData[5].
        String[] PuzzleAry = Arrays.copyOfRange(aryCardsData, 1, 21);
        objPuzzleFlip.Start2(PuzzleAry, TargetNo - 1, CardType, TargetNo);
    }
}

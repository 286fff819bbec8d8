/*
 * Runs a flip puzzle screen. onCreate reads the target card and image set from the intent, puts an
 * optional banner above a three-column grid and wraps the grid in PuzzleFlip. It then calls Init,
 * StartFlipPuzzle and PlayTargetSpeech in that order. Init sets the speech folders and flags that
 * PlayTargetSpeech reads, so an override of Init changes what is spoken before the first sound
 * plays.
 */
package my.card.lib.lite;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import my.card.lib.common.PuzzleFlip;
import my.card.lib.lite.app.GlobalVariable;
import my.card.lib.lite.common.AD_Manager;

/**
 * The flip puzzle for the card TargetNo (intent extra) in the image set CardType ("a", "b" or
 * "c"): the target's speech plays, and the child finds the card among face-down ones.
 */
public abstract class Puzzle extends Activity {
	public GlobalVariable gv;
	public String[] aryCardsData;
	public int TargetNo, Time_DelayClose;
	public String CardType, FirstSpeechFilePath, SecSpeechFilePath;
	public boolean isPlaySound2Only, isPlaySound2;
	public PuzzleFlip objPuzzleFlip;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		gv = (GlobalVariable) getApplication();
		// Without the extras, TargetNo falls back to card 0 and CardType is null.
		TargetNo = getIntent().getIntExtra("TargetNo", 0);
		CardType = getIntent().getStringExtra("CardType");
		aryCardsData = gv.objAppData.aryCardsData;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// The place is set before the banner is built and loaded.
		gv.objADMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.Puzzle_Mode1;
		if (gv.objPromoMgr.isShowPuzzleBannerAD()) {
			root.addView(gv.objADMgr.InitBannerAD(this));
			gv.objADMgr.LoadBannerAd();
		}
		GridLayout grid = new GridLayout(this);
		grid.setColumnCount(3);
		root.addView(grid);
		setContentView(root);
		objPuzzleFlip = new PuzzleFlip(this, grid);

		Init();
		StartFlipPuzzle();
		PlayTargetSpeech();
	}

	public void Init() {
		Time_DelayClose = 1000;
		FirstSpeechFilePath = gv.objAppData.getFirstLangPath();
		// With the defaults both paths name the same folder, so setting isPlaySound2 alone plays
		// one file twice.
		SecSpeechFilePath = FirstSpeechFilePath;
		isPlaySound2Only = false;
		isPlaySound2 = false;
	}

	public abstract void StartFlipPuzzle();

	/** The first speech, then the second when isPlaySound2; the second alone when isPlaySound2Only. */
	void PlayTargetSpeech() {
		// Takes the text before the first '|' of the target's data line as the file name: a line
		// "07|x|y" gives "/07.wav". With CateID "number" and folder "en", the first path is then
		// "number/en/07.wav".
		String file = "/" + aryCardsData[TargetNo].split("\\|")[0] + ".wav";
		final String path2 = gv.CateID + "/" + SecSpeechFilePath + file;
		if (isPlaySound2Only) {
			gv.mSoundManager.PlaySpeech(this, path2, null);
			return;
		}
		gv.mSoundManager.PlaySpeech(this, gv.CateID + "/" + FirstSpeechFilePath + file, !isPlaySound2 ? null
				: new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				gv.mSoundManager.PlaySpeech(Puzzle.this, path2, null);
			}
		});
	}
}

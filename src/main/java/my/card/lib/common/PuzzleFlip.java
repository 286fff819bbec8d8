/*
 * Runs the flip-card puzzle on a grid. Start2 picks up to CardsCount cards including the target,
 * shuffles them and lays them face down. Pick turns a tapped card through Turn, which flips the
 * same ImageView with FlipAnimation and swaps its image while it is edge-on. isBusy blocks further
 * taps from the first tap until a wrong card has turned back; after the right card it stays set
 * while the puzzle waits to close.
 */
package my.card.lib.common;

import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import my.card.lib.lite.R;
import my.card.lib.lite.Puzzle;

/**
 * Face-down cards, the target among them. A tap turns a card over: a wrong one turns back after
 * Time_DelayClose ms, the right one is recorded as finished and the puzzle closes after Time_DelayClose ms.
 */
public class PuzzleFlip {
	public int CardsCount = 6;
	final Puzzle mPuzzle;
	final GridLayout mGrid;
	String[] aryCards;
	int mTargetIdx, mTargetNo;
	boolean isBusy = false;

	public PuzzleFlip(Puzzle puzzle, GridLayout grid) {
		mPuzzle = puzzle;
		mGrid = grid;
	}

	/** ary's entry targetIdx is the card targetNo; the images come from cards_<cardType>. */
	public void Start2(String[] ary, int targetIdx, String cardType, int targetNo) {
		aryCards = ary;
		mTargetIdx = targetIdx;
		mTargetNo = targetNo;
		// Changes the image folder on the shared AppData, so every later getCardBitmap call reads
		// from cards_<cardType>, including calls made by other screens.
		mPuzzle.gv.objAppData.CardImagePath = "cards_" + cardType;

		ArrayList<Integer> picks = new ArrayList<>();
		for (int i = 0; i < ary.length; i++)
			if (i != targetIdx)
				picks.add(i);
		Collections.shuffle(picks);
		// Example: with 10 cards and CardsCount 6, five of the nine other indices are kept and the
		// target makes six. With 3 cards, both others are kept and three cards are shown.
		picks = new ArrayList<>(picks.subList(0, Math.min(CardsCount - 1, picks.size())));
		picks.add(targetIdx);
		// Shuffled again so the target, which was added last, lands at a random place.
		Collections.shuffle(picks);

		// Each card is a square one third of the screen width.
		int size = mPuzzle.getResources().getDisplayMetrics().widthPixels / 3;
		mGrid.removeAllViews();
		for (final int idx : picks) {
			final ImageView iv = new ImageView(mPuzzle);
			// The tag holds the index into aryCards that Turn reads to load the card's face.
			iv.setTag(idx);
			iv.setPadding(8, 8, 8, 8);
			iv.setImageResource(R.drawable.card_back);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Pick(iv, idx);
				}
			});
			mGrid.addView(iv, size, size);
		}
	}

	void Pick(final ImageView iv, final int idx) {
		if (isBusy)
			return;
		isBusy = true;
		Turn(iv, true, new Runnable() {
			@Override
			public void run() {
				if (idx == mTargetIdx) {
					// Records mTargetNo, the card's number in the whole set, not its index in ary.
					mPuzzle.gv.objAppData.AddFinishCard(mTargetNo);
					mPuzzle.gv.PuzzleFinishCount++;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mPuzzle.finish();
						}
					}, mPuzzle.Time_DelayClose);
					return;
				}
				// A wrong pick plays the button sound, stays face up for Time_DelayClose ms, then
				// turns back and frees taps again.
				mPuzzle.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Turn(iv, false, new Runnable() {
							@Override
							public void run() {
								isBusy = false;
							}
						});
					}
				}, mPuzzle.Time_DelayClose);
			}
		});
	}

	/** Turns the card to its face or its back; done runs when it lies still. */
	void Turn(final ImageView iv, final boolean toFace, final Runnable done) {
		FlipAnimation flip = new FlipAnimation(mPuzzle, iv, iv);
		flip.setOnAnimation1Listener(new FlipAnimation.OnAnimationListener() {
			@Override
			public void onAnimationStart() {
			}

			@Override
			public void onAnimationEnd() {
				// The image changes at the end of the first stage, while the card is edge-on and
				// the swap can't be seen.
				if (toFace)
					iv.setImageBitmap(mPuzzle.gv.objAppData.getCardBitmap(aryCards, (Integer) iv.getTag()));
				else
					iv.setImageResource(R.drawable.card_back);
			}
		});
		flip.setOnAnimation2Listener(new FlipAnimation.OnAnimationListener() {
			@Override
			public void onAnimationStart() {
			}

			@Override
			public void onAnimationEnd() {
				done.run();
			}
		});
		flip.flipCard();
	}
}

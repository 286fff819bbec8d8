/*
 * Runs the card screen. onCreate finds the views, then calls Init (card data, menu and the
 * gallery's adapter) and ProcEvent (the listeners), and then selects the card named by the
 * intent's CardIdx extra. Selecting a page plays the page-turn sound, turns off the AB mode left
 * on any other page and resets the fun bar through UpdateFunBar. ViewAdapter builds each page from
 * one record of aryCardsData split on "|": field 0 names the image and speech file, and fields 2
 * and 3 are the two words. Subclasses may override Init, ProcEvent, UpdateFunBar and
 * CheckPuzzleRunOrNot, and must supply the puzzle and collection launchers.
 */
package my.card.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import my.card.lib.EcoGallery.EcoGalleryAdapterView;
import my.card.lib.common.MyCardMenu;
import my.card.lib.common.SoundManager;
import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;
import my.card.lib.ui.MyDrawView;
import my.card.lib.ui.MyGallery2;

/**
 * The card screen: one card of gv.objAppData.aryCardsData a page (from the intent's "CardIdx"),
 * its words and speech, the fun bar (speech, puzzle or pen, hint, menu) and a drawing layer.
 */
public abstract class Card extends Activity {
	public static final String EXTRA_CARD_IDX = "CardIdx";

	public GlobalVariable gv;
	public boolean HasProVersion = true;
	public String[] aryCardsData;
	public MyGallery2 g;
	public MyDrawView myDrawView;
	public MyCardMenu myCardMenu;
	public ImageButton ibtnCardSpeech1, ibtnPuzzle, ibFun2, ibFun2_1;
	public boolean isMyDrawEnabled = false, isClickPuzzle = false, isShowFirstWord = true, isShowSecondWord = true;
	/** The one page where the AB mode is on, or -1. */
	public int curPageIdxWhenFunClick = -1;
	public View.OnClickListener CardClick, PuzzleBtnClick;
	public EcoGalleryAdapterView.OnItemSelectedListener GallerySelected_Ad;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		gv = (GlobalVariable) getApplication();
		setContentView(R.layout.card);
		g = findViewById(R.id.g);
		myDrawView = findViewById(R.id.myDrawView);
		ibtnCardSpeech1 = findViewById(R.id.ibtnCardSpeech1);
		ibtnPuzzle = findViewById(R.id.ibtnPuzzle);
		ibFun2 = findViewById(R.id.ibFun2);
		ibFun2_1 = findViewById(R.id.ibFun2_1);
		// Order matters: Init sets aryCardsData and the adapter, which the listeners from
		// ProcEvent and the selection below rely on.
		Init();
		ProcEvent();
		// A missing CardIdx extra opens the first card.
		g.setSelection(getIntent().getIntExtra(EXTRA_CARD_IDX, 0));
	}

	public void Init() {
		// Shares AppData's array by reference rather than copying it, so both read the same
		// records.
		aryCardsData = gv.objAppData.aryCardsData;
		myCardMenu = new MyCardMenu(this, findViewById(R.id.ibtnMenu));
		g.setAdapter(new ViewAdapter());
	}

	public void ProcEvent() {
		GallerySelected_Ad = new EcoGalleryAdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
				// The AB mode belongs to one page: another page shows the plain images again.
				if (curPageIdxWhenFunClick != -1 && curPageIdxWhenFunClick != position) {
					curPageIdxWhenFunClick = -1;
					((ViewAdapter) g.getAdapter()).notifyDataSetChanged();
				}
				UpdateFunBar(position);
			}

			@Override
			public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
			}
		};
		g.setOnItemSelectedListener(GallerySelected_Ad);

		CardClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the position from the gallery at click time, so this one listener serves
				// every page's image and the speech button.
				gv.mSoundManager.PlaySpeech(getContext(), GetSpeech1FilePath(g.getSelectedItemPosition()), null);
			}
		};
		ibtnCardSpeech1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the speech button adds to ClickSpeechCount; a tap on the card image goes
				// straight to CardClick.
				gv.ClickSpeechCount++;
				CardClick.onClick(v);
			}
		});
		PuzzleBtnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("TargetNo", g.getSelectedItemPosition());
				StartActivityForResult_Puzzle(new Intent(), bundle, 1);
			}
		};
		ibtnPuzzle.setOnClickListener(PuzzleBtnClick);
		// The hint points at the puzzle button.
		ibFun2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				// Fades to 20% and back. Each pass takes 400 ms, and repeatCount 5 gives six
				// passes, about 2.4 s. REVERSE runs the even passes back to 1, so the sixth pass
				// ends at full opacity.
				Animation blink = new AlphaAnimation(1, 0.2f);
				blink.setDuration(400);
				blink.setRepeatCount(5);
				blink.setRepeatMode(Animation.REVERSE);
				ibFun2_1.setVisibility(View.VISIBLE);
				ibFun2_1.startAnimation(blink);
			}
		});
	}

	/**
	 * Lets the anonymous listeners pass the activity where a Context is needed.
	 */
	public Context getContext() {
		return this;
	}

	/** CateID/<first language folder>/<file>.wav */
	public String GetSpeech1FilePath(int intIndex) {
		// Example: with CateID "animals", first-language folder "en" and the record
		// "cat|Y|Cat|Gato", this yields "animals/en/cat.wav". An intIndex outside aryCardsData
		// throws.
		return gv.CateID + "/" + gv.objAppData.getFirstLangPath() + "/" + aryCardsData[intIndex].split("\\|")[0] + ".wav";
	}

	/**
	 * The base check only tests that idx lies inside aryCardsData; the lite screen puts its lock
	 * and pen rules in front of it.
	 */
	public boolean CheckPuzzleRunOrNot(int idx) {
		return idx >= 0 && idx < aryCardsData.length;
	}

	/** The fun bar of a newly shown page: no hint. */
	public void UpdateFunBar(int idx) {
		// Hides the hint button, then stops and hides its blinking arrow, so a hint started on one
		// page does not carry over to the next.
		ibFun2.setVisibility(View.INVISIBLE);
		ibFun2_1.clearAnimation();
		ibFun2_1.setVisibility(View.INVISIBLE);
	}

	public abstract void StartActivityForResult_Puzzle(Intent ii, Bundle bundle, int type);

	public abstract void StartActivity_Collection(Intent ii);

	/** Called before the card's image is read; without the fun modes their buttons stay hidden. */
	public void CardView_OtherProc1(int TargetIdx, View TV) {
		TV.findViewById(R.id.ibFun0).setVisibility(View.GONE);
		TV.findViewById(R.id.ibFun1).setVisibility(View.GONE);
	}

	public Bitmap GetCardImage(int intPageIdx) {
		// Passing null makes AppData read its own records, which are the same array as
		// aryCardsData; the result is null when the image asset can't be read.
		return gv.objAppData.getCardBitmap(null, intPageIdx);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the puzzle: the card may be finished now.
		if (isClickPuzzle) {
			isClickPuzzle = false;
			UpdateFunBar(g.getSelectedItemPosition());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK moves the gallery; a result without CardIdx selects
		// card 0.
		if (requestCode == 2 && resultCode == RESULT_OK)
			g.setSelection(data.getIntExtra(EXTRA_CARD_IDX, 0));
	}

	public class ViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One page per record, so an empty aryCardsData gives an empty gallery.
			return aryCardsData.length;
		}

		@Override
		public Object getItem(int position) {
			return aryCardsData[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on each call and ignores convertView, so every page reloads
			// its bitmap from the assets.
			View v = getLayoutInflater().inflate(R.layout.card_item, parent, false);
			ImageView iv = v.findViewById(R.id.ivCard);
			iv.setOnClickListener(CardClick);
			CardView_OtherProc1(position, v);
			iv.setImageBitmap(GetCardImage(position));
			// Each record needs at least four "|" fields; fewer makes the field reads below throw
			// ArrayIndexOutOfBoundsException. Example: "cat|Y|Cat|Gato" shows "Cat" and "Gato".
			String[] fields = aryCardsData[position].split("\\|");
			TextView tv1 = v.findViewById(R.id.tvWord1), tv2 = v.findViewById(R.id.tvWord2);
			tv1.setText(fields[2]);
			// The word flags are read only when a page is built, so after a flag changes the pages
			// need notifyDataSetChanged to show it.
			tv1.setVisibility(isShowFirstWord ? View.VISIBLE : View.GONE);
			tv2.setText(fields[3]);
			tv2.setVisibility(isShowSecondWord ? View.VISIBLE : View.GONE);
			return v;
		}
	}
}

package my.card.lib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;

/**
 * The card data (records "file|Y/N|first word|second word"), the image set in use, and what the
 * child has done: the cards finished in the puzzle and the cards unlocked by a rewarded ad.
 */
public class AppData {
	static final String PREF_FINISH_CARDS = "FINISH_CARDS", PREF_REWARDED_KEYS = "REWARDED_AD_KEYS";

	GlobalVariable gv;
	public String[] aryCardsData = new String[0];
	public String CardImagePath = "cards_a";
	public boolean isFirstLangSelectable = true;

	public AppData(GlobalVariable gv) {
		this.gv = gv;
	}

	public String getFirstLangPath() {
		return gv.getString(R.string.FirstLangPath);
	}

	/**
	 * The image CardImagePath/<file>.png of the record idx of ary, or of the loaded cards when ary
	 * is null; null when it can't be read.
	 */
	public Bitmap getCardBitmap(String[] ary, int idx) {
		String file = Cards(ary)[idx].split("\\|")[0];
		try (InputStream in = gv.getAssets().open(CardImagePath + "/" + file + ".png")) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** A debuggable build is the test build. */
	public boolean isTestMode() {
		return (gv.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public int getTotalCardsCount(String[] ary) {
		return Cards(ary).length;
	}

	/** With isWordCardsOnly, only the records marked Y count. */
	public int getTotalCardsCount(String[] ary, boolean isWordCardsOnly) {
		if (!isWordCardsOnly)
			return getTotalCardsCount(ary);
		int n = 0;
		for (String s : Cards(ary))
			if (s.split("\\|")[1].equalsIgnoreCase("Y"))
				n++;
		return n;
	}

	String[] Cards(String[] ary) {
		return ary == null ? aryCardsData : ary;
	}

	SharedPreferences prefs() {
		return gv.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
	}

	/** A copy of the stored set, safe to change. */
	Set<String> Keys(String pref) {
		return new HashSet<>(prefs().getStringSet(pref, new HashSet<String>()));
	}

	void AddKey(String pref, String key) {
		Set<String> keys = Keys(pref);
		keys.add(key);
		prefs().edit().putStringSet(pref, keys).commit();
	}

	public int getFinishCount() {
		return Keys(PREF_FINISH_CARDS).size();
	}

	public boolean isCardFinished(int idx) {
		return Keys(PREF_FINISH_CARDS).contains("" + idx);
	}

	public void AddFinishCard(int idx) {
		AddKey(PREF_FINISH_CARDS, "" + idx);
	}

	public boolean IsRewardedAdKeyExist(String key) {
		return Keys(PREF_REWARDED_KEYS).contains(key);
	}

	public void AddRewardedAdKey(String key) {
		AddKey(PREF_REWARDED_KEYS, key);
	}
}

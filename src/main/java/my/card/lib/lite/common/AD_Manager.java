/*
 * Keeps the app's ad settings and drives AdMob banner, interstitial and rewarded-video ads. The
 * constructor first fills the settings from string resources and then from SharedPreferences
 * stored under gv.CateID. LoadADIniData can then fetch a remote "key=value||" text on a background
 * thread. DataLoadedHandler passes the result back to the thread that built the manager, where
 * ProcData parses it, saves it and notifies the OnAD_ManagerListener. Each ad type must be set up
 * with its Init method before it is loaded or shown. Page counters decide when an interstitial or
 * a rewarded preload starts, and the Activity lifecycle is forwarded through onResume, onPause and
 * onDestroy.
 */
package my.card.lib.lite.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import my.card.lib.common.MyTools;
import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;

public class AD_Manager {
	public Activity mActivity;

	/**
	 * Callbacks to the owner. onLoadAdDataFinish fires only after ProcData has saved a full parse,
	 * and onLoadAdDataFail fires when the fetch returns nothing or throws. The reward callbacks
	 * come from the rewarded-video listener set up in InitRewardAD.
	 */
	public interface OnAD_ManagerListener {
		void onLoadAdDataFinish();

		void onLoadAdDataFail();

		void onFullADClose();

		void onGetRewardAd(RewardItem item);

		void onRewardAdLoaded();
	}

	/**
	 * Each constant's ordinal indexes one ";"-separated segment of AD_Banner_OnOff_Flag, so
	 * reordering or inserting constants changes which flag applies to which screen. With the
	 * default "N;N;Y;N;N;Y;Y;Y", Card (ordinal 2) shows a banner and Home (ordinal 0) does not.
	 */
	public enum AD_Banner_Place {
		Home, Collection, Card, Puzzle_Mode1, Puzzle_Mode2, Puzzle_Mode3, Puzzle_Mode4, Puzzle_Mode5
	}

	private OnAD_ManagerListener onADManager_Listener = null;
	public Context mContext = null;
	GlobalVariable gv;
	/**
	 * Parallel arrays, all the same length as aryAD_Priority after ProcData. An entry stays null
	 * when the remote text has no key for that provider.
	 */
	public String[] aryAD_Priority, aryAD_Banner_id, aryAD_Full_id,
			aryAD_Reward_id;
	public String Admob_app_id;

	public boolean isFGAFunEnabled = false;

	public boolean isRewardADFunEnabled = false;
	public boolean isRewardAdLoading = false;

	public AD_Banner_Place AdBannerPlace = AD_Banner_Place.Card;
	/**
	 * FullAdCount counts pages since the last interstitial, and FullAdShowPageCount is the
	 * threshold that CheckFullAd compares it against. A threshold of 0 makes isRemoveAD() return
	 * true.
	 */
	public int FullAdCount = 0, FullAdShowPageCount = 15, OfflineCards = 10;

	public String PromoteAppsPkgs = "", PromoteAppsNames = "",
			PromoteAppsIDs = "", PromoteAppsPos = "", PureVerStr = "",
			ShowMyappsFlag = "", RatePromoteFlag = "", LockCardsIdx = "";
	public String AD_Banner_OnOff_Flag = "N;N;Y;N;N;Y;Y;Y";
	public boolean isRemoveAD = false;
	/**
	 * AD_Off_Flag is static, so it is shared by every AD_Manager instance. It becomes true from
	 * remote or resource text only when the value matches this string exactly.
	 */
	static final String AD_Off_Flag_Str = "YES!";
	public static boolean AD_Off_Flag = false;

	/**
	 * When empty, LoadADIniData builds the path from the AD_Data_Path resource with {cid} replaced
	 * by gv.CateID. Otherwise this value is used after MyAppBarPath.
	 */
	public String AdDataPath = "";
	String DataPath = "";

	/**
	 * Written by the fetch thread and read by ProcData only after the COMPLETE message arrives on
	 * the handler's thread.
	 */
	private String ad_data;

	public RewardedVideoAd RewardAD_AdMob = null;
	public AdView AdView_AdMob = null;
	public InterstitialAd FullAD_AdMob = null;

	private static final String LOG_TAG = "AdMobListener";
	/**
	 * Preference keys. Every value lives in the SharedPreferences file named after gv.CateID, so
	 * each category keeps its own copy.
	 */
	static final String PREF_AD_PRIORITY = "AD_PRIORITY_NAME";
	static final String PREF_AD_BANNER_ID = "AD_BANNER_ID";
	static final String PREF_AD_FULL_ID = "AD_FULL_ID";
	static final String PREF_AD_REWARD_ID = "AD_REWARD_ID";
	static final String PREF_ADMOB_APP_ID = "ADMOB_APP_ID";
	static final String PREF_AD_FULL_COUNT = "AD_FULL_COUNT",
			PREF_OFFLINE_CARDS = "OFFLINE_CARDS", PREF_AD_OFF_FLAG = "AD_OFF_FLAG",
			PREF_PROMOTE_APPS_PKGS = "PROMOTE_APPS_PKGS",
			PREF_PROMOTE_APPS_NAMES = "PROMOTE_APPS_NAMES",
			PREF_PROMOTE_APPS_IDS = "PROMOTE_APPS_IDS",
			PREF_PROMOTE_APPS_POS = "PROMOTE_APPS_POS",
			PREF_RATE_PROMOTE_FLAG = "RATE_PROMOTE_FLAG",
			PREF_SHOW_MYAPPS_FLAG = "SHOW_MYAPPS_FLAG",
			PREF_LOCK_CARDS_IDX = "RATE_LOCK_CARDS_IDX";
	static final String PREF_AD_BANNER_ON_OFF_FLAG = "AD_Banner_ON_OFF_FLAG";
	static final String PREF_REMOVEAD = "REMOVE_AD";
	static final String PREF_AD_REWARD_FUN_ENABLED = "AD_REWARD_FUN_ENABLED";
	static final String PREF_PURE_VER_STR = "VER_PURE_STR";
	static final String PREF_AD_FGA_FUN_ENABLED = "AD_FGA_FUN_ENABLED";

	private static final int COMPLETE = 0;
	private static final int FAILED = 1;

	boolean isFullAdLoading = false;
	ProgressDialog pgDlg;

	/**
	 * The application context must be a GlobalVariable, and gv must be set before LoadLocalData
	 * reads gv.CateID.
	 */
	public AD_Manager(Context context) {
		super();

		mContext = context;
		gv = (GlobalVariable) mContext.getApplicationContext();

		LoadLocalData();
	}

	/**
	 * A missing segment defaults to showing the banner. For example, with "Y;N", Puzzle_Mode5
	 * (ordinal 7) has no segment and returns true. A present segment shows the banner only if it
	 * is exactly "Y".
	 */
	public boolean isShowBannerAD(AD_Banner_Place p) {
		String[] ary = this.AD_Banner_OnOff_Flag.split(";");
		int idx = p.ordinal();

		if (ary == null || ary.length <= idx)
			return true;

		return ary[idx].equals("Y");
	}

	public void setOnADManagerListener(OnAD_ManagerListener ln) {
		onADManager_Listener = ln;
	}

	/**
	 * Returns the new total, which CheckFullAd compares against FullAdShowPageCount.
	 */
	public int AddFullCount(int AddCount) {
		FullAdCount += AddCount;
		return FullAdCount;
	}

	/**
	 * Without a connection this returns silently, so neither onLoadAdDataFinish nor
	 * onLoadAdDataFail is called.
	 */
	public void LoadADIniData() {
		if (!MyTools.isInternetConnected(mContext))
			return;

		String path = mContext.getString(R.string.AD_Data_Path).replace(
				"{cid}", gv.CateID);

		DataPath = mContext.getString(R.string.MyAppBarPath)
				+ (AdDataPath.equals("") ? path : AdDataPath);
		GetData();
	}

	/**
	 * Each field is the text between "key=" and the next "||". An empty result keeps the current
	 * value, but the three promote-app fields are assigned even when empty. Boolean flags test
	 * only whether the value ends with "Y". A non-numeric count throws into the empty catch, which
	 * skips the rest of the parse, SaveData and the finish callback.
	 */
	void ProcData() {
		try {
			String temp;

			temp = MyTools.CutString2(ad_data, "fga_enabled=", "||");

			if (!temp.isEmpty())
				isFGAFunEnabled = temp.endsWith("Y");

			temp = MyTools.CutString2(ad_data, "pure_ver=", "||");

			if (!temp.isEmpty())
				PureVerStr = temp;

			temp = MyTools.CutString2(ad_data, "ad_reward_enabled=", "||");

			if (!temp.isEmpty())
				isRewardADFunEnabled = temp.endsWith("Y");

			temp = MyTools.CutString2(ad_data, "ad_banner_on_off_flag=", "||");

			if (!temp.isEmpty())
				AD_Banner_OnOff_Flag = temp;

			temp = MyTools.CutString2(ad_data, "lock_cards_idx=", "||");

			if (!temp.isEmpty())
				LockCardsIdx = temp;

			temp = MyTools.CutString2(ad_data, "show_myapps_flag_v2=", "||");

			// Splitting a string made only of ";" characters gives an empty array, so such a value
			// is not accepted.
			if (!temp.isEmpty()) {
				String[] ary = temp.split(";");
				if (ary.length > 0)
					ShowMyappsFlag = temp;
			}

			temp = MyTools.CutString2(ad_data, "rate_promote_flag=", "||");

			if (!temp.isEmpty())
				RatePromoteFlag = temp;

			PromoteAppsIDs = MyTools.CutString2(ad_data, "promote_apps_id=",
					"||");
			PromoteAppsPos = MyTools.CutString2(ad_data, "promote_apps_pos=",
					"||");
			PromoteAppsPkgs = MyTools.CutString2(ad_data,
					"promote_apps_pkg=", "||");

			temp = MyTools.CutString2(ad_data, "ad_off_flag=", "||");

			if (!temp.isEmpty())
				AD_Off_Flag = temp.equals(AD_Off_Flag_Str);

			temp = MyTools.CutString2(ad_data, "ad_full_count=", "||");

			if (!temp.isEmpty())
				FullAdShowPageCount = Integer.parseInt(temp);

			temp = MyTools.CutString2(ad_data, "offline_cards=", "||");

			if (!temp.isEmpty())
				OfflineCards = Integer.parseInt(temp);

			// A language-specific priority list (for a code such as en, the key "ad_priority_en=")
			// takes precedence over the generic ad_priority. If neither is present, the method
			// returns before SaveData, so the fields parsed above change only in memory.
			String key = "ad_priority_" + mContext.getString(R.string.LangShortCode) + "=";

			temp = MyTools.CutString2(ad_data, key, "||");

			if (temp.isEmpty())
				temp = MyTools.CutString2(ad_data, "ad_priority=", "||");

			if (temp.isEmpty())
				return;

			// For "admob,inmobi" the arrays get two slots, filled from the keys ad_banner_admob=,
			// ad_full_admob=, ad_banner_inmobi= and so on.
			aryAD_Priority = temp.split(",");

			aryAD_Banner_id = new String[aryAD_Priority.length];
			aryAD_Full_id = new String[aryAD_Priority.length];
			aryAD_Reward_id = new String[aryAD_Priority.length];

			for (int i = 0; i < aryAD_Priority.length; i++) {
				String key_Banner = "ad_banner_" + aryAD_Priority[i] + "=";
				String key_Full = "ad_full_" + aryAD_Priority[i] + "=";
				String key_Reward = "ad_reward_" + aryAD_Priority[i] + "=";
				String key_App_ID = "ad_app_id_" + aryAD_Priority[i] + "=";

				String Banner_id = MyTools.CutString2(ad_data, key_Banner, "||");
				String Full_id = MyTools.CutString2(ad_data, key_Full, "||");
				String Reward_id = MyTools
						.CutString2(ad_data, key_Reward, "||");

				String App_ID = MyTools.CutString2(ad_data, key_App_ID, "||");

				if (!Banner_id.isEmpty())
					aryAD_Banner_id[i] = Banner_id;

				if (!Full_id.isEmpty())
					aryAD_Full_id[i] = Full_id;

				if (!Reward_id.isEmpty())
					aryAD_Reward_id[i] = Reward_id;

				// When several providers carry an app id, the last non-empty one in priority order
				// is kept.
				if (!App_ID.isEmpty())
					Admob_app_id = App_ID;
			}

			SaveData();

			if (onADManager_Listener != null)
				onADManager_Listener.onLoadAdDataFinish();
		} catch (Exception e) {

		}
	}

	/**
	 * Only one fetch runs at a time. The result is handed to DataLoadedHandler as COMPLETE or
	 * FAILED, because ProcData and the listener must run on the handler's thread, not on this
	 * worker thread.
	 */
	void GetData() {
		if (isLoading)
			return;

		isLoading = true;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					ad_data = MyTools.GetUrlData(DataPath);

					if (ad_data == null || ad_data.isEmpty()) {
						DataLoadedHandler.sendEmptyMessage(FAILED);
						return;
					}

					DataLoadedHandler.sendEmptyMessage(COMPLETE);
				} catch (Exception e) {
					DataLoadedHandler.sendEmptyMessage(FAILED);
				}
			}
		};
		thread.start();
	}

	/**
	 * LockCardsIdx must wrap every index in semicolons. For ";3;7;", index 7 matches ";7;", while
	 * a list written as "3;7" never matches 3.
	 */
	public boolean isCardLock(int Index) {
		return LockCardsIdx.contains(";" + Index + ";");
	}

	/**
	 * Ads are off for the pure version, when the remote off flag is set, when the interstitial
	 * threshold is 0, or when the package named by ProVerPkgName is installed.
	 */
	public boolean isRemoveAD() {
		if (gv.objPromoMgr.isPureVer())
			return true;

		return (AD_Off_Flag || FullAdShowPageCount == 0)
				|| MyTools.CheckAppExist(mContext,
						mContext.getString(R.string.ProVerPkgName));
	}

	/**
	 * Each setting starts from its resource or field default and is then replaced by any saved
	 * preference. Only one provider slot is restored, because SaveData stores only index 0. An
	 * empty saved id falls back to the resource id. PromoteAppsNames comes only from resources and
	 * is never saved.
	 */
	void LoadLocalData() {
		SharedPreferences prefs = mContext.getSharedPreferences(gv.CateID,
				Activity.MODE_PRIVATE);

		aryAD_Priority = new String[]{prefs.getString(PREF_AD_PRIORITY, mContext.getString(R.string.ad_corp_name))};
		aryAD_Banner_id = new String[]{prefs.getString(PREF_AD_BANNER_ID, mContext.getString(R.string.ad_mediation_id))};
		aryAD_Full_id = new String[]{prefs.getString(PREF_AD_FULL_ID, mContext.getString(R.string.ad_mediation_id_full))};
		aryAD_Reward_id = new String[]{prefs.getString(PREF_AD_REWARD_ID, mContext.getString(R.string.ad_mediation_id_reward))};
		FullAdShowPageCount = prefs.getInt(PREF_AD_FULL_COUNT, FullAdShowPageCount);

		Admob_app_id = prefs.getString(PREF_ADMOB_APP_ID, mContext.getString(R.string.admob_app_id));

		aryAD_Banner_id[0] = aryAD_Banner_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id) : aryAD_Banner_id[0];
		aryAD_Full_id[0] = aryAD_Full_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id_full) : aryAD_Full_id[0];
		aryAD_Reward_id[0] = aryAD_Reward_id[0].equals("") ? mContext.getString(R.string.ad_mediation_id_reward) : aryAD_Reward_id[0];

		// The offline_cards resource must parse as an integer, or the constructor throws.
		OfflineCards = Integer.parseInt(mContext.getString(R.string.offline_cards));
		OfflineCards = prefs.getInt(PREF_OFFLINE_CARDS, OfflineCards);

		AD_Off_Flag = mContext.getString(R.string.ad_off_flag).equals(AD_Off_Flag_Str);
		AD_Off_Flag = prefs.getBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag);

		PromoteAppsPkgs = mContext.getString(R.string.PromoteAppsPkgs);
		PromoteAppsPkgs = prefs.getString(PREF_PROMOTE_APPS_PKGS, PromoteAppsPkgs);

		PromoteAppsNames = mContext.getString(R.string.PromoteAppsNames);

		PromoteAppsIDs = mContext.getString(R.string.PromoteAppsIDs);
		PromoteAppsIDs = prefs.getString(PREF_PROMOTE_APPS_IDS, PromoteAppsIDs);

		PromoteAppsPos = mContext.getString(R.string.PromoteAppsPos);
		PromoteAppsPos = prefs.getString(PREF_PROMOTE_APPS_POS, PromoteAppsPos);

		RatePromoteFlag = mContext.getString(R.string.RatePromoteFlag);
		RatePromoteFlag = prefs
				.getString(PREF_RATE_PROMOTE_FLAG, RatePromoteFlag);

		ShowMyappsFlag = mContext.getString(R.string.ShowMyappsFlag);
		ShowMyappsFlag = prefs.getString(PREF_SHOW_MYAPPS_FLAG, ShowMyappsFlag);

		LockCardsIdx = mContext.getString(R.string.LockCardsIdx);
		LockCardsIdx = prefs.getString(PREF_LOCK_CARDS_IDX, LockCardsIdx);

		AD_Banner_OnOff_Flag = prefs.getString(PREF_AD_BANNER_ON_OFF_FLAG,
				AD_Banner_OnOff_Flag);

		isRewardADFunEnabled = mContext
				.getString(R.string.ad_reward_enabled).equals("Y");
		isRewardADFunEnabled = prefs.getBoolean(PREF_AD_REWARD_FUN_ENABLED,
				isRewardADFunEnabled);

		PureVerStr = prefs.getString(PREF_PURE_VER_STR, PureVerStr);

		isFGAFunEnabled = mContext
				.getString(R.string.fun_fga_enabled).equals("Y");

		isFGAFunEnabled = prefs.getBoolean(PREF_AD_FGA_FUN_ENABLED,isFGAFunEnabled);
	}

	/**
	 * Writes with commit, so the flag is on disk before this returns.
	 */
	public void SetAdOffFlag(boolean p) {
		AD_Off_Flag = p;
		mContext.getSharedPreferences(gv.CateID, Activity.MODE_PRIVATE).edit()
				.putBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag).commit();
	}

	/**
	 * Only element 0 of each provider array is saved, so after a restart the first provider in the
	 * last priority list is used.
	 */
	void SaveData() {
		SharedPreferences prefs = mContext.getSharedPreferences(gv.CateID,
				Activity.MODE_PRIVATE);

		prefs.edit().putString(PREF_AD_PRIORITY, aryAD_Priority[0]).commit();
		prefs.edit().putString(PREF_AD_BANNER_ID, aryAD_Banner_id[0]).commit();
		prefs.edit().putString(PREF_AD_FULL_ID, aryAD_Full_id[0]).commit();
		prefs.edit().putString(PREF_AD_REWARD_ID, aryAD_Reward_id[0]).commit();
		prefs.edit().putString(PREF_ADMOB_APP_ID, Admob_app_id).commit();

		prefs.edit().putInt(PREF_AD_FULL_COUNT, FullAdShowPageCount).commit();
		prefs.edit().putInt(PREF_OFFLINE_CARDS, OfflineCards).commit();
		prefs.edit().putBoolean(PREF_AD_OFF_FLAG, AD_Off_Flag).commit();

		prefs.edit().putString(PREF_PROMOTE_APPS_PKGS, PromoteAppsPkgs)
				.commit();
		prefs.edit().putString(PREF_PROMOTE_APPS_IDS, PromoteAppsIDs).commit();
		prefs.edit().putString(PREF_PROMOTE_APPS_POS, PromoteAppsPos).commit();

		prefs.edit().putString(PREF_RATE_PROMOTE_FLAG, RatePromoteFlag)
				.commit();
		prefs.edit().putString(PREF_SHOW_MYAPPS_FLAG, ShowMyappsFlag).commit();
		prefs.edit().putString(PREF_LOCK_CARDS_IDX, LockCardsIdx).commit();
		prefs.edit()
				.putString(PREF_AD_BANNER_ON_OFF_FLAG, AD_Banner_OnOff_Flag)
				.commit();

		prefs.edit()
				.putBoolean(PREF_AD_REWARD_FUN_ENABLED, isRewardADFunEnabled)
				.commit();

		prefs.edit().putString(PREF_PURE_VER_STR, PureVerStr).commit();
		prefs.edit()
				.putBoolean(PREF_AD_FGA_FUN_ENABLED, isFGAFunEnabled).commit();
	}

	/**
	 * Guards against overlapping fetches. It is set in GetData and cleared only in
	 * DataLoadedHandler, so a second LoadADIniData before the first reply arrives is dropped.
	 */
	private boolean isLoading = false;

	/**
	 * Built with the looper of the thread that creates AD_Manager, so this callback runs there. On
	 * COMPLETE, isLoading is cleared before ProcData, which lets a listener reacting to
	 * onLoadAdDataFinish start another fetch.
	 */
	private final Handler DataLoadedHandler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					try {
						switch (msg.what) {
							case COMPLETE:
								isLoading = false;
								ProcData();
								break;
							case FAILED:
								if (onADManager_Listener != null)
									onADManager_Listener.onLoadAdDataFail();
								isLoading = false;
								break;
						}

						return true;
					} catch (Exception e) {

					}

					return true;
				}
			});

	/**
	 * Returns an empty vertical layout when the current AdBannerPlace is switched off. Otherwise
	 * one AdView is added per non-inmobi provider, and AdView_AdMob keeps the last one created. No
	 * ad is requested here; LoadBannerAd does that. The adSize resource selects BANNER when empty
	 * or "BANNER", and SMART_BANNER for any other value.
	 */
	public View InitBannerAD(Context context) {
		String adUnitId;

		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		if (!isShowBannerAD(AdBannerPlace))
			return parentLayout;

		for (int i = 0; i < aryAD_Priority.length; i++) {
			if (aryAD_Priority[i].equals("inmobi"))
				continue;

			MobileAds.initialize(context, Admob_app_id);
			adUnitId = aryAD_Banner_id[i];
			String adSize = mContext.getString(R.string.adSize);

			AdView_AdMob = new AdView(context);

			if (adSize.isEmpty() || adSize.equals("BANNER"))
				AdView_AdMob.setAdSize(AdSize.BANNER);
			else
				AdView_AdMob.setAdSize(AdSize.SMART_BANNER);

			AdView_AdMob.setAdUnitId(adUnitId);

			parentLayout.addView(AdView_AdMob);
		}

		ProcBannerEvent();

		return parentLayout;
	}

	/**
	 * The view is hidden first and made visible again only on the AdMob path. When the provider at
	 * PriorityId_Banner is inmobi, it stays hidden.
	 */
	public void LoadBannerAd() {
		if (!isShowBannerAD(AdBannerPlace))
			return;

		if (AdView_AdMob != null) {
			AdView_AdMob.setVisibility(View.GONE);
		}

		if (aryAD_Priority[PriorityId_Banner].equals("inmobi")) {
		} else {
			if (AdView_AdMob != null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				AdView_AdMob.loadAd(adRequest);
				AdView_AdMob.setVisibility(View.VISIBLE);
			}
		}
	}

	void ChangeADProperty_Banner() {

	}

	/**
	 * Codes other than the four listed return an empty string.
	 */
	public String getAd_ErrorReason(int errorReason) {
		String errorMessage = "";
		switch (errorReason) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorMessage = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorMessage = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorMessage = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorMessage = "No fill";
				break;
		}
		return errorMessage;
	}

	/**
	 * When the user leaves the app through the banner, isClickAd is set and FullAdCount is reset,
	 * which postpones the next interstitial by a full FullAdShowPageCount pages.
	 */
	public void ProcBannerEvent() {
		if (isRemoveAD())
			return;

		if (AdView_AdMob != null) {
			AdListener l = new AdListener() {
				@Override
				public void onAdClosed() {
					Log.d(LOG_TAG, "onAdClosed");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d(LOG_TAG, "onAdFailedToLoad: " + getAd_ErrorReason(errorCode));
					if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
						ChangeADProperty_Banner();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.d(LOG_TAG, "onAdLeftApplication");
					isClickAd = true;
					FullAdCount = 0;
					ChangeADProperty_Banner();
				}

				@Override
				public void onAdOpened() {
					Log.d(LOG_TAG, "onAdOpened");
				}

				@Override
				public void onAdLoaded() {
					Log.d(LOG_TAG, "onAdLoaded");
				}
			};

			AdView_AdMob.setAdListener(l);
		}
	}

	/**
	 * Like the banner, only the last non-inmobi provider's InterstitialAd is kept in FullAD_AdMob.
	 */
	public void InitFullAD(Context context) {
		if (isRemoveAD())
			return;

		String adUnitId;

		for (int i = 0; i < aryAD_Priority.length; i++) {
			if (aryAD_Priority[i].equals("inmobi"))
				continue;

			MobileAds.initialize(context, Admob_app_id);
			adUnitId = aryAD_Full_id[i];

			FullAD_AdMob = new InterstitialAd(context);
			FullAD_AdMob.setAdUnitId(adUnitId);
		}

		ProcFullAdEvent();
	}

	public void ProcFullAdEvent() {
		if (isRemoveAD())
			return;

		if (FullAD_AdMob != null) {
			FullAD_AdMob.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.d(LOG_TAG, "onFullAdClosed");
					if (onADManager_Listener != null)
						onADManager_Listener.onFullADClose();
				}

				@Override
				public void onAdLoaded() {
					Log.d(LOG_TAG, "onFullAdLoaded");

					// isFullAdLoadSuccess and isFullAdLoading only record the state. The loaded ad
					// is shown on the next ProcFullAD call, not here.
					isFullAdLoadSuccess = true;
					isFullAdLoading = false;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.d(LOG_TAG, "onFullAdFailedToLoad");

					isFullAdLoading = false;

					if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
						ChangeADProperty_Full();
					}
				}

				@Override
				public void onAdLeftApplication() {
					Log.d(LOG_TAG, "onFullAdLeftApplication");

					ChangeADProperty_Full();
				}
			});
		}
	}

	int LoadFullAdDelayTime = 100;

	/**
	 * The count is added even when the promo manager suppresses the full ad. With a threshold of
	 * 15 and a count of 14, adding 1 gives 15 and schedules ProcFullAD after LoadFullAdDelayTime
	 * ms. The count resets only when an interstitial is shown or a banner is clicked, so each
	 * later call keeps returning true until then. new Handler() needs a looper on the calling
	 * thread.
	 */
	public boolean CheckFullAd(int AddCount) {
		if (isRemoveAD())
			return false;

		AddFullCount(AddCount);

		if (!gv.objPromoMgr.isShowCardFullAD())
			return false;

		if (FullAdCount >= FullAdShowPageCount) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ProcFullAD();
				}
			}, LoadFullAdDelayTime);

			return true;
		}

		return false;
	}

	void ChangeADProperty_Full() {

	}

	boolean isFullAdLoadSuccess = false;

	/**
	 * If the interstitial is ready, it is shown and FullAdCount is reset. Otherwise a load starts,
	 * and the ad can only appear on a later call.
	 */
	public void ProcFullAD() {
		if (isRemoveAD())
			return;

		if (aryAD_Priority[PriorityId_Full].equals("inmobi"))
			return;

		if (FullAD_AdMob == null)
			return;

		if (FullAD_AdMob.isLoaded()) {
			FullAdCount = 0;
			FullAD_AdMob.show();
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();

			FullAD_AdMob.loadAd(adRequest);

			isFullAdLoading = true;
			isFullAdLoadSuccess = false;
		}
	}

	boolean isShowAdAfterLoading = false;
	public boolean isClickAd = false;

	/**
	 * Each non-inmobi provider reinitialises the same rewarded-video instance with a fresh
	 * listener. Any exception turns the feature off and drops the instance. When isLoadAfterInit
	 * is true, a background load starts right away.
	 */
	public void InitRewardAD(final Context context, boolean isLoadAfterInit) {
		if (!isRewardADFunEnabled)
			return;

		for (int i = 0; i < aryAD_Priority.length; i++) {
			if (aryAD_Priority[i].equals("inmobi"))
				continue;

			try {

				MobileAds.initialize(context, Admob_app_id);
				RewardAD_AdMob = MobileAds.getRewardedVideoAdInstance(context);

				RewardAD_AdMob.setRewardedVideoAdListener(new RewardedVideoAdListener() {
					@Override
					public void onRewarded(RewardItem reward) {
						FullAdCount = 0;

						// Key_RewardAD is the key set by the last LoadRewardAD or ShowRewardAD
						// call, and it is recorded as earned.
						gv.objAppData.AddRewardedAdKey(Key_RewardAD);

						if (onADManager_Listener != null)
							onADManager_Listener.onGetRewardAd(reward);

						Log.d("RewardAD", "onRewarded");
					}

					@Override
					public void onRewardedVideoAdClosed() {
						Log.d("RewardAD", "onRewardedVideoAdClosed");
					}

					@Override
					public void onRewardedVideoAdFailedToLoad(int errorCode) {
						isRewardAdLoading = false;

						// Any failure closes the progress dialog. The failure dialog appears only
						// for loads that asked to show afterwards and opened a progress dialog.
						if (pgDlg != null)
							pgDlg.dismiss();

						if (isShowAdAfterLoading && pgDlg != null) {
							isShowAdAfterLoading = false;
							MyTools.ShowDialog2(context, R.string.InfoTitle2,
									R.string.LoadFail);
						}

						Log.d("RewardAD", "onRewardedVideoAdFailedToLoad:" + errorCode);
					}

					@Override
					public void onRewardedVideoAdLeftApplication() {
						// Doubles the interstitial threshold in memory (15 becomes 30) when the
						// user leaves through a rewarded video. It is written to disk only if a
						// later SaveData runs.
						FullAdShowPageCount = FullAdShowPageCount * 2;
						Log.d("RewardAD", "onRewardedVideoAdLeftApplication");
					}

					@Override
					public void onRewardedVideoAdLoaded() {
						isRewardAdLoading = false;

						if (onADManager_Listener != null)
							onADManager_Listener.onRewardAdLoaded();

						if (isShowAdAfterLoading) {
							isShowAdAfterLoading = false;
							RewardAD_AdMob.show();
						}

						if (pgDlg != null)
							pgDlg.dismiss();

						Log.d("RewardAD", "onRewardedVideoAdLoaded");
					}

					@Override
					public void onRewardedVideoAdOpened() {
						Log.d("RewardAD", "onRewardedVideoAdOpened");
					}

					@Override
					public void onRewardedVideoStarted() {
						Log.d("RewardAD", "onRewardedVideoStarted");
					}

					@Override
					public void onRewardedVideoCompleted() {
					}
				});

				if (isLoadAfterInit)
					LoadRewardAD_Background();

			} catch (Exception e) {
				isRewardADFunEnabled = false;
				RewardAD_AdMob = null;
				return;
			}
		}
	}

	/**
	 * Preloading starts after RewardAdPreLoadTotalCount counted pages. For example, two calls with
	 * AddCount 1 reach 2, reset the counter and start a load.
	 */
	int RewardAdPreLoadCount = 0, RewardAdPreLoadTotalCount = 2;

	/**
	 * Nothing is counted while a load is running or an ad is already loaded.
	 */
	public void CheckRewardAd(int AddCount) {
		if (!isRewardADFunEnabled || RewardAD_AdMob == null)
			return;

		if (isRemoveAD || isRewardAdLoading) {
			return;
		}

		if (isRewardAdLoading || RewardAD_AdMob.isLoaded())
			return;

		RewardAdPreLoadCount += AddCount;

		if (RewardAdPreLoadCount >= RewardAdPreLoadTotalCount) {
			RewardAdPreLoadCount = 0;
			LoadRewardAD_Background();
		}
	}

	/**
	 * isRewardAdLoading is set before loadAd and cleared by the listener's loaded or failed
	 * callback, or by the catch. The request always uses the first reward id. In test mode, a
	 * fixed test device is added to the request.
	 */
	public void LoadRewardAD_Background() {
		if (isRewardAdLoading)
			return;

		try {
			AdRequest request;

			if (gv.objAppData.isTestMode())
				request = new AdRequest.Builder().addTestDevice(
						"B3EEABB8EE11C2BE770B684D95219ECB").build();
			else
				request = new AdRequest.Builder().build();

			isRewardAdLoading = true;
			String adUnitId = aryAD_Reward_id[0];

			RewardAD_AdMob.loadAd(adUnitId, request);
		} catch (Exception e) {
			isRewardAdLoading = false;
		}
	}

	/**
	 * Does nothing if an ad is already loaded, so the caller must show it separately. The progress
	 * dialog cannot be cancelled and is closed only by the listener's loaded or failed callbacks.
	 * isShowAdAfterLoad makes the loaded callback show the ad itself.
	 */
	public void LoadRewardAD(Context context, String key, boolean isShowProgress, boolean isShowAdAfterLoad) {
		if (RewardAD_AdMob == null)
			return;

		if (!isRewardADFunEnabled || isRemoveAD || RewardAD_AdMob.isLoaded())
			return;

		if (!MyTools.isInternetConnected(context)) {
			MyTools.ShowDialog2(context, R.string.InfoTitle2, R.string.NoInternetConnected);
		} else {
			isShowAdAfterLoading = isShowAdAfterLoad;

			if (isShowProgress) {
				pgDlg = ProgressDialog.show(context, "",
						mContext.getString(R.string.LoadingText), true);
				pgDlg.setCancelable(false);
			}

			Key_RewardAD = key;

			LoadRewardAD_Background();
		}
	}

	/**
	 * The key is stored even when no ad is loaded, so a later reward is credited to it.
	 */
	public void ShowRewardAD(String key) {
		if (!isRewardADFunEnabled)
			return;

		Key_RewardAD = key;

		if (RewardAD_AdMob != null && RewardAD_AdMob.isLoaded())
			RewardAD_AdMob.show();
	}

	/**
	 * Shows a loaded ad at once. Otherwise it loads with a progress dialog and shows the ad when
	 * loading finishes.
	 */
	public void ShowRewardAD2(Context context, String key) {
		if (!isRewardADFunEnabled || RewardAD_AdMob == null) return;

		Key_RewardAD = key;

		if (RewardAD_AdMob.isLoaded()) {
			RewardAD_AdMob.show();
		} else {
			LoadRewardAD(context, key, true, true);
		}
	}

	private String Key_RewardAD = "";

	/**
	 * Pause, resume and destroy use mContext for the rewarded ad and reach only the last banner in
	 * AdView_AdMob.
	 */
	public void onResume() {
		if (RewardAD_AdMob != null)
			RewardAD_AdMob.resume(mContext);

		if (AdView_AdMob != null)
			AdView_AdMob.resume();
	}

	public void onPause() {
		if (RewardAD_AdMob != null)
			RewardAD_AdMob.pause(mContext);

		if (AdView_AdMob != null)
			AdView_AdMob.pause();
	}

	public void onDestroy() {
		if (RewardAD_AdMob != null)
			RewardAD_AdMob.destroy(mContext);

		if (AdView_AdMob != null)
			AdView_AdMob.destroy();
	}

	/**
	 * Indexes into aryAD_Priority that choose the provider for LoadBannerAd and ProcFullAD. They
	 * must stay below the array length.
	 */
	public int PriorityId_Banner = 0, PriorityId_Full = 0;
}

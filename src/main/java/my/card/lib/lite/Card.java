/*
 * Adds ads and locks to the base card screen. onCreate places the banner when allowed and prepares
 * the interstitial and rewarded ads. ProcEvent wraps the base page listener so each page turn also
 * counts toward both ads, and UpdateFunBar sets the lock and the puzzle button from the promo
 * state. A tap on the lock routes a locked card to a rewarded ad keyed by its index, and the ad
 * callbacks refresh the fun bar of the page on screen. The ad manager's listener and lifecycle
 * follow this activity's resume, pause and destroy.
 */
package my.card.lib.lite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardItem;

import my.card.lib.EcoGallery.EcoGalleryAdapterView;
import my.card.lib.lite.common.AD_Manager;
import my.card.lib.lite.common.Promo_Manager;

/**
 * The card screen with ads and locks: the banner, an interstitial after FullAdShowPageCount page
 * turns, locked cards that a rewarded ad unlocks, and the pen button per getDrawPenState.
 */
public abstract class Card extends my.card.lib.activity.Card implements AD_Manager.OnAD_ManagerListener {
	View ivLock;

	@Override
	public void onCreate(Bundle state) {
		// super.onCreate runs the Init and ProcEvent overridden below and selects the first page
		// before the ad setup here.
		super.onCreate(state);
		gv.objADMgr.AdBannerPlace = AD_Manager.AD_Banner_Place.Card;
		if (gv.objPromoMgr.isShowCardBannerAD()) {
			((ViewGroup) findViewById(R.id.llAD)).addView(gv.objADMgr.InitBannerAD(this));
			gv.objADMgr.LoadBannerAd();
		}
		gv.objADMgr.InitFullAD(this);
		gv.objADMgr.InitRewardAD(this, false);
	}

	@Override
	public void Init() {
		super.Init();
		// ivLock must be found here, before ProcEvent and the first selection, because
		// UpdateFunBar uses it.
		ivLock = findViewById(R.id.ivLock);
		ivLock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called for its effect: a locked card offers the rewarded ad, and a locked pen
				// offers the rate dialog.
				CheckPuzzleRunOrNot(g.getSelectedItemPosition());
			}
		});
	}

	@Override
	public void ProcEvent() {
		super.ProcEvent();
		// Keeps the base listener, so the page-turn sound, the AB reset and the fun-bar update
		// still run before the ad counters.
		final EcoGalleryAdapterView.OnItemSelectedListener pageSelected = GallerySelected_Ad;
		GallerySelected_Ad = new EcoGalleryAdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
				pageSelected.onItemSelected(parent, view, position, id);
				gv.objADMgr.CheckFullAd(1);
				gv.objADMgr.CheckRewardAd(1);
			}

			@Override
			public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
			}
		};
		// Replaces the listener that super.ProcEvent set on the gallery.
		g.setOnItemSelectedListener(GallerySelected_Ad);
	}

	/** A locked card offers the rewarded ad; a LOCK pen state offers the rate dialog. */
	@Override
	public boolean CheckPuzzleRunOrNot(int idx) {
		if (gv.objPromoMgr.isLockCard(idx)) {
			// Passes the card index, as a string, as the reward key.
			gv.objADMgr.ShowRewardAD2(this, "" + idx);
			return false;
		}
		// Only a pen state other than LOCK or GONE reaches the base range check.
		switch (gv.objPromoMgr.getDrawPenState(idx)) {
			case LOCK:
				gv.objPromoMgr.ShowRateDialog2(this);
				return false;
			case GONE:
				return false;
			default:
				return super.CheckPuzzleRunOrNot(idx);
		}
	}

	@Override
	public void UpdateFunBar(int idx) {
		super.UpdateFunBar(idx);
		ivLock.setVisibility(gv.objPromoMgr.isLockCard(idx) ? View.VISIBLE : View.GONE);
		// Only the GONE pen state hides the puzzle button; LOCK still shows it.
		ibtnPuzzle.setVisibility(gv.objPromoMgr.getDrawPenState(idx) == Promo_Manager.DrawPenState.GONE
				? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume, so the listener is this screen whenever it is in front.
		gv.objADMgr.setOnADManagerListener(this);
		gv.objADMgr.onResume();
	}

	@Override
	protected void onPause() {
		gv.objADMgr.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		gv.objADMgr.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLoadAdDataFinish() {
		// Recomputes the lock and puzzle button of the page on screen once the ad data arrive.
		UpdateFunBar(g.getSelectedItemPosition());
	}

	@Override
	public void onLoadAdDataFail() {
	}

	@Override
	public void onFullADClose() {
	}

	@Override
	public void onGetRewardAd(RewardItem item) {
		// Refreshes the lock and puzzle button of the page on screen after a reward.
		UpdateFunBar(g.getSelectedItemPosition());
	}

	@Override
	public void onRewardAdLoaded() {
	}
}

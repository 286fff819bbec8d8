/*
 * Runs the home screen over the shared GlobalVariable: onCreate loads card data through Init,
 * wires the buttons and the promoted-app grid, then starts the ad-settings load and lets
 * Promo_Manager offer its dialogs. Subclasses choose the screens that StartActivity_Card and
 * StartActivity_Collection open. Fresh settings come back through the listener callbacks, which
 * reach this activity because onResume registers it.
 */
package my.card.lib.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.google.android.gms.ads.reward.RewardItem;

import my.card.lib.common.MyAppBar;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.common.VM_Card2;
import my.card.lib.lite.app.GlobalVariable;
import my.card.lib.lite.common.AD_Manager;

/**
 * The home screen: the cards, the collection, the pro version and the promoted apps. On start the
 * ad settings load and the ad warning and rate dialogs get their turn; Back asks before quitting.
 */
public abstract class Main extends Activity implements AD_Manager.OnAD_ManagerListener {
	public GlobalVariable gv;
	/**
	 * HasProVersion is read only once, when onCreate sets the pro button's visibility. Init sets
	 * isShowModeDialog back to true, so an Init override decides whether the Cards button shows
	 * the mode picker.
	 */
	public boolean HasProVersion = false, isShowModeDialog = true;
	GridView gvMyAppBar;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		gv = (GlobalVariable) getApplication();
		setContentView(R.layout.main);
		Init();
		findViewById(R.id.btnCards).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				// Otherwise the card screen opens in the mode Init left, which is VisualMemory
				// unless an override changes it.
				if (isShowModeDialog)
					ShowModeDialog();
				else
					StartActivity_Card(new Intent());
			}
		});
		findViewById(R.id.btnColl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				StartActivity_Collection(new Intent());
			}
		});
		View btnPro = findViewById(R.id.btnPro);
		btnPro.setVisibility(HasProVersion ? View.VISIBLE : View.GONE);
		btnPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyTools.GotoPlayMarket(Main.this, getString(R.string.ProVerPackageName));
			}
		});
		findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowMoreApps();
			}
		});
		gvMyAppBar = findViewById(R.id.gvMyAppBar);
		gvMyAppBar.setOnItemClickListener(gv.myAppBar.AppItemClickListener);
		UpdateMyAppBar();

		// The settings load finishes later, through onLoadAdDataFinish; whether each dialog
		// actually appears is decided inside Promo_Manager.
		gv.objADMgr.LoadADIniData();
		gv.objPromoMgr.ShowADWarningDialog(this);
		gv.objPromoMgr.ShowRatePromoteDialog(this);
	}

	/** Loads the card data of gv.Cards_Data_Array_ResId; the mode dialog and visual memory are the defaults. */
	public void Init() {
		gv.objAppData.aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);
		isShowModeDialog = true;
		gv.vm_card.card_mode = VM_Card2.CardMode.VisualMemory;
	}

	public abstract void StartActivity_Card(Intent ii);

	public abstract void StartActivity_Collection(Intent ii);

	/**
	 * Lists every CardMode by its enum name in declaration order, so the tapped index maps back
	 * into the same array: tapping the second row sets values()[1] and opens the cards. Dismissing
	 * the dialog without a tap changes nothing.
	 */
	void ShowModeDialog() {
		final VM_Card2.CardMode[] modes = VM_Card2.CardMode.values();
		String[] names = new String[modes.length];
		for (int i = 0; i < modes.length; i++)
			names[i] = modes[i].name();
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gv.vm_card.card_mode = modes[which];
				StartActivity_Card(new Intent());
			}
		}).show();
	}

	void UpdateMyAppBar() {
		gvMyAppBar.setVisibility(gv.objPromoMgr.isShowMyAppBar() ? View.VISIBLE : View.GONE);
		gvMyAppBar.setAdapter(gv.myAppBar.GetMyPromoteAppsGridViewAdapter(this, false));
		findViewById(R.id.btnMoreApps).setVisibility(gv.objPromoMgr.isShowMoreAppsButton() ? View.VISIBLE : View.GONE);
	}

	void ShowMoreApps() {
		final Dialog dlg = new Dialog(this);
		dlg.setContentView(R.layout.promote_card_3);
		GridView grid = dlg.findViewById(R.id.gvMyApps);
		grid.setAdapter(gv.myAppBar.GetMyPromoteAppsGridViewAdapter(this, true));
		grid.setOnItemClickListener(gv.myAppBar.AppItemClickListener);
		dlg.findViewById(R.id.ibClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes this activity by itself; leaving is up to
		// the quit dialog.
		gv.objPromoMgr.showQuitDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume rather than once, so this screen is the listener again whenever it
		// returns to the front.
		gv.objADMgr.setOnADManagerListener(this);
	}

	/** The new settings may promote other apps. */
	@Override
	public void onLoadAdDataFinish() {
		// The grid's adapter came from the old MyAppBar, so UpdateMyAppBar has to run after the
		// swap to pick up the new one.
		gv.myAppBar = new MyAppBar(gv);
		UpdateMyAppBar();
	}

	@Override
	public void onLoadAdDataFail() {
	}

	@Override
	public void onFullADClose() {
	}

	@Override
	public void onGetRewardAd(RewardItem item) {
	}

	@Override
	public void onRewardAdLoaded() {
	}
}

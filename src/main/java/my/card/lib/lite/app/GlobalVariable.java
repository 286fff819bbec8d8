/*
 * Holds the state every screen shares for the process: onCreate builds the card data, card mode
 * holder, sound, promotion and ad managers once, and activities reach them by casting
 * getApplication().
 */
package my.card.lib.lite.app;

import android.app.Application;

import my.card.lib.common.AppData;
import my.card.lib.common.MyAppBar;
import my.card.lib.common.SoundManager;
import my.card.lib.common.VM_Card2;
import my.card.lib.lite.R;
import my.card.lib.lite.common.AD_Manager;
import my.card.lib.lite.common.Promo_Manager;

public class GlobalVariable extends Application {
	public String CateID;
	public int Cards_Data_Array_ResId, AdditionCardsCount = 0;
	/**
	 * Counters the managers read: AdRulesTest sets PuzzleFinishCount to drive the rate dialog, and
	 * CardTest expects ClickSpeechCount to rise by one per speech tap.
	 */
	public int PuzzleFinishCount = 0, ClickSpeechCount = 0;
	public AppData objAppData;
	public VM_Card2 vm_card;
	public SoundManager mSoundManager;
	public Promo_Manager objPromoMgr;
	public AD_Manager objADMgr;
	public MyAppBar myAppBar;

	@Override
	public void onCreate() {
		super.onCreate();
		CateID = getString(R.string.CateID);
		objAppData = new AppData(this);
		vm_card = new VM_Card2(this);
		mSoundManager = new SoundManager(this);
		objPromoMgr = Promo_Manager.getInstance(this);
		// AD_Manager's handler binds to the Looper of the thread that builds it: the main one here.
		objADMgr = new AD_Manager(this);
		myAppBar = new MyAppBar(this);
	}
}

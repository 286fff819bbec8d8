package my.card.lib.common;

import android.content.Context;

import my.card.lib.lite.app.GlobalVariable;

/**
 * The card mode: plain browsing, or visual memory, where the cards the child remembered are
 * counted.
 */
public class VM_Card2 {
	public enum CardMode {
		Normal, VisualMemory
	}

	static final String PREF_VM_FINISH_COUNT = "VM_CARD_FINISH_COUNT";

	GlobalVariable gv;
	public CardMode card_mode = CardMode.Normal;

	public VM_Card2(GlobalVariable gv) {
		this.gv = gv;
	}

	public int GetVMCardFinishCount() {
		return gv.getSharedPreferences(gv.CateID, Context.MODE_PRIVATE).getInt(PREF_VM_FINISH_COUNT, 0);
	}
}

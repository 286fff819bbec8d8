/*
 * Records whether the user went to rate the app, as the string "YES" under HasGotoRate in the
 * SharedPreferences named by the application's CateID, and shows the quit dialog. Both preference
 * methods cast the application context to GlobalVariable, so ctx must belong to that application.
 */
package my.card.lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;

public class Promo_Manager {
	public Context ctx;
	public boolean isSupportDrawPen = false;

	public Promo_Manager(Context ctx) {
		this.ctx = ctx;
	}

	/** Kept where the rate-promote dialog reads it: "HasGotoRate" in the CateID preferences. */
	public boolean getHasRateUs() {
		return ctx.getSharedPreferences(((GlobalVariable) ctx.getApplicationContext()).CateID, Context.MODE_PRIVATE)
				.getString("HasGotoRate", "").equals("YES");
	}

	public void SaveHasRateUs() {
		ctx.getSharedPreferences(((GlobalVariable) ctx.getApplicationContext()).CateID, Context.MODE_PRIVATE)
				.edit().putString("HasGotoRate", "YES").commit();
	}

	public void showQuitDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.Exit_Msg)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Yes finishes every activity of the task affinity; No only dismisses the
						// dialog.
						MyTools.QuitApp(activity);
					}
				}).setNegativeButton("No", null).show();
	}
}

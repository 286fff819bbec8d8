/*
 * Builds the list of promoted apps that are not installed on the device, from AD_Manager's
 * ";"-separated package and name lists, and sorts them into new and other apps by PromoteAppsPos.
 * GetMyPromoteAppsGridViewAdapter joins the two lists, new apps first, into a grid adapter, and
 * AppItemClickListener opens the store page of the tapped item's package. The lists are filled
 * once in the constructor, so an app installed later stays listed until a new MyAppBar is made.
 */
package my.card.lib.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import my.card.lib.lite.R;
import my.card.lib.lite.app.GlobalVariable;
import my.card.lib.lite.common.AD_Manager;

/**
 * The promoted apps that are not installed, from AD_Manager's PromoteAppsPkgs and PromoteAppsNames
 * (";" lists by position); those whose position is listed in PromoteAppsPos (";0;3;") are new.
 */
public class MyAppBar {
	public static class AppObj {
		public String Pkg, Name;
	}

	public ArrayList<AppObj> alObjs_NotExist = new ArrayList<>(), alObjs_NotExist_New = new ArrayList<>();

	public MyAppBar(GlobalVariable gv) {
		AD_Manager ad = gv.objADMgr;
		String[] pkgs = ad.PromoteAppsPkgs.split(";"), names = ad.PromoteAppsNames.split(";");
		for (int i = 0; i < pkgs.length; i++) {
			// Skips empty entries, such as those from ";;" or a leading ";", and apps already
			// installed. The index i still counts them, which keeps names and PromoteAppsPos
			// positions aligned with the packages.
			if (pkgs[i].isEmpty() || MyTools.CheckAppExist(gv, pkgs[i]))
				continue;
			AppObj o = new AppObj();
			o.Pkg = pkgs[i];
			// A package without a matching name shows its package name instead.
			o.Name = i < names.length ? names[i] : pkgs[i];
			(ad.PromoteAppsPos.contains(";" + i + ";") ? alObjs_NotExist_New : alObjs_NotExist).add(o);
		}
	}

	/** The new apps first, then the others; isShowName puts each app's name under its icon. */
	public ListAdapter GetMyPromoteAppsGridViewAdapter(final Activity activity, final boolean isShowName) {
		// Copies both lists now, so later changes to the fields don't reach an adapter that
		// already exists.
		final ArrayList<AppObj> apps = new ArrayList<>(alObjs_NotExist_New);
		apps.addAll(alObjs_NotExist);
		return new BaseAdapter() {
			@Override
			public int getCount() {
				return apps.size();
			}

			@Override
			public Object getItem(int position) {
				return apps.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(activity);
				tv.setGravity(Gravity.CENTER);
				// Every item shows the same app_icon drawable; only the names, when shown, tell
				// the apps apart.
				tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_icon, 0, 0);
				tv.setText(isShowName ? apps.get(position).Name : "");
				return tv;
			}
		};
	}

	public AdapterView.OnItemClickListener AppItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Works with any AdapterView whose items are AppObj, such as one using the adapter
			// above.
			MyTools.GotoPlayMarket(parent.getContext(), ((AppObj) parent.getItemAtPosition(position)).Pkg);
		}
	};
}

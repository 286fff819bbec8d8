/*
 * Holds static helpers used across the app: package info and store links, dialogs, the network
 * check, screen size, date arithmetic, string cutting, an HTTP GET and bitmap overlay. Several of
 * them catch exceptions and return a fallback ("", the default int, or the current date), while
 * GetUrlData passes its errors to the caller.
 */
package my.card.lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyTools {
	public static String GetAppVerStr(Context ctx) {
		try {
			// Returns "" when the package info can't be read.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int TryParseInt(String s, int defaultValue) {
		try {
			// Trims first, so " 42 " parses to 42; null or non-numeric text gives defaultValue.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void ShowDialog2(Context ctx, int titleResId, int msgResId) {
		new AlertDialog.Builder(ctx).setTitle(titleResId).setMessage(msgResId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void GotoPlayMarket(Context ctx) {
		GotoPlayMarket(ctx, ctx.getPackageName());
	}

	/** Opens the store page of the package; the web page when no store app answers. */
	public static void GotoPlayMarket(Context ctx, String pkg) {
		try {
			// The market: scheme needs a store app. Without one, startActivity throws and the web
			// link is tried, and that call is not guarded.
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (Exception e) {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
		}
	}

	public static void QuitApp(Activity activity) {
		// Finishes this activity and those below it in the task that share its affinity.
		activity.finishAffinity();
	}

	public static boolean isInternetConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	/** "small", "normal", "large" or "xlarge". */
	public static String GetScreenSize(Context ctx) {
		// The mask keeps only the size bits of screenLayout; an undefined size falls through to
		// "normal".
		switch (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";
			default:
				return "normal";
		}
	}

	/** An empty pkg means this app. */
	public static Date GetAppFirstInstallTime(Context ctx, String pkg) {
		try {
			return new Date(ctx.getPackageManager().getPackageInfo(
					pkg.isEmpty() ? ctx.getPackageName() : pkg, 0).firstInstallTime);
		} catch (Exception e) {
			// An unknown package yields the current time, so the days since install come out as 0.
			return new Date();
		}
	}

	/** Whole days from d2 to d1. */
	public static long GetDaysBetweenTwoDate(Date d1, Date d2) {
		// Integer division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
		return (d1.getTime() - d2.getTime()) / (24L * 60 * 60 * 1000);
	}

	/** The text between key and the next end after it; "" when either is absent. */
	public static String CutString2(String src, String key, String end) {
		// Example: src "a=1;b=2;", key "b=" and end ";" find the key at 4, so the text starts at 6
		// and ends at 7, giving "2".
		int i = src.indexOf(key);
		if (i < 0)
			return "";
		i += key.length();
		int j = src.indexOf(end, i);
		return j < 0 ? "" : src.substring(i, j);
	}

	public static String GetUrlData(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each time out after 10 s, which reaches the caller as an
		// exception.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			// Decodes the whole body as UTF-8, whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public static boolean CheckAppExist(Context ctx, String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The bottom bitmap with the top one drawn over its centre, scaled to factor of its size. */
	public static Bitmap OverlayTwoBitmaps(Bitmap top, Bitmap bottom, float factor) {
		// Draws onto a mutable ARGB_8888 copy, so bottom itself is left unchanged.
		Bitmap out = bottom.copy(Bitmap.Config.ARGB_8888, true);
		int w = (int) (out.getWidth() * factor), h = (int) (out.getHeight() * factor);
		// Example: a 200x100 bottom with factor 0.5 gives a 100x50 box at (50,25)-(150,75), and
		// top is scaled to fill it.
		int l = (out.getWidth() - w) / 2, t = (out.getHeight() - h) / 2;
		new Canvas(out).drawBitmap(top, null, new Rect(l, t, l + w, t + h), null);
		return out;
	}
}

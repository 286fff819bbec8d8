package my.card.lib.lite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import my.card.lib.lite.app.GlobalVariable;
import settings.SettingsServer;

/** Starts the app as the launcher does and moves through it as a user would. */
public class AppHelper {
	/** The app of this test; Promo_Manager's instance is made anew, as in a new process. */
	public static GlobalVariable app() {
		GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();
		Promo_Manager.mPromoMgr = null;
		gv.objPromoMgr = Promo_Manager.getInstance(gv);
		gv.objPromoMgr.isSupportDrawPen = true;
		return gv;
	}

	public static <T extends Activity> T launch(Class<T> type) {
		GlobalVariable gv = app();
		Intent ii = gv.getPackageManager().getLaunchIntentForPackage(gv.getPackageName());
		return Robolectric.buildActivity(type, ii).setup().get();
	}

	/** The screen that a button of the home screen opens. */
	public static <T extends Activity> T fromHome(int buttonId, Class<T> type) {
		Activity home = launch(number.kids.edu.Main_A.class);
		home.findViewById(buttonId).performClick();
		return next(home, type);
	}

	/** The activity that from started last, set up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent ii = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), ii.getComponent().getClassName());
		return Robolectric.buildActivity(type, ii).setup().get();
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger moving dx across the middle of v. */
	public static void swipe(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
		idle(10);
	}

	/** The settings server stand-in on MyAppBarPath's port, serving data as the settings file. */
	public static HttpServer settingsServer(String data) throws Exception {
		File dir = Files.createTempDirectory("settings").toFile();
		Files.write(new File(dir, "ad_data_number.txt").toPath(), data.getBytes("UTF-8"));
		return SettingsServer.start(dir, 18080);
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			idle(10);
		}
		assertTrue(done.call());
	}
}

// Stand-in for Google Mobile Ads (not served here): plays no video; a load answers loaded, and a
// show runs the whole video at once (opened, started, completed, rewarded, closed), all on the
// main looper through the listener.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	RewardedVideoAdListener listener;
	boolean loaded = false;
	final Handler handler = new Handler(Looper.getMainLooper());

	public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
		listener = l;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem() {
					@Override
					public String getType() {
						return "unlock";
					}

					@Override
					public int getAmount() {
						return 1;
					}
				});
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void resume(Context context) {
	}

	public void pause(Context context) {
	}

	public void destroy(Context context) {
	}
}

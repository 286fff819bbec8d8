// Stand-in for Google Mobile Ads (not served here): no real ads, no network. See README.
package com.google.android.gms.ads.reward;

public interface RewardItem {
	String getType();

	int getAmount();
}

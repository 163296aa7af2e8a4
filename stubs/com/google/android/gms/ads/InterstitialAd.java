// Stand-in for Google Mobile Ads' full-screen ad: there is no ad network here, so every load
// reports "no fill" to the listener and the ad never counts as loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public static final int ERROR_CODE_NO_FILL = 3;

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what TopAdsFull calls.
// A load fills at once; show() shows the ad and closes it at once, telling the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean mLoaded;

	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is dropped here; the SDK's loadAd throws when no ad unit id was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void show() {
		mLoaded = false;
		if (mAdListener != null) {
			mAdListener.onAdClosed();
		}
	}
}

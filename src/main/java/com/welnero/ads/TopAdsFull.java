/*
 * Shows an interstitial ad before passing control to a listener's jumpTo, and spaces out ad loads
 * with a counter kept in default shared preferences under the ad unit id joined with the request
 * interval. In the free version the constructor creates the ad and calls requestInterstitial. That
 * call loads an ad only when the stored counter equals the interval, and showing an ad sets the
 * counter back to 1. showAd always ends in jumpTo: at once when pro, when there is no ad or when
 * none is loaded; otherwise after the ad closes, with a one-second exiting dialog first if the
 * call came from a back press.
 */
package com.welnero.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welnero.utils.TopUtilsWidget;

public class TopAdsFull {

	private Context mContext;
	private boolean isFullVersion = false;
	/**
	 * Number of requestInterstitial calls between loads; it is also part of the preference key, so
	 * instances with different intervals keep separate counters.
	 */
	private int mInterstitialAdRequestTime = 2;
	private String mAdId = "ca-app";
	private InterstitialAd mInterstitialAd;
	private boolean mCircelProgressBar = true;

	public TopAdsFull(Context ctx, boolean isPro, int adRequstTime, String adId, boolean circelProgressBar) {
		mContext = ctx;
		isFullVersion = isPro;
		mInterstitialAdRequestTime = adRequstTime;
		mAdId = adId;
		mCircelProgressBar = circelProgressBar;

		if (!isPro) {
			mInterstitialAd = new InterstitialAd(ctx);
			mInterstitialAd.setAdUnitId(adId);
			requestInterstitial();
		}
	}

	public void showAd(final TopAdsFullListener listener, final boolean onBack) {
		if (isFullVersion || (mInterstitialAd == null)) {
			listener.jumpTo();
			return;
		}
		if (mInterstitialAd.isLoaded()) {
			// The listener is replaced on every show. After a normal close, the next load is
			// counted toward; a back-press close skips the request because the flow is leaving.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if (!onBack) {
						listener.jumpTo();
						requestInterstitial();
					} else {
						showExitingDialog(listener);
					}
				}
			});
			// Resets the counter to 1 before showing, so with an interval of 2 the next request
			// raises it to 2 and the one after that loads.
			setInterstitialShowed();
			mInterstitialAd.show();
		} else {
			listener.jumpTo();
			if (!onBack)
				requestInterstitial();
		}
	}

	private void setInterstitialShowed() {
		if (mContext != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			sp.edit().putInt(mAdId + mInterstitialAdRequestTime, 1).commit();
		}
	}

	private void requestInterstitial() {
		if ((mContext != null) && (!isFullVersion) && (mInterstitialAd != null)) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
			int show = sp.getInt(mAdId + mInterstitialAdRequestTime, 1);
			// With an interval of 3 the stored value goes 1→2, then 2→3, then at 3 it loads and is
			// written back unchanged. It stays at 3, loading on each call, until a show resets it
			// to 1.
			if (show == mInterstitialAdRequestTime) {
				AdRequest.Builder builder = new AdRequest.Builder();
				AdsExtends.addTestDevice(builder);
				mInterstitialAd.loadAd(builder.build());
			} else {
				show++;
			}
			sp.edit().putInt(mAdId + mInterstitialAdRequestTime, show).commit();
		}
	}

	private void showExitingDialog(final TopAdsFullListener listener) {
		final Dialog dialog = TopUtilsWidget.createLoadingDialog(mContext, mContext.getString(R.string.top_exiting_app), mCircelProgressBar);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The Handler posts to the calling thread's looper. It delays jumpTo by 1000 ms while the
		// non-cancelable dialog stays up.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.jumpTo();
				dialog.dismiss();
			}
		}, 1000);
	}
}

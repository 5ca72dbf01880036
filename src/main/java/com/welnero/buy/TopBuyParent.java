/*
 * Decides whether the app runs as the full version by looking for an installed key package, and
 * offers a dialog that points to that package. checkProVersion calls isProKey and caches the
 * answer in a static flag and in default shared preferences. A key that has been seen for more
 * than a day makes the grant permanent.
 */
package com.welnero.buy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.welnero.utils.TopUtils;
import com.welnero.utils.widget.MaterialDialog;

class TopBuyParent {

	protected static boolean isFullVersion = false;
	/**
	 * 86,400,000 milliseconds, which fits in an int.
	 */
	protected static final int ONE_DAY = 24 * 60 * 60 * 1000;
	protected static final String PREF_IS_FULL_VERSION = "pref_is_full_version_ssss";
	protected static final String PREF_STORE_TIME = "pref_store_time_ssss";

	protected static final String PACKAGE_LICENSE_BB = "com.upsoftssw.ukc";
	protected static final String PACKAGE_LICENSE_AA = "com.upsoftssw.loc";
	protected static final String PACKAGE_LICENSE_891818 = "com.masweies.emusunlockkey";
	protected static final String PACKAGE_LICENSE_GORSER = "com.masweies.appsunlockey";

	// The full version is stored permanently once the key has been present for more than a day.
	protected static boolean checkProVersion(Context ctx, String packageName) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Once the persisted flag is true, the package check is skipped entirely, so removing the
		// key afterwards does not revoke the full version.
		isFullVersion = sp.getBoolean(PREF_IS_FULL_VERSION, false);
		if (!isFullVersion) {
			if (isProKey(ctx, packageName)) {
				long time = sp.getLong(PREF_STORE_TIME, 0L);
				// The first sighting only records the time, but it still grants the full version
				// for now. Example: stored at t and checked at t+25h, then t+24h < t+25h, so the
				// flag is persisted.
				if (time == 0) {
					sp.edit().putLong(PREF_STORE_TIME, System.currentTimeMillis()).commit();
				} else {
					if ((time + ONE_DAY) < System.currentTimeMillis()) {
						sp.edit().putBoolean(PREF_IS_FULL_VERSION, true).commit();
					}
				}
				isFullVersion = true;
			} else {
				// When the key is absent the timer is cleared, so the one-day count starts again
				// from the next sighting.
				sp.edit().remove(PREF_STORE_TIME).commit();
				isFullVersion = false;
			}
		}
		return isFullVersion;
	}

	// A genuine key package declares at least four marker activities.
	protected static boolean isProKey(Context ctx, String packageName) {
		boolean isPro = true;

		try {
			PackageManager mPackageManager = ctx.getPackageManager();
			// GET_ACTIVITIES is needed to fill packageInfo.activities. A missing package throws
			// NameNotFoundException, and a null activities array throws on iteration; both land in
			// the catch and yield false.
			PackageInfo packageInfo = mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			int count = 0;
			for (ActivityInfo activityInfo : packageInfo.activities) {
				String label = activityInfo.name;

				// Matches are counted per activity, not per distinct marker, so any four matching
				// activities reach the threshold.
				if ((!TextUtils.isEmpty(label) && label.contains("BundleUtilss")) || label.contains("ActionProviderss")
						|| label.contains("ActionBarss") || label.contains("ActionModess")) {
					count++;
				}
			}

			if (count < 4)
				return false;
		} catch (Exception e) {
			isPro = false;
		}

		return isPro;
	}

	protected static void showProFeaturesDialog(final Activity ctx, final String packageName, String key) {
		// Any exception while building or showing the dialog is swallowed, and nothing appears.
		try {
			final MaterialDialog md = new MaterialDialog(ctx);
			md.setCanceledOnTouchOutside(true);
			md.setTitle(R.string.top_buy_dlg_title);
			md.setMessage(ctx.getString(R.string.top_buy_dlg_msg, key));
			md.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
					// The dialog is dismissed first, then the key's package name is handed to
					// TopUtils.goGPbyPackage.
					TopUtils.goGPbyPackage(ctx, packageName);
				}
			});
			md.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					md.dismiss();
				}
			});
			md.show();
		} catch (Exception e) {
		}
	}
}

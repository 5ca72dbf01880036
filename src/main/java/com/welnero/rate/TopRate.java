/*
 * Rate prompts controlled by a boolean stored under isNeedToShowRate in default shared
 * preferences. Automatic prompts stop once it is true, and only tapping Rate in an automatic
 * prompt sets it. showRateByTimes shows the prompt every Nth call, and showRateOnExitApp either
 * prompts or reports straight to its listener. showRate always shows and never sets the flag.
 */
package com.welnero.rate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welnero.utils.TopUtils;
import com.welnero.utils.widget.MaterialDialog;

public class TopRate {

	private static final String APP_RATE_KEY = "isNeedToShowRate";

	private static void setRateKeyValue(Activity ctx, boolean value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		sp.edit().putBoolean(APP_RATE_KEY, value).commit();
	}

	public static boolean isRated(Activity mActivity) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
		return sp.getBoolean(APP_RATE_KEY, false);
	}

	public static void showRateByTimes(final Activity activity, final String appName, int times) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		if (!sp.getBoolean(APP_RATE_KEY, false)) {
			// With times = 3 the counter goes 1→2, then 2→3, then at 3 the dialog shows and the
			// counter resets to 1. With times = 1 it shows on every call. The key includes times,
			// so different cadences count separately.
			int show = sp.getInt("showRateDilogByDay" + times, 1);
			if (show == times) {
				showRateBase(activity, appName, true, null);
				show = 1;
			} else {
				show++;
			}
			sp.edit().putInt("showRateDilogByDay" + times, show).commit();
		}
	}

	public static void showRate(final Activity activity, final String appName) {
		showRateBase(activity, appName, false, null);
	}

	private static void showRateBase(final Activity activity, final String appName, final boolean isAuto, final TopRateListener listener) {
		final MaterialDialog md = new MaterialDialog(activity);
		md.setCanceledOnTouchOutside(false);
		md.setTitle(activity.getString(R.string.dialog_title, appName));
		md.setMessage(R.string.rate_message);
		md.setPositiveButton(R.string.rate, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				md.dismiss();
				// Only automatic prompts record the rating, so a manual showRate never suppresses
				// future prompts.
				if (isAuto)
					setRateKeyValue(activity, true);
				TopUtils.goGP(activity);
				if (listener != null)
					listener.onRateDialogClosed(true);
			}
		});
		md.setNegativeButton(R.string.later, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				md.dismiss();
				// Later also reports true, so an exit flow goes on whichever button is pressed.
				if (listener != null)
					listener.onRateDialogClosed(true);
			}
		});
		md.show();
	}

	public static void showRateOnExitApp(Activity mActivity, String appName, TopRateListener listener) {
		if (!isRated(mActivity)) {
			showRateBase(mActivity, appName, true, listener);
		} else {
			// When the app is already rated, the listener gets false at once and no dialog is
			// shown.
			listener.onRateDialogClosed(false);
		}
	}

	public interface TopRateListener {
		public void onRateDialogClosed(boolean showExit);
	}

}

/*
 * Static entry points that pair each unlock-key package with a check and a purchase dialog, all
 * delegating to TopBuyParent. The checks update the shared static flag that isFullVersion returns.
 */
package com.welnero.buy;

import android.app.Activity;
import android.content.Context;

public class TopBuy extends TopBuyParent {

	public static void checkLicenseBB(Context ctx) {
		checkProVersion(ctx, PACKAGE_LICENSE_BB);
	}

	public static void showLicenseBB(Activity ctx) {
		showProFeaturesDialog(ctx, PACKAGE_LICENSE_BB, "LicenseBB");
	}

	public static void checkLicenseAA(Context ctx) {
		checkProVersion(ctx, PACKAGE_LICENSE_AA);
	}

	public static void showLicenseAA(Activity ctx) {
		showProFeaturesDialog(ctx, PACKAGE_LICENSE_AA, "LicenseAA");
	}

	public static void checkLicense891818(Context ctx) {
		checkProVersion(ctx, PACKAGE_LICENSE_891818);
	}
	
	public static void showLicense891818(Activity ctx) {
		showProFeaturesDialog(ctx, PACKAGE_LICENSE_891818, "License for portal-a.example");
	}

	public static void checkLicenseGorser(Context ctx) {
		checkProVersion(ctx, PACKAGE_LICENSE_GORSER);
	}
	
	public static void showLicenseGorser(Activity ctx) {
		showProFeaturesDialog(ctx, PACKAGE_LICENSE_GORSER, "License for portal-b.example");
	}

	/**
	 * Returns whatever the last check call left. If no check has run in this process, it returns
	 * false.
	 */
	public static boolean isFullVersion() {
		return isFullVersion;
	}

}

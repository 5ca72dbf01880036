/*
 * Flags the emulator as a test device on an ad request builder, before the request is built.
 */
package com.welnero.ads;

import com.google.android.gms.ads.AdRequest;

public class AdsExtends {

	/** Marks the emulator as a test device, so that it is served test ads. */
	public static void addTestDevice(AdRequest.Builder builder) {
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
	}
}

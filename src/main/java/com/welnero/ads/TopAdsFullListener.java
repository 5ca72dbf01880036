/*
 * Callback run once the ad flow finishes, to continue navigation.
 */
package com.welnero.ads;

public interface TopAdsFullListener {
	public void jumpTo();
}

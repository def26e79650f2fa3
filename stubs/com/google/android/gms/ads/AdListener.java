/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves: only the
 * callback that GoogleInterstitialAd overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}

/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: a request with nothing in it, built the way
 * GoogleInterstitialAd builds one.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

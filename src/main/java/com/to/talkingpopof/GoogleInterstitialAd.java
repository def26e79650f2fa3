/*
 * Builds an AdMob interstitial for the given context, starts loading it at once, and shows it from
 * the listener when loading completes, so constructing the object is enough to display an ad.
 */
package com.to.talkingpopof;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleInterstitialAd {

	private InterstitialAd interstitial;

	public GoogleInterstitialAd(Context ctx) {
		// Create the interstitial.
		interstitial = new InterstitialAd(ctx);
		interstitial.setAdUnitId(ctx.getResources().getString(R.string.admob_id));
		Log.v("Unity", "OnLoad AD!1");

		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Shows only when the ad reports it is ready.
				if (interstitial.isLoaded()) {
					interstitial.show();
					Log.v("Unity", "OnLoad AD!2");
				}
			}
			
		});
	}
}

/*
 * Stand-in for the billing helper's purchase: the item's sku and the developer payload.
 */
package com.to.talkingpopof.billing;

public class Purchase {
	private String mSku;
	private String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "Purchase of " + mSku;
	}
}

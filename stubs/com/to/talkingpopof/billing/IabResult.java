/*
 * Stand-in for the billing helper's result: a response code, 0 for success, and its message.
 */
package com.to.talkingpopof.billing;

public class IabResult {
	private int mResponse;
	private String mMessage;

	/**
	 * Message kept as given; the real helper appends the response description.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}

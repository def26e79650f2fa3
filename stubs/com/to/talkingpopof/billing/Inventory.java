/*
 * Stand-in for the billing helper's inventory: with no store here, nothing is owned.
 */
package com.to.talkingpopof.billing;

public class Inventory {

	/**
	 * Always null here, so nothing counts as owned.
	 */
	public Purchase getPurchase(String sku) {
		return null;
	}
}

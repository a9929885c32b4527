/*
 * Holds an amount and an offer text as strings, which DataAdapter2 shows in each row.
 */
package com.mobile.androidapprecharge;

public class GridItem4 {
    private String Amount,Offer;

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getOffer() {
		return Offer;
	}

	public void setOffer(String offer) {
		Offer = offer;
	}

	

}

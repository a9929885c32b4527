/*
 * General-purpose bean whose fields mean different things on each screen. BankDetalisList,
 * BankList, RetailerList, UserPaymentRequest and Notification each put different tags into the
 * same fields.
 */
package com.mobile.androidapprecharge;

public class GridItem5 {
    /**
     * balance, for example, holds Branch in BankDetalisList, Amount in UserPaymentRequest and
     * Adddate in Notification, so read each field the way the screen that filled it wrote it.
     */
    private String name,id,dmr,username,number,creditid,balance,paymentMode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDmr() {
		return dmr;
	}

	public void setDmr(String dmr) {
		this.dmr = dmr;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCreditid() {
		return creditid;
	}

	public void setCreditid(String creditid) {
		this.creditid = creditid;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
}

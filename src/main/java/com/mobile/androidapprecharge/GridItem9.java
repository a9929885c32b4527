/*
 * Exposes getters for a transfer's name, bank, IFSC, type, account, date, status, transaction id,
 * amount and balance. The class has no setters or constructor, so each field keeps its default of
 * null, and all values are strings.
 */
package com.mobile.androidapprecharge;

// Only read (by GridViewAdapter9), which nothing hosts.
public class GridItem9 {
    private String name, bank, ifsc, ttype, account, date, status, transId, amount, balance;

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getTtype() {
        return ttype;
    }

    public String getAccount() {
        return account;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTransId() {
        return transId;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }
}

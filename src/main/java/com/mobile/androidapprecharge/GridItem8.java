/*
 * Exposes getters for a name, bank, IFSC, account and two ids. The class has no setters or
 * constructor, so each field keeps its default of null.
 */
package com.mobile.androidapprecharge;

// Only read (by GridViewAdapter8), which nothing hosts.
public class GridItem8 {
    private String name, bank, ifsc, account, id, bankid;

    public String getName() {
        return name;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String getBankid() {
        return bankid;
    }
}

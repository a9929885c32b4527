/*
 * Mutable bean for one money-transfer row as Dmrhistory fills it. Every field is the String read
 * from the XML, amounts and dates included, so any arithmetic or sorting has to parse the text
 * first.
 */
package com.mobile.androidapprecharge;

public class GridItem10 {
    /**
     * Dmrhistory puts the Id tag in rechargeid, OperatorRef in operatorid and Surcharge in
     * commamt; the other fields match their tags.
     */
    private String rechargeid, transtype, accountname, accountno, bank, operatorid, commamt, amount, totalamt, balance, status, rechargedate;

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    /**
     * When Dmrhistory fills it, this holds the Surcharge text.
     */
    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * The TotalAmount text as received; nothing here derives it from amount and commamt.
     */
    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    /**
     * The Balance tag's text, kept unparsed.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The Date tag's text, in whatever format the server sent.
     */
    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }
}

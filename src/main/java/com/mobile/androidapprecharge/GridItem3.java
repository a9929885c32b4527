/*
 * Holds one bank account's bank name, account number, IFS code, branch and account name as
 * strings. They are set and read through plain accessors, with no checks.
 */
package com.mobile.androidapprecharge;

public class GridItem3 {
    private String Bank,AccountNo,IFSCode,Branch,AccountName;

	public String getBank() {
		return Bank;
	}

	public void setBank(String bank) {
		Bank = bank;
	}

	public String getAccountNo() {
		return AccountNo;
	}

	public void setAccountNo(String accountNo) {
		AccountNo = accountNo;
	}

	public String getIFSCode() {
		return IFSCode;
	}

	/**
	 * The parameter iFSCode differs in case from the field, so the assignment reaches the field
	 * without this.
	 */
	public void setIFSCode(String iFSCode) {
		IFSCode = iFSCode;
	}

	public String getBranch() {
		return Branch;
	}

	public void setBranch(String branch) {
		Branch = branch;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	

}

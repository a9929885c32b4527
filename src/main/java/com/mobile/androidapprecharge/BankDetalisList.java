/*
 * Supplies ListScreen with the getbanks.aspx page, a bank-detail adapter over
 * grid_item_layout_bank_detail and the mapping from each XML row to a GridItem5.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The caller's bank accounts.
public class BankDetalisList extends ListScreen<GridItem5> {

    private GridViewAdapterBankDetailList mGridAdapter;

    @Override
    String page() {
        return "getbanks.aspx";
    }

    @Override
    ArrayAdapter<GridItem5> adapter() {
        // Kept in mGridAdapter so that setGridData can reach it; adapter has to run before
        // setGridData, or the field is still null.
        return mGridAdapter = new GridViewAdapterBankDetailList(this, R.layout.grid_item_layout_bank_detail, mGridData, this);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    @Override
    GridItem5 item(Element row) {
        GridItem5 item = new GridItem5();
        // GridItem5 fields are reused under other names: AccountType goes to dmr, AccountName to
        // username, IFSC to creditid and Branch to balance.
        item.setName(getValue("Bank", row));
        item.setDmr(getValue("AccountType", row));
        item.setUsername(getValue("AccountName", row));
        item.setNumber(getValue("AccountNo", row));
        item.setCreditid(getValue("IFSC", row));
        item.setBalance(getValue("Branch", row));
        item.setId(getValue("Id", row));
        return item;
    }
}

/*
 * Supplies ListScreen with the banklist.aspx page, a bank-list adapter over the state_item row and
 * a mapping that keeps only each bank's name and Id.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The banks.
public class BankList extends ListScreen<GridItem5> {

    private GridViewAdapterBankList mGridAdapter;

    @Override
    String page() {
        return "banklist.aspx";
    }

    // The row of CreatePackage's list, whose adapter shares GridViewAdapterBankList's ViewHolder.
    @Override
    ArrayAdapter<GridItem5> adapter() {
        return mGridAdapter = new GridViewAdapterBankList(this, R.layout.state_item, mGridData, this);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    @Override
    GridItem5 item(Element row) {
        GridItem5 item = new GridItem5();
        // Only Bank and Id are read, so every other GridItem5 field stays null.
        item.setName(getValue("Bank", row));
        item.setId(getValue("Id", row));
        return item;
    }
}

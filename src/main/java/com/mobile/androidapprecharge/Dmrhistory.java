/*
 * Supplies ListScreen with the dmrhistory.aspx page, a GridViewAdapter10 over grid_item_layout10
 * and the mapping from each XML transfer row to a GridItem10.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The caller's money transfers.
public class Dmrhistory extends ListScreen<GridItem10> {

    private GridViewAdapter10 mGridAdapter;

    @Override
    String page() {
        return "dmrhistory.aspx";
    }

    @Override
    ArrayAdapter<GridItem10> adapter() {
        // Stored so that setGridData refreshes this same adapter; adapter must have run first.
        return mGridAdapter = new GridViewAdapter10(this, R.layout.grid_item_layout10, mGridData);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    @Override
    GridItem10 item(Element row) {
        GridItem10 item = new GridItem10();
        // The transfer's Id tag is kept in rechargeid, the field GridItem10 offers for it.
        item.setRechargeid(getValue("Id", row));
        item.setTranstype(getValue("TransType", row));
        item.setAccountname(getValue("AccountName", row));
        item.setAccountno(getValue("AccountNo", row));
        item.setBank(getValue("Bank", row));
        // OperatorRef is stored in operatorid and Surcharge in commamt, so whatever shows the
        // surcharge reads commamt.
        item.setOperatorid(getValue("OperatorRef", row));
        item.setCommamt(getValue("Surcharge", row));
        item.setAmount(getValue("Amount", row));
        item.setTotalamt(getValue("TotalAmount", row));
        item.setBalance(getValue("Balance", row));
        item.setStatus(getValue("Status", row));
        item.setRechargedate(getValue("Date", row));
        return item;
    }
}

/*
 * Supplies ListScreen with the userlist.aspx page, a usertype=Retailer filter, a GridViewAdapter5
 * and the mapping from each user row to a GridItem5.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The caller's retailers.
public class RetailerList extends ListScreen<GridItem5> {

    private GridViewAdapter5 mGridAdapter;

    @Override
    String page() {
        return "userlist.aspx";
    }

    @Override
    String params() {
        return "&usertype=Retailer";
    }

    @Override
    ArrayAdapter<GridItem5> adapter() {
        return mGridAdapter = new GridViewAdapter5(this, R.layout.grid_item_layout5, mGridData, this);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    @Override
    GridItem5 item(Element row) {
        GridItem5 item = new GridItem5();
        // Balance2 goes to dmr and the user's Id to creditid, while id stays null.
        item.setName(getValue("Name", row));
        item.setUsername(getValue("UserName", row));
        item.setNumber(getValue("Mobile", row));
        item.setBalance(getValue("Balance", row));
        item.setDmr(getValue("Balance2", row));
        item.setCreditid(getValue("Id", row));
        return item;
    }
}

/*
 * Supplies ListScreen with the rechargehistory.aspx page, a GridViewAdapter2 over
 * grid_item_layout2 and the mapping from each XML row to a GridItem2. Subclasses change only the
 * page and the adapter.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The caller's recharges.
public class Rechargehistory extends ListScreen<GridItem2> {

    /**
     * Private, so a subclass that replaces adapter keeps its own field and has to override
     * setGridData too.
     */
    private GridViewAdapter2 mGridAdapter;

    @Override
    String page() {
        return "rechargehistory.aspx";
    }

    @Override
    ArrayAdapter<GridItem2> adapter() {
        return mGridAdapter = new GridViewAdapter2(this, R.layout.grid_item_layout2, mGridData);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    // A recharge row; ComplainHistory and DownlineReport list the same rows.
    @Override
    GridItem2 item(Element row) {
        GridItem2 item = new GridItem2();
        // All seventeen tags are read, the dispute ones included, so the same item fits each
        // subclass's adapter.
        item.setRechargeid(getValue("Id", row));
        item.setImage(getValue("Logo", row));
        item.setServicetype(getValue("Service", row));
        item.setOpname(getValue("Operator", row));
        item.setNumber(getValue("Number", row));
        item.setCost(getValue("Cost", row));
        item.setAmount(getValue("Amount", row));
        item.setStatus(getValue("Status", row));
        item.setUser(getValue("User", row));
        item.setRechargedate(getValue("Date", row));
        // OperatorRef is stored in operatorid and Comm in commamt; the other tags go to fields of
        // matching names.
        item.setOperatorid(getValue("OperatorRef", row));
        item.setBalance(getValue("Balance", row));
        item.setCommamt(getValue("Comm", row));
        item.setDispute(getValue("Dispute", row));
        item.setDisputeType(getValue("DisputeType", row));
        item.setDisputeDate(getValue("DisputeDate", row));
        item.setSolvedDate(getValue("SolvedDate", row));
        return item;
    }
}

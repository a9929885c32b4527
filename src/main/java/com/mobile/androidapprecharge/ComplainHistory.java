/*
 * Reuses Rechargehistory's row mapping but fetches complainlist.aspx and shows the rows with the
 * complaint adapter.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

// The caller's disputed recharges.
public class ComplainHistory extends Rechargehistory {

    private GridViewAdapterComplain mGridAdapter;

    @Override
    String page() {
        return "complainlist.aspx";
    }

    @Override
    ArrayAdapter<GridItem2> adapter() {
        // The parent's mGridAdapter is private and stays unset once adapter is replaced, so
        // setGridData is overridden to use this one.
        return mGridAdapter = new GridViewAdapterComplain(this, R.layout.grid_item_layout_complain, mGridData);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }
}

package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

// The recharges of the users under the caller, each with its user.
public class DownlineReport extends Rechargehistory {

    private GridViewAdapter11 mGridAdapter;

    @Override
    String page() {
        return "downlinereport.aspx";
    }

    @Override
    ArrayAdapter<GridItem2> adapter() {
        return mGridAdapter = new GridViewAdapter11(this, R.layout.grid_item_layout11, mGridData);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }
}

/*
 * Supplies ListScreen with the userpaymentreqlist.aspx page, a payment-request adapter over
 * grid_item_layout_user_payment and the mapping from each request row to a GridItem5.
 */
package com.mobile.androidapprecharge;

import android.widget.ArrayAdapter;

import org.w3c.dom.Element;

// The payment requests waiting for the caller.
public class UserPaymentRequest extends ListScreen<GridItem5> {

    private GridViewAdapterUserPayment mGridAdapter;

    @Override
    String page() {
        return "userpaymentreqlist.aspx";
    }

    @Override
    ArrayAdapter<GridItem5> adapter() {
        return mGridAdapter = new GridViewAdapterUserPayment(this, R.layout.grid_item_layout_user_payment, mGridData, this);
    }

    @Override
    void setGridData() {
        mGridAdapter.setGridData(mGridData);
    }

    @Override
    GridItem5 item(Element row) {
        GridItem5 item = new GridItem5();
        // Fields are reused: Amount goes in balance, Balancetype in dmr, Bank in name, AccountNo
        // in number and Date in creditid. Only paymentMode and id match their tags.
        item.setUsername(getValue("User", row));
        item.setPaymentMode(getValue("PaymentMode", row));
        item.setBalance(getValue("Amount", row));
        item.setDmr(getValue("Balancetype", row));
        item.setName(getValue("Bank", row));
        item.setNumber(getValue("AccountNo", row));
        item.setCreditid(getValue("Date", row));
        item.setId(getValue("Id", row));
        return item;
    }
}

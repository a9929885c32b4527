/*
 * Binds a list of GridItem9 records to rows showing an account holder, account number, type, bank,
 * IFSC, date, status, transaction id, amount and balance. The adapter view calls getView for each
 * visible position, which inflates or reuses a row, caches its text views in a ViewHolder and
 * fills them from the item at that position. setGridData swaps the list that getView reads and
 * asks the view to redraw.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter9 extends ArrayAdapter<GridItem9> {

    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads items from this list by position, so it must hold an entry for every position
     * the adapter reports.
     */
    private ArrayList<GridItem9> mGridData = new ArrayList<GridItem9>();

    Activity activity;

    public GridViewAdapter9(Context mContext, int layoutResourceId, ArrayList<GridItem9> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.activity = activity;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem9> mGridData) {
        this.mGridData = mGridData;
        // Triggers the attached view to rebind its visible rows, which calls getView again against
        // the newly assigned list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // Casts the stored context, so the adapter must be built with an Activity as its
            // context or this throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing false takes layout parameters from the parent without attaching the row,
            // since the adapter view adds it itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvAccountName = (TextView) row.findViewById(R.id.tvAccountName);
            holder.tvAccountNo = (TextView) row.findViewById(R.id.tvAccountNo);
            holder.tvTtype = (TextView) row.findViewById(R.id.tvTtype);
            holder.tvBank = (TextView) row.findViewById(R.id.tvBank);
            holder.tvIFSC = (TextView) row.findViewById(R.id.tvIFSC);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.tvTransactionId = (TextView) row.findViewById(R.id.tvTransactionId);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            // Storing the holder on the row lets recycled rows skip the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem9 item = mGridData.get(position);
        holder.tvAccountName.setText(item.getName());
        holder.tvBank.setText(Html.fromHtml(item.getBank()));
        holder.tvIFSC.setText(Html.fromHtml(item.getIfsc()));
        holder.tvTtype.setText(Html.fromHtml(item.getTtype()));
        holder.tvAccountNo.setText(Html.fromHtml(item.getAccount()));

        // Matching is exact and case-sensitive: "Success" shows green, "Failure" red, and anything
        // else, such as "success" or "Pending", blue; a null status throws here.
        if (item.getStatus().equals("Success")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#007239'>" + item.getStatus() + "</font>"));
        } else if (item.getStatus().equals("Failure")) {
            holder.tvStatus.setText(Html.fromHtml("<font color='#ff0000'>" + item.getStatus() + "</font>"));
        } else {
            holder.tvStatus.setText(Html.fromHtml("<font color='#0077CC'>" + item.getStatus() + "</font>"));
        }

        holder.tvDate.setText(Html.fromHtml(item.getDate()));
        holder.tvTransactionId.setText(Html.fromHtml(item.getTransId()));
        // Concatenation turns the parsed HTML back into a plain string, so an amount of "150.00"
        // displays as "₹ 150.00" with no styling kept.
        holder.tvAmount.setText("₹ " + Html.fromHtml(item.getAmount()));
        holder.tvBalance.setText("₹ " + Html.fromHtml(item.getBalance()));

        return row;
    }

    /**
     * Holds one row's text views so each rebind needs no lookup.
     */
    static class ViewHolder {
        TextView tvAccountName;
        TextView tvAccountNo;
        TextView tvTtype;
        TextView tvBank;
        TextView tvIFSC;
        TextView tvDate;
        TextView tvStatus;
        TextView tvTransactionId;
        TextView tvAmount;
        TextView tvBalance;
    }
}

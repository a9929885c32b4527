/*
 * Shows GridItemInner rows as a title and an amount, both rendered from HTML. Each row reuses its
 * views through a ViewHolder stored as the row's tag.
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

public class ListViewDTH2Adapter extends ArrayAdapter<GridItemInner> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItemInner> mGridData = new ArrayList<GridItemInner>();

    public ListViewDTH2Adapter(Context mContext, int layoutResourceId, ArrayList<GridItemInner> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    public void setGridData(ArrayList<GridItemInner> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        if (row == null) {
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException on the first inflate.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing parent with attachToRoot false gives the row the list's layout params and
            // leaves attaching it to the ListView.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvtitle = (TextView) row.findViewById(R.id.tvtitle);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            row.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the findViewById lookups are skipped.
            holder = (ViewHolder) row.getTag();
        }
        GridItemInner item = mGridData.get(position);
        // Html.fromHtml turns markup such as <b>499</b> into styled text instead of showing the
        // tags.
        holder.tvtitle.setText(Html.fromHtml(item.getTitle()));
        holder.tvAmount.setText(Html.fromHtml(item.getAmount()));
        return row;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its two views are looked up once per
     * inflated row.
     */
    static class ViewHolder {
        TextView tvtitle;
        TextView tvAmount;
    }
}

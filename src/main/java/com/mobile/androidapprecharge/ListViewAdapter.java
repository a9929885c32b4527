/*
 * Binds plan rows showing an amount, an opcode value, a plan type, data and an offer text that
 * expands or collapses when tapped. The collapsed flag lives on each GridItem, so getView restores
 * the right line limit when a recycled row is rebound. The click listener flips both the flag and
 * the visible limit.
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

public class ListViewAdapter extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    public ListViewAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; the holder kept in the tag avoids
        // repeated findViewById calls.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvOffer = (TextView) row.findViewById(R.id.tvOffer);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvValidity = (TextView) row.findViewById(R.id.tvValidity);
            holder.tvplantype = (TextView) row.findViewById(R.id.tvplantype);
            holder.tvdata = (TextView) row.findViewById(R.id.tvdata);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem item = mGridData.get(position);
        holder.tvAmount.setText(Html.fromHtml(item.getAmount()));
        // tvValidity is filled from the item's getOpcode value.
        holder.tvValidity.setText(Html.fromHtml(item.getOpcode()));
        holder.tvplantype.setText(Html.fromHtml(item.getPlanType()));
        holder.tvdata.setText(Html.fromHtml(item.getData()));
        holder.tvOffer.setText(Html.fromHtml(item.getTitle()));
        // Collapsed offers are cut to three lines; expanded ones get Integer.MAX_VALUE, which acts
        // as no limit.
        holder.tvOffer.setMaxLines(item.isCollapsed() ? 3 : Integer.MAX_VALUE);
        System.out.println(""+item.getTitle().length());
        // Final copy so the anonymous listener can reach this row's TextView.
        final ViewHolder holder1=holder;
        holder.tvOffer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggle: a collapsed offer expands with no line limit, and an expanded one
                // collapses to three lines. The view is updated directly, without
                // notifyDataSetChanged.
                if ( item.isCollapsed() ){ // expand
                    mGridData.get(position).setCollapsed(false);
                    holder1.tvOffer.setMaxLines(Integer.MAX_VALUE);
                }else{
                    mGridData.get(position).setCollapsed(true);
                    holder1.tvOffer.setMaxLines(3);
                }
            }
        });

        return row;
    }
    /**
     * Cached row views, created once per inflated row.
     */
    static class ViewHolder {
        TextView tvOffer;
        TextView tvAmount;
        TextView tvValidity;
        TextView tvplantype;
        TextView tvdata;
    }
}

/*
 * Shows one row per outer GridItem, with a title, a channel line and a nested GridView of plans.
 * getView copies each item's inner entries into new GridItemInner objects whose amounts carry a
 * rupee sign, and binds them through a ListViewDTH2Adapter. A tap on a plan passes the inner
 * entry's own amount back to the OfferDTHFragment given at construction.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewDTHAdapter extends ArrayAdapter<GridItem> {
    Intent intent;
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData = new ArrayList<GridItem>();

    OfferDTHFragment fragment;




    /**
     * The same list goes to the ArrayAdapter superclass and to mGridData. mContext must be an
     * Activity, because getView casts it to reach its LayoutInflater.
     */
    public ListViewDTHAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData, OfferDTHFragment offerDTHFragment) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.fragment = offerDTHFragment;

    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new row is inflated once and its three views are cached in a
        // ViewHolder stored as the row's tag, so a reused row skips the findViewById lookups.
        View row = convertView;
        final ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvtitle = (TextView) row.findViewById(R.id.tvtitle);
            holder.tvChannels = (TextView) row.findViewById(R.id.tvChannels);
            holder.gridviewPlan = (GridView) row.findViewById(R.id.gridviewPlan);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem item = mGridData.get(position);
        // A fresh display list is built on every bind, so the source items are never changed. For
        // example, an inner amount "299" is shown as "₹299", while the click handler still reads
        // "299" from the original item.
        ArrayList<GridItemInner> mGridData2 = new ArrayList<>();
        holder.tvtitle.setText(Html.fromHtml(item.getTitle()));
        holder.tvChannels.setText(Html.fromHtml(item.getOpcode()));
        GridItemInner item2;
        for (int i = 0; i < item.getGridItemInners().size(); i++) {
            item2 = new GridItemInner();
            item2.setTitle(item.getGridItemInners().get(i).getTitle());
            item2.setAmount("₹" + item.getGridItemInners().get(i).getAmount());
            mGridData2.add(item2);

        }
        ListViewDTH2Adapter listViewAdapter = new ListViewDTH2Adapter(mContext, R.layout.row_dth2_layout, mGridData2);
        holder.gridviewPlan.setAdapter(listViewAdapter);
        listViewAdapter.setGridData(mGridData2);
        // The listener closes over this bind's item, and the position it receives indexes the same
        // inner list that produced mGridData2. The fragment therefore gets the amount without the
        // rupee prefix.
        holder.gridviewPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                System.out.println("start-" + item.getGridItemInners().get(position).getAmount());
                fragment.getfinish(item.getGridItemInners().get(position).getAmount());

            }
        });
        return row;
    }

    static class ViewHolder {
        TextView tvChannels;
        TextView tvtitle;
        GridView gridviewPlan;

    }
}

/*
 * Fills a list or grid with GridItem10 transaction records, one layoutResourceId row per position.
 * getView reuses a recycled row and takes its ViewHolder from the tag; otherwise it inflates a new
 * row and caches its views. It then writes the record's details, status and balance as HTML-styled
 * text and wires up a share icon. setGridData swaps the list that getView reads and asks the view
 * to redraw. Tapping share sends the record as plain text through an ACTION_SEND intent.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter10 extends ArrayAdapter<GridItem10> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem10> mGridData = new ArrayList<GridItem10>();

    /**
     * The context must be an Activity, because getView casts it to one to get a layout inflater.
     */
    public GridViewAdapter10(Context mContext, int layoutResourceId, ArrayList<GridItem10> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem10> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.grid_item_title = (TextView) row.findViewById(R.id.grid_item_title);
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.tvCost = (TextView) row.findViewById(R.id.tvCost);
            holder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
           
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            // Storing the holder in the row's tag lets later calls for a recycled row skip the
            // findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
	      	  
        final GridItem10 item = mGridData.get(position);
  		
  		// The title is one HTML block whose br tags put type, account, bank, transaction id,
  		// surcharge and amount on separate lines.
  		holder.grid_item_title.setText(Html.fromHtml("Type: "+item.getTranstype()+
  				"<br/>"+item.getAccountname()+" - "+item.getAccountno()+"<br/>"+item.getBank()+
  				"<br/>TransId: "+item.getOperatorid()+
  				"<br/>Surcharge: "+item.getCommamt()+
  				"<br/>Amount: "+item.getAmount()));
		holder.tvCost.setText(Html.fromHtml("<font color='#007239'>"+"\u20B9 "+item.getTotalamt()+"</font>"));
		// Status is compared exactly before it is upper-cased for display. "Failure" shows as
		// FAILURE in its own color, and any value other than Success or Failure gets the third
		// color.
		if(item.getStatus().equals("Success")){
  		holder.tvStatus.setText(Html.fromHtml("<font color='#007239'>"+item.getStatus().toUpperCase()+"</font>"));
		  		}
		else if(item.getStatus().equals("Failure")){
			holder.tvStatus.setText(Html.fromHtml("<font color='#ff0000'>"+item.getStatus().toUpperCase()+"</font>"));
	  		}
		else{
			holder.tvStatus.setText(Html.fromHtml("<font color='#0077CC'>"+item.getStatus().toUpperCase()+"</font>"));
	  			}
		holder.tvBalance.setText(Html.fromHtml("<font color='#00abea'>"+"\u20B9 "+item.getBalance()+"</font>"));
		holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));
		
	    // A new listener is set on every bind so that a recycled row shares the record now at its
	    // position, not the one it showed before.
	    holder.imgShare.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent myIntent = new Intent(Intent.ACTION_SEND);
				myIntent.setType("text/plain");
				String shareBody = 
						"Type: "+item.getTranstype()+"\nAccountname: "+item.getAccountname()+"\n"+"Accountno: "+item.getAccountno()+
						"\nBankname: "+item.getBank()+"\nOperatorId: "+item.getOperatorid()+
						"\nAmount: "+item.getAmount()+
						"\nBalance: "+item.getBalance();
				String sharesub=
						"Transaction details for a TransactionId: "+item.getRechargeid();
				myIntent.putExtra(Intent.EXTRA_SUBJECT, sharesub);
				myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				mContext.startActivity(myIntent);
		    }
		  });
        
        return row;
    }
	   
    static class ViewHolder {
    	TextView grid_item_title,tvStatus,tvCost,tvBalance,tvDate;
    	ImageView imgShare;
    }
}

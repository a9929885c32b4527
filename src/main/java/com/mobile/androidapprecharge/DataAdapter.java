/*
 * Binds a list of GridItem2 records to RecyclerView rows, one row_layout view per record.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its views once. onBindViewHolder then
 * fills those views from the record at the given position, and getItemCount sets how many
 * positions exist. The list is stored by reference, not copied, so it is shared with whoever
 * passed it in.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder>{
	
    /**
     * Read on every bind and count; the adapter itself never changes it.
     */
    private ArrayList<GridItem2> items;
    private Context context;
    

    public DataAdapter(Context context, ArrayList<GridItem2> items) {
        this.items = items;
        this.context = context;
        
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvOperator.setText(items.get(position).getOpname()+" "+items.get(position).getServicetype());
        
        // Matching is exact and case sensitive. Each of the four known statuses gets its own font
        // color, so "success" or any other text falls through to the plain, uncolored branch.
        if(items.get(position).getStatus().equals("Success")){
        	holder.tvStatus.setText(Html.fromHtml("<font color='#72A333'>"+items.get(position).getStatus()+"</font>"));
        	}
        else if(items.get(position).getStatus().equals("Failure")){
        	holder.tvStatus.setText(Html.fromHtml("<font color='#B60000'>"+items.get(position).getStatus()+"</font>"));
        	}
        else if(items.get(position).getStatus().equals("In Process")){
        	holder.tvStatus.setText(Html.fromHtml("<font color='#EDC757'>"+items.get(position).getStatus()+"</font>"));
        	}
        else if(items.get(position).getStatus().equals("Reversed")){
        	holder.tvStatus.setText(Html.fromHtml("<font color='#00abea'>"+items.get(position).getStatus()+"</font>"));
        	}
        else{
        	holder.tvStatus.setText(items.get(position).getStatus());
        	}
        	holder.tvNumber.setText(items.get(position).getNumber());
        	holder.tvOperatorId.setText(items.get(position).getOperatorid());
        	holder.tvDate.setText(items.get(position).getRechargedate());
        	// The amount is prefixed with the rupee sign inside an HTML font tag; an amount value
        	// of 100 displays as ₹ 100.
        	holder.tvAmount.setText(Html.fromHtml("<font color='#00abea'>"+"\u20B9 "+items.get(position).getAmount()+"</font>"));
        	
        	// Picasso loads the image asynchronously, scales it to 120 by 120 pixels and sets it
        	// on the ImageView when ready.
        	Picasso.get().load(items.get(position).getImage()).resize(120, 120).into(holder.tvPhoto);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's view lookups so findViewById runs once per inflated row rather than on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOperator,tvOperatorId,tvDate,tvAmount,tvStatus,tvNumber;
        private ImageView tvPhoto;
       

        public ViewHolder(View itemView) {
            super(itemView);
            tvOperator = (TextView) itemView.findViewById(R.id.tvOperator);
            tvPhoto = (ImageView) itemView.findViewById(R.id.tvPhoto);
            tvOperatorId = (TextView) itemView.findViewById(R.id.tvOperatorId);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            
           
        }
    }

}

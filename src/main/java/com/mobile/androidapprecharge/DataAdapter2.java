/*
 * Feeds a RecyclerView with GridItem4 rows, each showing an offer text in green and an amount in
 * blue. onCreateViewHolder inflates row_layout2 and hands the shared click listener to each new
 * ViewHolder. onBindViewHolder fills the two TextViews for the row's position, and a tap on a row
 * goes back to the listener with that row's adapter position.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DataAdapter2 extends RecyclerView.Adapter<DataAdapter2.ViewHolder>{
	
    /**
     * The list is kept by reference, so after the caller changes it the adapter must be notified
     * before the rows update.
     */
    private ArrayList<GridItem4> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    

    public DataAdapter2(Context context, ArrayList<GridItem4> items,RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout2, parent, false);

        return new ViewHolder(v,mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        
        // Each value is wrapped in a font tag and parsed as HTML, so markup inside the offer or
        // amount is rendered too, and a null value shows as the text null.
        holder.tvOffer.setText(Html.fromHtml("<font color='#72A333'>"+items.get(position).getOffer()+"</font>"));
        holder.tvAmount.setText(Html.fromHtml("<font color='#00abea'>"+items.get(position).getAmount()+"</font>"));
        
        	
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
    	
        private TextView tvOffer,tvAmount;
        private RecyclerViewClickListener mListener;
       

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            itemView.setOnClickListener(this);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
            tvOffer = (TextView) itemView.findViewById(R.id.tvOffer);
            
           
        }

		@Override
		public void onClick(View view) {
			 // getAdapterPosition is NO_POSITION (-1) while the row is being removed, and that
			 // value is passed on unchanged.
			 mListener.onClick(view, getAdapterPosition());
		}
    }

}

/*
 * Feeds a RecyclerView with GridItemUpi rows, each showing a name parsed as HTML and an image that
 * Picasso loads from the item's image value. Views are inflated from rowlayoutupi. Each ViewHolder
 * passes a tap on its row to the listener given to the adapter, with the row's adapter position.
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

public class DataAdapterUpi extends RecyclerView.Adapter<DataAdapterUpi.ViewHolder>{
	
    /**
     * The list is kept by reference, so after the caller changes it the adapter must be notified
     * before the rows update.
     */
    private ArrayList<GridItemUpi> items;
    private Context context;
    private RecyclerViewClickListener mListener;
    

    public DataAdapterUpi(Context context, ArrayList<GridItemUpi> items, RecyclerViewClickListener listener) {
        this.items = items;
        this.context = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayoutupi, parent, false);

        return new ViewHolder(v,mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The name is parsed as HTML, so tags in it are rendered rather than shown as text.
        holder.tvName.setText(Html.fromHtml(items.get(position).getName()));
        // Picasso loads asynchronously into the recycled ImageView, and a new request on the same
        // target cancels the earlier one, so a reused row does not keep loading the previous
        // item's image.
        Picasso.get().load(items.get(position).getImage()).into(holder.imgImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private RecyclerViewClickListener mListener;
        private ImageView imgImage;
       

        public ViewHolder(View itemView,RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            imgImage = (ImageView) itemView.findViewById(R.id.imgImage);
           
        }

		@Override
		public void onClick(View view) {
			 // getAdapterPosition is NO_POSITION (-1) while the row is being removed, and the
			 // listener receives that value as it is.
			 mListener.onClick(view, getAdapterPosition());
		}
    }

}

/*
 * Shows each GridItem of a list as a label and value row in a RecyclerView. The constructor stores
 * the list, getItemCount reports its size, each new holder looks up its two text views once, and
 * each bind copies one item's name and value into them.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomAdapterFetchLabelsDTH extends RecyclerView.Adapter<CustomAdapterFetchLabelsDTH.MyViewHolder>
{
    private LayoutInflater inflater;
    /**
     * The field is static, so every instance of this adapter reads the list passed to the most
     * recently built one.
     */
    public static ArrayList<GridItem> gridItems;

    public CustomAdapterFetchLabelsDTH(Context ctx, ArrayList<GridItem> gridItems)
    {
        inflater = LayoutInflater.from(ctx);
        this.gridItems = gridItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row is not attached to the parent here because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.layout_label_value_dth,parent,false);
        MyViewHolder holder =new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Set the data to the views here
        holder.tv_label.setText(gridItems.get(position).getName()+ "");
        // Appending an empty string turns any value into text, and a null value shows as the text
        // "null".
        holder.tv_value.setText(gridItems.get(position).getValue()+ "");
    }

    @Override
    public int getItemCount()
    {
        // An empty list shows no rows.
        return gridItems.size();  // return the number of records
    }
    // create the ViewHolder Class
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_label,tv_value;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            // get The reference of the Views
            tv_label= (TextView) itemView.findViewById(R.id.tv_label);
            tv_value= (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}

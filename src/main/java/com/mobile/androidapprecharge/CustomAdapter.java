/*
 * Lists languages in a RecyclerView, each row naming a language in that language, and tracks one
 * selected row in checkedPosition. As rows are bound, the row matching the saved "lang" preference
 * (default "en") becomes the selection. A tap moves the selection, refreshes the old row and
 * forwards the view and position to the supplied RecyclerViewClickListener. getSelected returns
 * the employee at the selected position.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.SingleViewHolder> {

    private ArrayList<Employee> employees;
    private Context context;
    private RecyclerViewClickListener mListener;
    // Position of the selected item, -1 when none
    private int checkedPosition = 0;

    public CustomAdapter(Context context, ArrayList<Employee> employees, RecyclerViewClickListener listener) {
        this.context = context;
        this.employees = employees;
        mListener = listener;
    }

    /**
     * Swaps in the given list and redraws every row; the list is held by reference.
     */
    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = new ArrayList<>();
        this.employees = employees;
        notifyDataSetChanged();
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view=LayoutInflater.from(context).inflate(R.layout.list_items,viewGroup,false);
        return new SingleViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(SingleViewHolder  singleViewHolder,int i)
    {
        singleViewHolder.bind(employees.get(i));
    }

    @Override
    public int getItemCount()
    {
        return employees.size();
    }

    /**
     * Returns null when the position is -1 or lies past the end, for example after a shorter list
     * was set.
     */
    public Employee getSelected() {
        if (checkedPosition != -1 && checkedPosition < employees.size()) {
            return employees.get(checkedPosition);
        }
        return null;
    }

    /**
     * Inner rather than static so bind and onClick can read and change the adapter's
     * checkedPosition and context.
     */
    class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SharedPreferences SharedPrefs;
        private RecyclerViewClickListener mListener;

        SingleViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
        }

        void bind(Employee employee) {
            SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // getDisplayLanguage(locale) names the language in itself, so "fr" shows as
            // "français". The cast needs list_items to have a TextView as its root.
            Locale locale = new Locale(employee.getLanguage());
            ((TextView) itemView).setText(locale.getDisplayLanguage(locale));
            // Binding the row for the saved language moves checkedPosition onto it, so the stored
            // choice becomes the selection.
            if (checkedPosition != -1) {
                String currentLang = SharedPrefs.getString("lang", "en");
                if (currentLang.equalsIgnoreCase(employee.getLanguage())) checkedPosition = getAdapterPosition();
            }
        }

        @Override
        public void onClick(View v) {
            // The old row is refreshed before the position changes; tapping the same row again
            // skips that.
            if (checkedPosition != getAdapterPosition()) {
                notifyItemChanged(checkedPosition);
                checkedPosition = getAdapterPosition();
            }
            mListener.onClick(v, getAdapterPosition());
        }
    }

}

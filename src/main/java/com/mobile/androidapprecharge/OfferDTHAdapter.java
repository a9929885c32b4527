package com.mobile.androidapprecharge;

import a.k.a.d_2;
import a.k.a.i;
import a.k.a.o;

import android.os.Bundle;

import java.util.ArrayList;

public class OfferDTHAdapter extends o {
    //Number of tabs and the plan index shown in each tab
    int totalTabs;
    ArrayList<Integer> subname;

    //Constructor to take total number of tabs
    public OfferDTHAdapter(i fm, int totalTabs, ArrayList<Integer> subname) {
        super(fm);
        this.totalTabs = totalTabs;
        this.subname=subname;
    }

    //Creates the fragment for the plan group at the given position
    @Override
    public d_2 getItem(int position) {

        int Id=subname.get(position);
        OfferDTHFragment SubcategoryFragment = new OfferDTHFragment();
        Bundle args = new Bundle();
        args.putInt("index", Id); // Our object is just an integer
        SubcategoryFragment.setArguments(args);
        return SubcategoryFragment;

    }

    //It returns the number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }
}

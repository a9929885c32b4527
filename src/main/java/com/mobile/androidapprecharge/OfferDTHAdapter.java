package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;

import java.util.ArrayList;

public class OfferDTHAdapter extends FragmentStatePagerAdapter {
    //Number of tabs and the plan index shown in each tab
    int totalTabs;
    ArrayList<Integer> subname;

    //Constructor to take total number of tabs
    public OfferDTHAdapter(FragmentManager fm, int totalTabs, ArrayList<Integer> subname) {
        super(fm);
        this.totalTabs = totalTabs;
        this.subname=subname;
    }

    //Creates the fragment for the plan group at the given position
    @Override
    public Fragment getItem(int position) {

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

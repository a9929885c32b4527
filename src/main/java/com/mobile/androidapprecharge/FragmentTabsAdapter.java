/*
 * Serves a fixed set of fragments to a ViewPager, with tab titles matched to them by index.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

// Fixed pages with their tab titles.
public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final Fragment[] pages;

    /**
     * titles needs at least as many entries as pages, since getCount comes from pages and
     * getPageTitle indexes titles with the same position.
     */
    public FragmentTabsAdapter(FragmentManager fm, String[] titles, Fragment... pages) {
        super(fm);
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the same instance each time; FragmentPagerAdapter asks only when its
        // FragmentManager holds no fragment for that position.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

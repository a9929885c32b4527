/*
 * Shows the terms and the privacy policy as two swipeable tabs. A FragmentTabsAdapter holds
 * FragmentTerms and FragmentPrivacy with their titles, and the TabLayout builds its tabs and
 * labels from that pager.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

public class ActivityTermAndPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_privacy);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Titles and fragments pair up by index, so "Terms" must stay first to label
        // FragmentTerms.
        viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(),
                new String[]{"Terms", "Privacy Policy"}, new FragmentTerms(), new FragmentPrivacy()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}

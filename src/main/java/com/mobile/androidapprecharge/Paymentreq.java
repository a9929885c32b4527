package com.mobile.androidapprecharge;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

// "Payment Request": a new request and the caller's requests, as two tabs.
public class Paymentreq extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the tabs layout of ActivityTermAndPrivacy
        setContentView(R.layout.activity_term_and_privacy);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentTabsAdapter(getSupportFragmentManager(),
                new String[]{"New Request", "Requests"}, new OneFragment(), new SecondFragment()));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}

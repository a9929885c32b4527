package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void goodLoginOpensTheHomeGrid() {
        MainActivity main = loginAs("retailer", "ret123");
        await(() -> ((TextView) main.findViewById(R.id.tvMain)).getText().toString().contains("1000.00"));
    }
}

package com.mobile.androidapprecharge;

import android.content.Context;

// The account sheet's tile grid (same tiles as CustomGridViewActivity).
public class CustomGridViewActivity3 extends CustomGridViewActivity {

    public CustomGridViewActivity3(Context context, String[] gridViewString, int[] gridViewImageId) {
        super(context, gridViewString, gridViewImageId);
    }
}

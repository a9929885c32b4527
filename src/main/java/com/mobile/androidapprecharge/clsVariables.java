package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {

    // The backend's base URL: the setting "Url" in MyPrefsUrl, else the app's default (this machine).
    public static String DomailUrl(Context context) {
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE)
                .getString("Url", context.getString(R.string.domain_url));
    }
}

/*
 * Picks the first screen from two preference files. Agree in MyPrefsUrl gates the consent flow,
 * and Remember in MyPrefs chooses MainActivity over Login. Consent runs as a chain of two results,
 * ActivityPermission2 and then StartPrivacyActivity. The launcher finishes once it has started the
 * next screen, or when the chain stops.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

// The app's start: the consent screens until they are agreed to, then Login, or MainActivity when Login was remembered.
public class LauncherActivity extends AppCompatActivity {
    private static final int PERMISSION = 1, PRIVACY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (agreed()) {
            start();
        } else {
            startActivityForResult(new Intent(this, ActivityPermission2.class), PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the permission screen, this checks the stored Agree value and not the result code,
        // so that screen has to save Agree before it returns; otherwise the app closes.
        if (requestCode == PERMISSION && agreed()) {
            startActivityForResult(new Intent(this, StartPrivacyActivity.class), PRIVACY);
        } else if (requestCode == PRIVACY && resultCode == RESULT_OK) {
            start();
        } else {
            finish();
        }
    }

    private boolean agreed() {
        // Calling equals on the literal makes a missing key, which is null, simply false.
        return "Agree".equals(getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Agree", null));
    }

    private void start() {
        // Anything but "On", an absent key included, sends the user to Login.
        boolean remembered = "On".equals(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Remember", null));
        startActivity(new Intent(this, remembered ? MainActivity.class : Login.class));
        finish();
    }
}

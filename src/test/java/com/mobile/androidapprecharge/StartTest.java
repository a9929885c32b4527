/*
 * Walks the app's start. LauncherActivity first starts ActivityPermission2 for consent and then
 * StartPrivacyActivity for the privacy terms, each for a result, and only then opens Login. A
 * stored Agree preference sends it straight to Login. Robolectric records started activities
 * rather than running them, so each test builds the next screen from the recorded intent and hands
 * its result back to the launcher with receiveResult. The last test checks the login form's field
 * errors.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughConsentToLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);

        ShadowActivity.IntentForResult permission = shadow.getNextStartedActivityForResult();
        // The consent screen is built from the launcher's recorded intent, so it receives whatever
        // extras the launcher sent.
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, permission.intent).setup().get();
        ((CheckBox) consent.findViewById(R.id.tnc)).setChecked(true);
        consent.findViewById(R.id.tv_agree).performClick();
        // The system's permission dialog answers.
        consent.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Consent finishes even though one of the two permissions is denied.
        assertTrue(consent.isFinishing());
        // Passing consent's own result code back lets the launcher move on to the privacy step.
        shadow.receiveResult(permission.intent, shadowOf(consent).getResultCode(), null);

        ShadowActivity.IntentForResult privacy = shadow.getNextStartedActivityForResult();
        StartPrivacyActivity start = Robolectric.buildActivity(StartPrivacyActivity.class, privacy.intent).setup().get();
        start.findViewById(R.id.startbtn).performClick();
        assertFalse(start.isFinishing()); // not before the box is ticked
        ((CheckBox) start.findViewById(R.id.start_checkbox1)).setChecked(true);
        start.findViewById(R.id.startbtn).performClick();
        shadow.receiveResult(privacy.intent, shadowOf(start).getResultCode(), null);

        // Login is started only after both results are back, and the launcher finishes behind it.
        assertEquals(Login.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void disagreeingEndsTheStart() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity.IntentForResult permission = shadowOf(launcher).getNextStartedActivityForResult();
        ActivityPermission2 consent = Robolectric.buildActivity(ActivityPermission2.class, permission.intent).setup().get();
        consent.findViewById(R.id.tv_disagree).performClick();
        // After a disagree the launcher finishes even though RESULT_OK is handed back, and no
        // privacy screen is requested.
        shadowOf(launcher).receiveResult(permission.intent, Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    @Test
    public void laterRunGoesStraightToLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).edit().putString("Agree", "Agree").commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Login is started plainly here, not for a result.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyFields() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The errors are set on the CustomTextInputLayout wrappers, not on the EditTexts.
        CustomTextInputLayout user = login.findViewById(R.id.CustomTextInputLayout);
        CustomTextInputLayout password = login.findViewById(R.id.CustomTextInputLayout2);
        login.findViewById(R.id.bttnLogin).performClick();
        assertEquals("Please enter valid Username", String.valueOf(user.getError()));

        ((EditText) login.findViewById(R.id.etUsername)).setText("retailer");
        login.findViewById(R.id.bttnLogin).performClick();
        // Typing a username clears its error before the password is checked.
        assertNull(user.getError());
        assertEquals("Please enter the password", String.valueOf(password.getError()));
    }
}

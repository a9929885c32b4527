/*
 * Shows a consent screen that links the terms and privacy text and then asks for contacts and
 * notification permissions. Agreeing needs the checkbox ticked. Once a permission result arrives,
 * "Agree" is stored under the key "Agree" in "MyPrefsUrl" and the screen closes. Disagreeing
 * stores "Disagree" and closes too. Both paths return RESULT_OK, so a caller has to read the
 * stored value to tell them apart.
 */
package com.mobile.androidapprecharge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

public class ActivityPermission2 extends AppCompatActivity {
    ConstraintLayout nextBtn;

    CheckBox tnc;

    /**
     * Both spans open ActivityTermAndPrivacy.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            startActivity(new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class));
        }
    };

    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            startActivity(new Intent(ActivityPermission2.this,ActivityTermAndPrivacy.class));
        }
    };

    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue,
                                   ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            final String link = clickableValue[i];
            final int startIndexOfLink = wholeValue.indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what routes taps to the spans; the transparent highlight keeps a
        // tapped phrase from showing a colored block.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    SharedPreferences SharedPrefsUrl;

    private static final int PERMISSION_REQUEST_CODE = 200;
    TextView tvData;
    ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission2);

        SharedPrefsUrl = getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);

        // findViews runs before tnc is assigned, which works because the listener reads tnc only
        // when tapped.
        findViews();

        TextView tvtandc = (TextView) findViewById(R.id.tvtandc);

        tnc = (CheckBox) findViewById(R.id.tnc);

        setClickableString(getString(R.string.terms_and_policy), tvtandc, new String[]{"Terms and condition", "Privacy Commitment"},
                new ClickableSpan[]{terms, privacy});




        tvData = (TextView) findViewById(R.id.tvData);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    private void findViews() {
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(v -> {
            if(tnc.isChecked()) {
                requestPermission(); // Code for permission
            }else{
                Toast.makeText(this, "Please accept the terms and conditions and privacy policy", Toast.LENGTH_SHORT).show();
            }
        });

        TextView tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(v -> {
            // Declining also reports RESULT_OK; only the stored "Disagree" marks the difference.
            setResult(Activity.RESULT_OK);
            final SharedPreferences.Editor editor = SharedPrefsUrl.edit();
            editor.putString("Agree", "Disagree");
            editor.commit();
            finish();
        });
    }


    private void requestPermission() {

        // The user's answer arrives in onRequestPermissionsResult with request code 200.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Agreement is recorded whether or not the permissions were granted
            if (grantResults.length > 0) {
                setResult(Activity.RESULT_OK);

                final SharedPreferences.Editor editor = SharedPrefsUrl.edit();
                editor.putString("Agree", "Agree");
                editor.commit();
                finish();
            }
        }
    }

    /**
     * Uses the default back behavior, which closes the screen without setting a result or writing
     * "Agree".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

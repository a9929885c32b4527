/*
 * A start screen that links to the terms and privacy page and lets the user continue only after
 * ticking a checkbox. setClickableString turns two phrases of a resource string into tappable
 * spans that open ActivityTermAndPrivacy. The checkbox listener keeps checkk in step with the box,
 * and the start button reads it to decide whether to finish with RESULT_OK.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class StartPrivacyActivity extends AppCompatActivity {

    /**
     * Starts false, so the start button does nothing until the checkbox has been ticked.
     */
    boolean checkk = false;
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class);
            startActivity(intent);

        }

    };


    /**
     * Opens the same activity as terms.
     */
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(StartPrivacyActivity.this, ActivityTermAndPrivacy.class);
            startActivity(intent);
        }

    };

    /**
     * Pairs clickableValue[i] with clickableSpans[i] and covers only the first place each phrase
     * occurs. For example, if "Terms of Service" starts at index 15, the span covers 15 to 31. A
     * phrase that is missing gives indexOf -1 and an invalid span range.
     */
    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, final ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = clickableValue[i];
            int startIndexOfLink = wholeValue.indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what sends taps to the spans, and the transparent highlight
        // removes the colored box behind a tapped phrase.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_privacy_layout);
        CheckBox start_checkbox1 = (CheckBox) findViewById(R.id.start_checkbox1);
        TextView startbtn = (TextView) findViewById(R.id.startbtn);
        TextView tvtandc = findViewById(R.id.tvtandc);

        // The text must contain both phrases below, spelled exactly the same.
        String wholetext = getString(R.string.terms_and_policy);
        setClickableString(wholetext, tvtandc, new String[]{"Terms of Service", "Privacy Policy"},
                new ClickableSpan[]{terms, privacy});

        start_checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    checkk = true;
                }else {
                    checkk = false;
                }
            }
        });
        startbtn.setOnClickListener(v -> {
            // An unticked box makes the tap do nothing; otherwise RESULT_OK goes to whichever
            // activity started this one for a result.
            if (checkk){
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

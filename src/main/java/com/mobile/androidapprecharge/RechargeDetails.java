/*
 * Builds one label-and-value row for each DETAILS entry from the starting Intent's extras, and
 * loads the logo from the "image" extra with Picasso. It collects the same rows into the text that
 * the share button sends through an ACTION_SEND chooser target.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

// The receipt of a recharge, from the extras that GridViewAdapter2 and GridViewAdapter11 hand on; its share button
// sends the same details as text.
public class RechargeDetails extends AppCompatActivity {
    /**
     * Each pair is a display label and the extra key it is read from; this order sets both the
     * on-screen order and the shared text.
     */
    private static final String[][] DETAILS = {{"Operator", "opname"}, {"Service", "service"}, {"Number", "number"},
            {"Amount", "amount"}, {"Status", "status"}, {"Date", "date"}, {"Transaction Id", "txnid"},
            {"Operator Ref", "Opref"}, {"Cashback", "cashback"}, {"Closing Balance", "closingBal"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);
        Intent in = getIntent();
        // The progress drawable shows while the logo loads, and nopreview shows if the load fails.
        Picasso.get().load(in.getStringExtra("image")).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into((ImageView) findViewById(R.id.imgLogo));
        LinearLayout llDetails = findViewById(R.id.llDetails);
        StringBuilder shareBody = new StringBuilder();
        for (String[] detail : DETAILS) {
            // Inflating against llDetails without attaching gives the row the container's layout
            // params; addView below attaches it once.
            View row = getLayoutInflater().inflate(R.layout.layout_label_value, llDetails, false);
            ((TextView) row.findViewById(R.id.tv_label)).setText(detail[0]);
            // A missing extra is null: the TextView shows it as empty, while StringBuilder appends
            // the word "null".
            String value = in.getStringExtra(detail[1]);
            ((TextView) row.findViewById(R.id.tv_value)).setText(value);
            llDetails.addView(row);
            // Each line reads "label: value", so the Amount label with "100" gives "Amount: 100".
            shareBody.append(detail[0]).append(": ").append(value).append("\n");
        }
        findViewById(R.id.bttnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                // The subject repeats the txnid extra, the value shown under Transaction Id.
                myIntent.putExtra(Intent.EXTRA_SUBJECT, "Recharge details for RechargeId: " + in.getStringExtra("txnid"));
                // trim drops the trailing newline left by the last line.
                myIntent.putExtra(Intent.EXTRA_TEXT, shareBody.toString().trim());
                startActivity(myIntent);
            }
        });
    }
}

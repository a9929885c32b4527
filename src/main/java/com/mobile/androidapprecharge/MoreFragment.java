/*
 * Builds the "More" screen: a news line coloured from preferences, an account-statement button and
 * a grid of menu entries chosen by the stored user type. gridViewString and gridViewImageId are
 * parallel arrays given to CustomGridViewActivity, so the label and icon at the same index form
 * one tile. Taps are dispatched on the label text, not on position, so a label must match its
 * branch string exactly to open anything. Logout clears preferences and returns to Login.
 */
package com.mobile.androidapprecharge;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

public class MoreFragment extends Fragment
{
    CustomGridViewActivity adapterViewAndroid;
    TextView tvNews;
    Button bttnAcstmt;
    String[] gridViewString;
    int[] gridViewImageId;
    SharedPreferences SharedPrefs;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.more_fragment, container, false);
        bttnAcstmt=(Button)rootview.findViewById(R.id.bttnAcstmt);
        // Reads the same "MyPrefs" store that MainActivity and the logout paths use.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        tvNews = (TextView)rootview.findViewById(R.id.tvNews);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color",null)));
        tvNews.setText(SharedPrefs.getString("news",null));
        // Marquee text in a TextView scrolls only while the view is selected.
        tvNews.setSelected(true) ;

// Opens the account statement screen directly. This button does not depend on user type.
bttnAcstmt.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), Acstmt.class));
    }
});
        // User types are compared exactly and are case-sensitive. Each branch builds fresh arrays
        // of equal length: Distributor has 13 entries, Super Distributor and Administrator have 14
        // each, Super Admin has 13 and the retail types have 7.
        if(SharedPrefs.getString("Usertype",null).equals("Distributor"))
        {
            gridViewString = new String[] {
                    "Create Package",
                    "Add Users",
                    "Credit & Debit",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout"
            };
            // Index-matched to the labels above. Create Package and Add Users share the adduser
            // icon, and Downline Transactions uses contact_us2.
            gridViewImageId = new int[] {
                    R.drawable.adduser,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.contact_us2,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout
            };
        }
        else if(SharedPrefs.getString("Usertype",null).equals("Super Distributor"))
        {
            // The same as the Distributor menu, with "Distributor List" inserted at index 3. That
            // shifts the later entries by one, so the icon array gains a second dislist at the
            // same place.
            gridViewString = new String[] {
                    "Create Package",
                    "Add Users",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout"
            };
            gridViewImageId = new int[] {
                    R.drawable.adduser,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.contact_us2,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout
            };
        }
        else if(SharedPrefs.getString("Usertype",null).equals("Administrator"))
        {
            // Administrator gets exactly the same 14 entries and icons as Super Distributor.
            gridViewString = new String[] {
                    "Create Package",
                    "Add Users",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout"
            };
            gridViewImageId = new int[] {
                    R.drawable.adduser,
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.contact_us2,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout
            };
        }
        else if(SharedPrefs.getString("Usertype",null).equals("Super Admin"))
        {
            // The same as the Super Distributor list without "Create Package", so "Add Users"
            // moves to index 0.
            gridViewString = new String[] {
                    "Add Users",
                    "Credit & Debit",
                    "Distributor List",
                    "Retailer List",
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Downline Transactions",
                    "Account Report",
                    "Payment Request",
                    "User Payment Request",
                    "Logout"
            };
            gridViewImageId = new int[] {
                    R.drawable.adduser,
                    R.drawable.credit,
                    R.drawable.dislist,
                    R.drawable.dislist,
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.contact_us2,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.userpaymentreq,
                    R.drawable.logout
            };
        }
        else if(SharedPrefs.getString("Usertype",null).equals("Retailer") || SharedPrefs.getString("Usertype",null).equals("User") || SharedPrefs.getString("Usertype",null).equals("API User"))
        {
            // Retailer, User and API User share this reduced 7-entry menu, with no user-management
            // or downline entries.
            gridViewString = new String[] {
                    "Commission",
                    "Bank Details",
                    "Recharge History",
                    "DMR History",
                    "Account Report",
                    "Payment Request",
                    "Logout"
            };
            gridViewImageId = new int[] {
                    R.drawable.comm,
                    R.drawable.bankdetails,
                    R.drawable.rechargetrans,
                    R.drawable.dmrtrans,
                    R.drawable.accountfills,
                    R.drawable.paymentreq,
                    R.drawable.logout
            };
        }
        // The adapter receives the host activity as its context along with both parallel arrays.
        adapterViewAndroid = new CustomGridViewActivity(getActivity(), gridViewString, gridViewImageId );
        GridView androidGridView=(GridView)rootview.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int i, long id)
            {

                // i is the tapped position, used to read its label. The if-else chain compares the
                // label against each branch in turn, and the first match wins.
                if(gridViewString[i].equals("Recharge History"))
                {
                    startActivity(new Intent(getActivity(), Rechargehistory.class));
                }

                else if(gridViewString[i].equals("DMR History"))
                {
                    startActivity(new Intent(getActivity(), Dmrhistory.class));
                }
                else if(gridViewString[i].equals("Create Package"))
                {
                    Intent myintent = new Intent(getActivity(), CreatePackage.class);
                    // Opened with request code 2000 from the fragment, so any result returns to
                    // this fragment rather than directly to the activity.
                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Add Users"))
                {
                    startActivity(new Intent(getActivity(), Adduser.class));
                }
                else if(gridViewString[i].equals("Credit & Debit"))
                {
                    startActivity(new Intent(getActivity(), CreditBalance.class));
                }
                else if(gridViewString[i].equals("Commission"))
                {
                    Intent myintent = new Intent(getActivity(), Comm.class);
                    // Commission, Payment Request and Bank Details each pass the extra
                    // "rechargetype" with the value "DTH".
                    myintent.putExtra("rechargetype","DTH");
                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Payment Request"))
                {
                    Intent myintent = new Intent(getActivity(), Paymentreq.class);
                    myintent.putExtra("rechargetype","DTH");
                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Bank Details"))
                {
                    Intent myintent = new Intent(getActivity(), Bankdetails.class);
                    myintent.putExtra("rechargetype","DTH");
                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Retailer List"))
                {
                    Intent myintent = new Intent(getActivity(), RetailerList.class);

                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Distributor List"))
                {
                    Intent myintent = new Intent(getActivity(), DistributorList.class);

                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Downline Transactions"))
                {
                    Intent myintent = new Intent(getActivity(), DownlineReport.class);

                    startActivityForResult(myintent, 2000);
                }

                else if(gridViewString[i].equals("Account Report"))
                {
                    Intent myintent = new Intent(getActivity(), AccountReport.class);

                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Add bank details"))
                {
                    startActivity(new Intent(getActivity(), AddBankDetails.class));
                }
                else if(gridViewString[i].equals("Add bank"))
                {
                    startActivity(new Intent(getActivity(), AddBank.class));
                }
                else if(gridViewString[i].equals("Bank list"))
                {
                    Intent myintent = new Intent(getActivity(), BankList.class);

                    startActivityForResult(myintent, 2000);
                }

                else if(gridViewString[i].equals("Bank details list"))
                {
                    Intent myintent = new Intent(getActivity(), BankDetalisList.class);

                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("User Payment Request"))
                {
                    Intent myintent = new Intent(getActivity(), UserPaymentRequest.class);

                    startActivityForResult(myintent, 2000);
                }
                else if(gridViewString[i].equals("Logout"))
                {
                    // Clears every key in MyPrefs synchronously. The notification rows that
                    // MainActivity's drawer logout deletes are not touched here.
                    getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();

                    Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                    Intent myIntent = new Intent(getActivity(), Login.class);
                    startActivityForResult(myIntent,2000);
                    // Finishes the host activity after starting Login so that Back cannot reach
                    // the signed-in screens.
                    getActivity().finish();
                }
            }
        }
        );
        return rootview;
    }
}

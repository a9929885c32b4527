/*
 * Drives the home screen of a recharge app. It reads the signed-in user's type and flags from the
 * "MyPrefs" SharedPreferences and builds two icon grids, one of services and one of reports, each
 * from a label array and an image array paired by index. Each tap is routed by comparing the
 * tapped label with English and translated literals. A login request built from the stored
 * credentials refreshes account data, and parseResult2 writes the returned XML fields back into
 * the same preferences. The views then read balances, news and slider images from there, so
 * preferences are the shared state between network callbacks and the UI. They must already hold
 * Usertype, Name, credentials and flags before the view is created.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The balance values fetched by each refresh appear for splashTimeOut and are then masked again. A
 * Timer started by loadslider advances the banner pager until onDestroyView cancels it.
 */
public class HomeFragment extends Fragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    RecyclerView recyclerView;
    /**
     * Destination list for parseResult. It is created in onCreateView before any parse can append
     * to it.
     */
    private ArrayList<GridItem2> mGridData;
    SharedPreferences SharedPrefs;
    View rootView;
    TextView tvHomeTitle, tvHomeTitle2;
    ProgressBar mProgressBar2, mProgressBar3;
    ViewPager viewPager;
    /**
     * Number of dot indicators. It equals the count of slider elements found by the last
     * loadslider run and bounds the loop in onPageSelected.
     */
    private int dotscount;
    LinearLayout lin4, lin6;
    TableLayout teb;
    TextView tvMain, tvDMT, tvNews;
    TableRow imgRefresh;
    /**
     * Holds one dot per slide and is rebuilt on every loadslider call. The page listener indexes
     * it by page position, so its length must match the pager's page count.
     */
    private ImageView[] dots;
    LinearLayout sliderDotspanel;
    /**
     * Labels for the bottom-sheet grid. Index i lines up with gridViewImageId3[i], so both arrays
     * must keep the same order and the same length of seven.
     */
    String[] gridViewString3;
    /**
     * Icons for the bottom-sheet grid, paired by index with gridViewString3.
     */
    int[] gridViewImageId3 = {
            R.drawable.people3, R.drawable.language, R.drawable.password,
            R.drawable.contact_us2, R.drawable.about_us, R.drawable.ic_privacy_policy_new, R.drawable.ic_logout_gif
    };
    /**
     * Slide image URLs. The array starts with length one, so a SliderTimer tick before any load
     * wraps straight back to page 0.
     */
    String[] urls = new String[1];
    /**
     * Stays -1 until loadslider parses the stored XML, then holds the number of slider elements
     * found.
     */
    int slidercount = -1;
    String strbalance = "";
    String strusertype = "";
    String email = "";
    String strname = "";
    String fail = "";
    String success = "";
    String pending = "";
    String refund = "";
    AlertDialog dialog;
    /**
     * Delay in milliseconds, 9 × 1000 = 9000, after which fetched balances are hidden again and
     * the refresh or check controls come back.
     */
    private static int splashTimeOut = 9 * 1000;
    /**
     * Timer for the slider. It is replaced on each loadslider run and cancelled in onDestroyView.
     */
    Timer timer;
    /**
     * gridViewString and gridViewImageId feed the services grid; gridViewString2 and
     * gridViewImageId2 feed the reports grid. Each label array must match its image array index
     * for index.
     */
    String[] gridViewString, gridViewString2;
    int[] gridViewImageId, gridViewImageId2;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        // This is the same preferences file that parseResult2 writes and that Logout clears.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        mProgressBar2 = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) rootView.findViewById(R.id.SliderDots);
        lin4 = (LinearLayout) rootView.findViewById(R.id.lin4);
        lin6 = (LinearLayout) rootView.findViewById(R.id.lin6);
        teb = (TableLayout) rootView.findViewById(R.id.teb);
        tvMain = (TextView) rootView.findViewById(R.id.tvMain);
        tvDMT = (TextView) rootView.findViewById(R.id.tvDMT);
        imgRefresh = (TableRow) rootView.findViewById(R.id.imgRefresh);
        // The two title views belong to the host activity's layout, not to this fragment's view,
        // so they are looked up through getActivity().
        tvHomeTitle = (TextView) getActivity().findViewById(R.id.tvHomeTitle);
        tvHomeTitle2 = (TextView) getActivity().findViewById(R.id.tvHomeTitle2);

        tvHomeTitle.setText(getResources().getString(R.string.Welcome));
        // For Name "N" and Usertype "Retailer" this shows "N - Retailer". String concatenation
        // turns a missing key into the text "null".
        tvHomeTitle2.setText(SharedPrefs.getString("Name", null) + " - " + SharedPrefs.getString("Usertype", null));
        // Selecting the TextView is what lets a marquee ellipsize setting scroll its text; an
        // unselected view does not run a marquee.
        tvHomeTitle2.setSelected(true);
        // Tapping the refresh row repeats the login call to pull fresh balances.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // User2 accounts get the lin4 section shown and the lin6 section hidden; other types keep
        // the layout defaults. Usertype must be stored, because getString returns null for a
        // missing key and equals cannot be called on null.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            lin4.setVisibility(View.VISIBLE);
        }
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            lin6.setVisibility(View.GONE);
        }

        // Every label is read from string resources, so its text follows the active locale. The
        // click handlers later compare these texts against literals in each supported language.
        String AddMoney = getResources().getString(R.string.AddMoney), PrepaidRecharge = getResources().getString(R.string.PrepaidRecharge), PostpaidRecharge = getResources().getString(R.string.Postpaid),
                Fiber = getResources().getString(R.string.Fiber), DTHRecharge = getResources().getString(R.string.DTHRecharge), DTHConnection = getResources().getString(R.string.DTHConnection);
        String ElectricityBill = getResources().getString(R.string.ElectricityBill), Landline = getResources().getString(R.string.Landline), PipedGas = getResources().getString(R.string.PipedGas),
                BookACylinder = getResources().getString(R.string.BookACylinder), PanCard = getResources().getString(R.string.PanCard),
                Bus = getResources().getString(R.string.Bus), Insurance = getResources().getString(R.string.Insurance), GooglePlayRecharge = getResources().getString(R.string.GooglePlayRecharge),
                Moneytransfer = getResources().getString(R.string.Moneytransfer), Aeps = getResources().getString(R.string.Aeps),
                MicroATM = getResources().getString(R.string.MicroAtm), Payout = getResources().getString(R.string.Payout), UpiQrCode = getResources().getString(R.string.UpiQrCode),
                TrainTicket = getResources().getString(R.string.TrainTicket), FlightBooking = getResources().getString(R.string.FlightBooking), Profile = getResources().getString(R.string.Profile),
                ChangeLanguage = getResources().getString(R.string.ChangeLanguage), ChangePassword = getResources().getString(R.string.ChangePassword),
                Notification = getResources().getString(R.string.Notification), ContactUs = getResources().getString(R.string.ContactUs), AboutUs = getResources().getString(R.string.AboutUs), Logout = getResources().getString(R.string.Logout);
        // There are three service sets. User2 gets two tiles. Otherwise, EnableGateway2 equal to
        // "yes" in any case puts Add Money first and gives twelve tiles, while any other value
        // gives eleven. EnableGateway2 must therefore be present for users who are not User2.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString = new String[]{
                    PrepaidRecharge, DTHRecharge,
            };
        } else if (SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes")) {
            gridViewString = new String[]{
                    AddMoney, PrepaidRecharge, DTHRecharge, Fiber, PostpaidRecharge,
                    ElectricityBill, DTHConnection, PipedGas, BookACylinder, Insurance, GooglePlayRecharge, PanCard
            };
        } else {
            gridViewString = new String[]{
                    PrepaidRecharge, DTHRecharge, Fiber, PostpaidRecharge,
                    ElectricityBill, DTHConnection, PipedGas, BookACylinder, Insurance, GooglePlayRecharge, PanCard
            };
        }

        // This makes the same three-way choice as the labels. The icons must stay in the same
        // order, because the adapter pairs gridViewString[i] with gridViewImageId[i].
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewImageId = new int[]{
                    R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif,
            };
        } else if (SharedPrefs.getString("EnableGateway2", null).equalsIgnoreCase("yes")) {
            gridViewImageId = new int[]{
                    R.drawable.ic_add_money_gif, R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif, R.drawable.ic_datacard_gif, R.drawable.ic_postpaid_gif,
                    R.drawable.ic_electricity_gtf, R.drawable.ic_dth_conn_gif, R.drawable.ic_piped_gas_gif, R.drawable.ic_gas_gif,
                    R.drawable.ic_insurance_gif, R.drawable.ic_google_play_gif, R.drawable.ic_pancard_gif,
            };
        } else {
            gridViewImageId = new int[]{
                    R.drawable.ic_prepaid_gif, R.drawable.ic_dth_gif, R.drawable.ic_datacard_gif, R.drawable.ic_postpaid_gif,
                    R.drawable.ic_electricity_gtf, R.drawable.ic_dth_conn_gif, R.drawable.ic_piped_gas_gif, R.drawable.ic_gas_gif,
                    R.drawable.ic_insurance_gif, R.drawable.ic_google_play_gif, R.drawable.ic_pancard_gif,
            };
        }


        // Privacy Policy is a fixed English literal rather than a resource, which is why its click
        // branch compares against that one spelling only.
        gridViewString3 = new String[]{
                Profile, ChangeLanguage, ChangePassword, ContactUs, AboutUs, "Privacy Policy", Logout
        };


        // Builds a fresh bottom sheet on every tap of the header table, so no sheet state carries
        // over between openings.
        teb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                // Inflated with a null parent because the dialog supplies its own container for
                // the view.
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.sheet_view_layout, null);
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                mBottomSheetDialog.show();
                MyGridView androidGridView3 = (MyGridView) sheetView.findViewById(R.id.grid_view_image_text3);
                final TableLayout layout = sheetView.findViewById(R.id.CheckBalance);
                final TextView tvName = sheetView.findViewById(R.id.tvName);
                final TextView tvSubtitle = sheetView.findViewById(R.id.tvSubtitle);
                // Shows the cached name and email at once. Both are refreshed from preferences
                // after a successful balance check.
                tvName.setText(SharedPrefs.getString("Name", null));
                tvSubtitle.setText(SharedPrefs.getString("Email", null));
                final TextView text1 = sheetView.findViewById(R.id.text1);
                final TextView text2 = sheetView.findViewById(R.id.text2);
                final TextView text3 = sheetView.findViewById(R.id.text3);
                final TextView text4 = sheetView.findViewById(R.id.text4);
                // This local progress bar shadows the field mProgressBar3, so the sheet's spinner
                // is driven only through this variable.
                final ProgressBar mProgressBar3 = (ProgressBar) sheetView.findViewById(R.id.progressBar3);
                final Button bttnCheck = (Button) sheetView.findViewById(R.id.bttnCheck);
                // Check Balance hides itself and shows a spinner. It then fetches the same login
                // response as refreshData but writes the balances into the sheet's own text views.
                bttnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData2();
                    }

                    private void refreshData2() {
                        try {
                            bttnCheck.setVisibility(View.GONE);
                            mProgressBar3.setVisibility(View.VISIBLE);

                            String FEED_URL = "";
                            // The query carries the stored username and password, URL-encoded as
                            // UTF-8. For example, a username "a b&c" is sent as "a+b%26c".
                            FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?"
                                    + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

                            WebService webService = new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                                @Override
                                public void onTaskDone(String responseData) {
                                    // parseResult2 returns 1 only when the first data element
                                    // reports status Success. Any other reply, including XML that
                                    // does not parse, yields 0 and the failure toast.
                                    Integer returnval = 0;
                                    returnval = parseResult2(responseData);
                                    if (returnval == 1) {
                                        // parseResult2 has just written Balance and Balance2, so
                                        // reading them from preferences shows the fresh values.
                                        // The HTML renders a bold rupee sign followed by the
                                        // amount in white.
                                        text2.setText(Html.fromHtml("<b>₹</b> <font color='#ffffff'>" + SharedPrefs.getString("Balance", null) + "</font>"));
                                        text4.setText(Html.fromHtml("<b>₹</b> <font color='#ffffff'>" + SharedPrefs.getString("Balance2", null) + "</font>"));
                                        tvName.setText(SharedPrefs.getString("Name", null));
                                        tvSubtitle.setText(SharedPrefs.getString("Email", null));
                                    } else {
                                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                                    }
                                    // The four balance views are shown whether or not the fetch
                                    // succeeded. After a failure they show whatever text they held
                                    // before.
                                    text1.setVisibility(View.VISIBLE);
                                    text2.setVisibility(View.VISIBLE);
                                    text3.setVisibility(View.VISIBLE);
                                    text4.setVisibility(View.VISIBLE);
                                    mProgressBar3.setVisibility(View.GONE);
                                    // After splashTimeOut, 9000 ms, the balances are hidden again
                                    // and the button returns, so each check displays its figures
                                    // for nine seconds.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bttnCheck.setVisibility(View.VISIBLE);
                                            text1.setVisibility(View.GONE);
                                            text2.setVisibility(View.GONE);
                                            text3.setVisibility(View.GONE);
                                            text4.setVisibility(View.GONE);
                                        }
                                    }, splashTimeOut);
                                }

                                // On a transport failure the balance views stay hidden and the
                                // button comes back at once, so the user can retry immediately.
                                @Override
                                public void onError() {
                                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                                    mProgressBar3.setVisibility(View.GONE);
                                    bttnCheck.setVisibility(View.VISIBLE);
                                }
                            });
                            webService.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The adapter gets the seven-entry label and icon arrays. The position i passed to
                // the click handler indexes gridViewString3 directly.
                CustomGridViewActivity3 adapterViewAndroid = new CustomGridViewActivity3(getActivity(), gridViewString3, gridViewImageId3);
                androidGridView3.setAdapter(adapterViewAndroid);

                // Routing goes by the displayed text, not the position, so each branch lists the
                // English label and its translations. A label that is not listed falls through to
                // the coming-soon toast.
                androidGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        if (gridViewString3[i].equals("Change Password") || gridViewString3[i].equals("પાસવર્ડ બદલો") ||
                                gridViewString3[i].equals("पासवर्ड बदलें") || gridViewString3[i].equals("चेंजपॅसवर्ड")) {

                            Intent a = new Intent(getActivity(), ChangePwd.class);
                            a.putExtra("rechargetype", "Mobile");
                            // Every launch here uses request code 2000, and this class does not
                            // override onActivityResult, so the result is not handled here.
                            startActivityForResult(a, 2000);
                            // The sheet is cancelled after the launch, so it is gone when the user
                            // comes back.
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Profile") || gridViewString3[i].equals("પ્રોફાઇલ") ||
                                gridViewString3[i].equals("\u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932") || gridViewString3[i].equals("प्रोफाइल")) {
                            Intent a = new Intent(getActivity(), EditProfile.class);
                            a.putExtra("rechargetype", "Mobile");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Change Language") || gridViewString3[i].equals("ભાષા બદલો") ||
                                gridViewString3[i].equals("भाषा बदलो") || gridViewString3[i].equals("भाषा बदला")) {
                            Intent a = new Intent(getActivity(), ChangeLanguage.class);
                            a.putExtra("rechargetype", "Mobile");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Mobile Tollfree")) {
                            Intent a = new Intent(getActivity(), SelectOperator.class);
                            a.putExtra("rechargetype", "Postpaid");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("DTH Tollfree")) {
                            Intent a = new Intent(getActivity(), DTH.class);
                            a.putExtra("rechargetype", "Electricity");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Privacy Policy")) {
                            Intent a = new Intent(getActivity(), ActivityTermAndPrivacy.class);
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("AboutUs") || gridViewString3[i].equals("\u0a85\u0aae\u0abe\u0ab0\u0abe \u0ab5\u0abf\u0ab6\u0ac7") || gridViewString3[i].equals("हमारे बारे में") || gridViewString3[i].equals("About Us")) {
                            Intent a = new Intent(getActivity(), AboutUs.class);
                            a.putExtra("rechargetype", "Gas");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Contact Us") || gridViewString3[i].equals("\u0a85\u0aae\u0abe\u0ab0\u0acb \u0ab8\u0a82\u0aaa\u0ab0\u0acd\u0a95 \u0a95\u0ab0\u0acb") || gridViewString3[i].equals("संपर्क करें") || gridViewString3[i].equals("संपर्क")) {
                            Intent a = new Intent(getActivity(), ContactUs.class);
                            a.putExtra("rechargetype", "Insurance");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Notification") || gridViewString3[i].equals("\u0ab8\u0ac2\u0a9a\u0aa8\u0abe") || gridViewString3[i].equals("\u0905\u0927\u093f\u0938\u0942\u091a\u0928\u093e") || gridViewString3[i].equals("\u0938\u0942\u091a\u0928\u093e")) {
                            Intent a = new Intent(getActivity(), Notification.class);
                            a.putExtra("rechargetype", "Insurance");
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                        } else if (gridViewString3[i].equals("Logout") || gridViewString3[i].equals("\u0ab2\u0ac9\u0a97 \u0a86\u0a89\u0a9f") || gridViewString3[i].equals("लॉग आउट") || gridViewString3[i].equals("बाहेर पडणे")) {
                            // Clears every key in MyPrefs, including the stored credentials and
                            // Usertype. commit writes synchronously before the Login screen
                            // starts.
                            getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(getActivity(), "Logout successfully", Toast.LENGTH_LONG).show();
                            Intent a = new Intent(getActivity(), Login.class);
                            startActivityForResult(a, 2000);
                            mBottomSheetDialog.cancel();
                            // Finishing the host activity removes the home screen from the back
                            // stack, so Back from Login does not return here.
                            getActivity().finish();
                        } else {
                            // Reached for any label that matches none of the literals above, for
                            // instance a translation not included in these lists.
                            Toast.makeText(getActivity(), getResources().getString(R.string.commingsoon), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // Both grids need the label and icon arrays assigned above, so these calls must come after
        // those blocks.
        search();
        search2();
        tvNews = (TextView) rootView.findViewById(R.id.tvNews);
        // The stored color must be a value Color.parseColor accepts, such as "#FF0000". A
        // malformed value makes parseColor throw IllegalArgumentException.
        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
        tvNews.setText(SharedPrefs.getString("news", null));
        tvNews.setSelected(true);
        // The list must exist before parseResult appends to it.
        mGridData = new ArrayList<>();
        // Starts the first account refresh. Its callback updates tvNews, which is why tvNews is
        // bound just above.
        refreshData();

        return rootView;
    }

    private void search() {
        // The adapter pairs gridViewString[i] with gridViewImageId[i], so the two arrays chosen in
        // onCreateView must have equal length.
        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString, gridViewImageId);
        MyGridView androidGridView = (MyGridView) rootView.findViewById(R.id.grid_view_image_text);
        androidGridView.setAdapter(adapterViewAndroid);
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Each branch checks the English text plus its translated forms. For example, if
                // PrepaidRecharge resolves to "Prepaid Recharge", that tile matches the Prepaid
                // branch below, whatever the active locale's spelling.
                if (gridViewString[i].equals("Add Money") || gridViewString[i].equals("પૈસા ઉમેરો") ||
                        gridViewString[i].equals("\u092a\u0948\u0938\u0947 \u091c\u094b\u0921\u093c\u0947\u0902") || gridViewString[i].equals("पैसे जोडा")) {
                    Intent a = new Intent(getActivity(), Addmoney.class);
                    a.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(a, 2000);

                } else if (gridViewString[i].equals("Prepaid Recharge") || gridViewString[i].equals("પ્રીપેડ રિચાર્જ") ||
                        gridViewString[i].equals("प्रीपेड रिचार्ज") || gridViewString[i].equals("प्रीपेड रिचार्ज")) {
                    // rechargetypelang carries the localized caption for display. rechargetype
                    // carries a fixed English key that is the same in every language, such as
                    // "Mobile" here.
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.Prepaid));
                    a.putExtra("rechargetype", "Mobile");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("DTH") || gridViewString[i].equals("ડીટીએચ રિચાર્જ") ||
                        gridViewString[i].equals("डीटीएच रिचार्ज") || gridViewString[i].equals("डीटीएच रिचार्ज")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.DTH));
                    a.putExtra("rechargetype", "DTH");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Fiber") || gridViewString[i].equals("ફાઇબર") ||
                        gridViewString[i].equals("रेशा") || gridViewString[i].equals("फायबर")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.DataCard));
                    a.putExtra("rechargetype", "Data Card");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Postpaid Recharge") || gridViewString[i].equals("પોસ્ટપેઇડ રિચાર્જ") ||
                        gridViewString[i].equals("पोस्टपेड रिचार्ज") || gridViewString[i].equals("पोस्टपेड रिचार्ज")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.Postpaid));
                    a.putExtra("rechargetype", "Postpaid");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Book A Cylinder") || gridViewString[i].equals("સિલિન્ડર બુક કરો") ||
                        gridViewString[i].equals("बुक ए सिलेंडर") || gridViewString[i].equals("बुक सिलेंडर")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.BookACylinder));
                    a.putExtra("rechargetype", "Book A Cylinder");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Electricity Bill") || gridViewString[i].equals("વીજળી બિલ") ||
                        gridViewString[i].equals("बिजली का बिल") || gridViewString[i].equals("वीज बिल")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.ElectricityBill));
                    a.putExtra("rechargetype", "Electricity");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Landline") || gridViewString[i].equals("લેન્ડલાઇન") ||
                        gridViewString[i].equals("लैंडलाइन") || gridViewString[i].equals("लँडलाईन")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.Landline));
                    a.putExtra("rechargetype", "Landline");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Piped Gas") || gridViewString[i].equals("પાઇપડ ગેસ") ||
                        gridViewString[i].equals("\u092a\u093e\u0907\u092a\u094d\u0921 \u0917\u0948\u0938") || gridViewString[i].equals("पाईप गॅस")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.PipedGas));
                    a.putExtra("rechargetype", "Piped Gas");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Book A Cylinder") || gridViewString[i].equals("સિલિન્ડર બુક કરો") ||
                        gridViewString[i].equals("बुक ए सिलेंडर") || gridViewString[i].equals("बुक सिलेंडर")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.BookACylinder));
                    a.putExtra("rechargetype", "Book A Cylinder");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("DTH Connection") || gridViewString[i].equals("ડીટીએચ કનેક્શન") ||
                        gridViewString[i].equals("डीटीएच कनेक्शन") || gridViewString[i].equals("डीटीएच कनेक्शन")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.DTHConnection));
                    a.putExtra("rechargetype", "DTH Connection");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Insurance") || gridViewString[i].equals("વીમા") ||
                        gridViewString[i].equals("बीमा") || gridViewString[i].equals("विमा")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetypelang", getResources().getString(R.string.Insurance));
                    a.putExtra("rechargetype", "Insurance");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Water bill")) {
                    Intent a = new Intent(getActivity(), SelectOperator.class);
                    a.putExtra("rechargetype", "Insurance");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Money transfer") || gridViewString[i].equals("મની ટ્રાન્સફર") ||
                        gridViewString[i].equals("मनी ट्रांसफर") || gridViewString[i].equals("पैसे हस्तांतरण")) {
                    Intent a = new Intent(getActivity(), SendMoney.class);
                    a.putExtra("rechargetype", "Insurance");
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Google Play Recharge") || gridViewString[i].equals("ગૂગલ પ્લે રિચાર્જ") ||
                        gridViewString[i].equals("गूगल प्ले रिचार्ज") || gridViewString[i].equals("गूगल प्ले रिचार्ज")) {
                    // Google Play and the entries below open their screens without extras, unlike
                    // the operator-based services.
                    Intent a = new Intent(getActivity(), ActivityGooglePlay.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("AePS")) {
                    Intent a = new Intent(getActivity(), AadhaarATMICICI.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Micro ATM")) {
                    Intent a = new Intent(getActivity(), MicroATM.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Payout")) {
                    Intent a = new Intent(getActivity(), PayoutToBank.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("UPI Qr Code")) {
                    Intent a = new Intent(getActivity(), ScanToPay.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString[i].equals("Flight Booking")) {
                    Intent a = new Intent(getActivity(), ActivityFlightSearch.class);
                    startActivityForResult(a, 2000);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.commingsoon), Toast.LENGTH_LONG).show();

                }

            }
        });
    }

    private void search2() {
        // The reports grid depends on Usertype. Distributor gets thirteen entries; Super
        // Distributor, Administrator and Super Admin get fourteen, adding Distributor List;
        // Retailer, User and API User get eight. Any other value leaves gridViewString2 unassigned
        // by this chain.
        if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest), "Complain List", getResources().getString(R.string.UserPaymentRequest)
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest), "Complain List", getResources().getString(R.string.UserPaymentRequest)
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest), "Complain List", getResources().getString(R.string.UserPaymentRequest)
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport), getResources().getString(R.string.AddUsers), getResources().getString(R.string.CreditBalance),
                    getResources().getString(R.string.TransactionReport),
                    getResources().getString(R.string.DistributorList),
                    getResources().getString(R.string.RetailerList),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.RechargeHistory), getResources().getString(R.string.DownlineTransactions), getResources().getString(R.string.AccountReport),
                    getResources().getString(R.string.PaymentRequest), "Complain List", getResources().getString(R.string.UserPaymentRequest)
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.TransactionReport), getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.AccountReport),
                    "Complain List", getResources().getString(R.string.PaymentRequest)
            };
        }

        // User2 is handled outside the chain above. It gets seven entries, without Complain List.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewString2 = new String[]{
                    getResources().getString(R.string.DailyReport),
                    getResources().getString(R.string.Commission), getResources().getString(R.string.BankDetails),
                    getResources().getString(R.string.TransactionReport), getResources().getString(R.string.RechargeHistory),
                    getResources().getString(R.string.AccountReport), getResources().getString(R.string.PaymentRequest)
            };
        }

        // The icon arrays mirror the label arrays one to one. The fourteen-entry groups use the
        // same list icon for both Distributor List and Retailer List.
        if (SharedPrefs.getString("Usertype", null).equals("User2")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_commisson_gif,
                    R.drawable.ic_bank_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif
            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Distributor")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif,
                    R.drawable.ic_dislist_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif,
                    R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif

            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Distributor")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif,
                    R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif,
                    R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif

            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Administrator")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif,
                    R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif,
                    R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif

            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Super Admin")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_add_user_gif, R.drawable.ic_credit_debit_gif, R.drawable.ic_transaction_report_gif,
                    R.drawable.ic_dislist_gif, R.drawable.ic_dislist_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif,
                    R.drawable.ic_recharge_history_gif, R.drawable.ic_downline_gif, R.drawable.ic_account_report_gif,
                    R.drawable.ic_payment_req_gif, R.drawable.compain_gif, R.drawable.ic_user_payment_request_gif

            };
        } else if (SharedPrefs.getString("Usertype", null).equals("Retailer") || SharedPrefs.getString("Usertype", null).equals("User") || SharedPrefs.getString("Usertype", null).equals("API User")) {
            gridViewImageId2 = new int[]{
                    R.drawable.ic_daily_report_gif, R.drawable.ic_commisson_gif, R.drawable.ic_bank_gif, R.drawable.ic_transaction_report_gif, R.drawable.ic_recharge_history_gif,
                    R.drawable.ic_account_report_gif,
                    R.drawable.compain_gif,
                    R.drawable.ic_payment_req_gif
            };
        }
        // Uses the same adapter class as the services grid, fed with the role-specific arrays.
        CustomGridViewActivity2 adapterViewAndroid = new CustomGridViewActivity2(getActivity(), gridViewString2, gridViewImageId2);
        MyGridView androidGridView2 = (MyGridView) rootView.findViewById(R.id.grid_view_image_text2);
        androidGridView2.setAdapter(adapterViewAndroid);
        androidGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Report screens are opened by label text, as in the services grid. Some use
                // startActivity and others startActivityForResult with code 2000; no result is
                // handled in this class.
                if (gridViewString2[i].equals("Recharge History") || gridViewString2[i].equals("રિચાર્જ હિસ્ટરી") ||
                        gridViewString2[i].equals("रिचार्ज हिस्ट्री") || gridViewString2[i].equals("रिचार्ज हिस्ट्री")) {
                    startActivity(new Intent(getActivity(), Rechargehistory.class));
                } else if (gridViewString2[i].equals("Daily Report") || gridViewString2[i].equals("દૈનિક રિપોર્ટ") ||
                        gridViewString2[i].equals("दैनिक रिपोर्ट") || gridViewString2[i].equals("दैनिक वृत्तान्त")) {
                    startActivity(new Intent(getActivity(), Acstmt.class));
                } else if (gridViewString2[i].equals("Create Package") || gridViewString2[i].equals("પેકેજ બનાવો") ||
                        gridViewString2[i].equals("पैकेज बनाएँ") || gridViewString2[i].equals("पॅकेज तयार करा")) {
                    startActivity(new Intent(getActivity(), CreatePackage.class));
                } else if (gridViewString2[i].equals("DMR History") || gridViewString2[i].equals("ડીએમઆર હિસ્ટરી") ||
                        gridViewString2[i].equals("DMR इतिहास") || gridViewString2[i].equals("डीएमआर इतिहास")) {
                    startActivity(new Intent(getActivity(), Dmrhistory.class));
                } else if (gridViewString2[i].equals("Add Users") || gridViewString2[i].equals("વપરાશકર્તા ઉમેરો") ||
                        gridViewString2[i].equals("\u0909\u092a\u092f\u094b\u0917\u0915\u0930\u094d\u0924\u093e \u091c\u094b\u0921\u093c\u0947\u0902") || gridViewString2[i].equals("अॅड्युसर")) {
                    startActivity(new Intent(getActivity(), Adduser.class));
                } else if (gridViewString2[i].equals("Credit Balance") || gridViewString2[i].equals("જમા-ઉધાર") ||
                        gridViewString2[i].equals("क्रेडिट डेबिट") || gridViewString2[i].equals("जमा खर्च")) {
                    startActivity(new Intent(getActivity(), CreditBalance.class));
                } else if (gridViewString2[i].equals("Commission") || gridViewString2[i].equals("કમિશન") ||
                        gridViewString2[i].equals("आयोग") || gridViewString2[i].equals("कमिशन")) {
                    // Commission, Payment Request and Bank Details pass rechargetype "DTH" as an
                    // extra.
                    Intent a = new Intent(getActivity(), Comm.class);
                    a.putExtra("rechargetype", "DTH");
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Payment Request") || gridViewString2[i].equals("ચુકવણીની વિનંતી") ||
                        gridViewString2[i].equals("भुगतान अनुरोध") || gridViewString2[i].equals("पैसे विनंती")) {
                    Intent a = new Intent(getActivity(), Paymentreq.class);
                    a.putExtra("rechargetype", "DTH");
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Account Report") || gridViewString2[i].equals("એકાઉન્ટ રિપોર્ટ") ||
                        gridViewString2[i].equals("खाता रिपोर्ट") || gridViewString2[i].equals("खाते अहवाल")) {
                    Intent a = new Intent(getActivity(), AccountReport.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Bank Details") || gridViewString2[i].equals("બેંકની વિગત") ||
                        gridViewString2[i].equals("बैंक विवरण") || gridViewString2[i].equals("बँकडेटेल्स")) {
                    Intent a = new Intent(getActivity(), Bankdetails.class);
                    a.putExtra("rechargetype", "DTH");
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Downline Transactions") || gridViewString2[i].equals("ડાઉનલાઈન ટ્રાંઝેક્શન્સ") ||
                        gridViewString2[i].equals("डाउनलाइन लेन-देन") || gridViewString2[i].equals("डाउनलाईन ट्रान्सेक्शन")) {
                    Intent a = new Intent(getActivity(), DownlineReport.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Distributor List") || gridViewString2[i].equals("\u0aa1\u0abf\u0ab8\u0acd\u0a9f\u0acd\u0ab0\u0abf\u0aac\u0acd\u0aaf\u0ac2\u0a9f\u0ab0 \u0ab2\u0abf\u0ab8\u0acd\u0a9f") ||
                        gridViewString2[i].equals("\u0935\u093f\u0924\u0930\u0915 \u0938\u0942\u091a\u0940") || gridViewString2[i].equals("वितरक यादी")) {
                    Intent a = new Intent(getActivity(), DistributorList.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Retailer List") || gridViewString2[i].equals("રિટેલર લિસ્ટ") ||
                        gridViewString2[i].equals("रिटेलर लिस्ट") || gridViewString2[i].equals("विक्रेता यादी")) {
                    Intent a = new Intent(getActivity(), RetailerList.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Bank details list")) {
                    Intent a = new Intent(getActivity(), BankDetalisList.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Add bank details")) {
                    startActivity(new Intent(getActivity(), AddBankDetails.class));
                } else if (gridViewString2[i].equals("Add bank")) {
                    startActivity(new Intent(getActivity(), AddBank.class));
                } else if (gridViewString2[i].equals("Bank list")) {
                    Intent a = new Intent(getActivity(), BankList.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("Complain List")) {
                    Intent a = new Intent(getActivity(), ComplainHistory.class);
                    startActivityForResult(a, 2000);
                } else if (gridViewString2[i].equals("User Payment Request") || gridViewString2[i].equals("વપરાશકર્તા ચૂકવણીની માંગ") ||
                        gridViewString2[i].equals("उपयोगकर्ता भुगतान") || gridViewString2[i].equals("यूजर पेमेंटमेंटची विनंती")) {
                    Intent a = new Intent(getActivity(), UserPaymentRequest.class);
                    startActivityForResult(a, 2000);
                } else {
                    // This message is hard-coded English text, unlike the resource-based message
                    // in the services grid.
                    Toast.makeText(getActivity(), "Coming soon", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on the Timer's background thread, so every ViewPager change is posted to the UI thread.
     */
    private class SliderTimer extends TimerTask {

        @Override
        public void run() {
            // isVisible is false while the fragment is hidden or detached, so ticks during that
            // time do nothing.
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps around: with three URLs the pages go 0, 1,
                        // 2, 0.
                        if (viewPager.getCurrentItem() < urls.length - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the login response cached under "images" and builds the banner slider from its slider
     * elements. Any exception, such as no cached XML yet, is caught and printed.
     */
    private void loadslider() {
        try {
            XMLParser parser = new XMLParser();
            String xml = SharedPrefs.getString("images", null);
            // XMLParser is a project helper; its result is used as a standard DOM Document.
            Document doc = parser.getDomElement(xml); // getting DOM element

            NodeList nl = doc.getElementsByTagName("slider");

            // urls is resized to exactly the number of slides, and each entry is the text of that
            // slide's sliderimage child.
            slidercount = nl.getLength();
            urls = new String[slidercount];
            // looping through all item nodes <slider>
            for (int i = 0; i < nl.getLength(); i++) {
                // getElementsByTagName returns Element nodes only, so the cast holds.
                Element e = (Element) nl.item(i);
                String image = parser.getValue(e, "sliderimage");
                urls[i] = image;
            }
            System.out.println("slidercount: " + slidercount);
            if (slidercount > 0) {
                viewPager.setVisibility(View.VISIBLE);
                sliderDotspanel.setVisibility(View.VISIBLE);
                // Old dots are removed first because loadslider runs after every successful
                // refresh. Without this the panel would gain another set of dots each time.
                if (sliderDotspanel.getChildCount() > 0) {
                    sliderDotspanel.removeAllViews();
                }
                // The adapter receives the freshly built urls array, so the page count equals
                // slidercount.
                ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), urls);
                viewPager.setAdapter(viewPagerAdapter);

                dotscount = nl.getLength();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }
                // Index 0 exists because this branch runs only when slidercount > 0. The first
                // page starts highlighted.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                // Clearing listeners first keeps a single listener per load, so refreshes do not
                // stack handlers that index an older dots array.
                viewPager.clearOnPageChangeListeners();
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot, then marks the selected one. position comes from an
                        // adapter built from urls, whose length equals dotscount.
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                        }
                        dots[position].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The old timer is cancelled so that only one timer drives the pager.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first advance comes after 4000 ms, then one every 6000 ms at a fixed rate.
                timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);
            } else {
                // An XML reply with no slider elements hides the pager and the dots entirely.
                viewPager.setVisibility(View.GONE);
                sliderDotspanel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes a grid to show all of its rows without inner scrolling, using the first child's height
     * as every row's height. The adapter must hold at least one item, because view 0 is always
     * built.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int items = listAdapter.getCount();
        int rows = 0;

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the child reports its natural
        // height.
        View listItem = listAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        float x = 1;
        // The row count uses integer division. For 7 items in 3 columns, 7 / 3 = 2, rows = 3, and
        // the height becomes 3 × the child height. With items ≤ columns the single measured height
        // is kept.
        if (items > columns) {
            x = items / columns;
            rows = (int) (x + 1);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Calls the login endpoint with the stored credentials. On success parseResult2 has already
     * refreshed preferences, and the callback paints balances, news and the slider from them.
     */
    private void refreshData() {
        try {
            String FEED_URL = "";

            FEED_URL = clsVariables.DomailUrl(getContext()) + "login.aspx?"
                    + "UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            WebService webService = new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer returnval = 0;
                    returnval = parseResult2(responseData);
                    if (returnval == 1) {
                        // Balances here use black text, unlike the white text in the bottom sheet;
                        // both use the same bold rupee prefix.
                        tvMain.setText(Html.fromHtml("<b>₹</b> <font color='#000000'>" + SharedPrefs.getString("Balance", null) + "</font>"));
                        tvDMT.setText(Html.fromHtml("<b>₹</b> <font color='#000000'>" + SharedPrefs.getString("Balance2", null) + "</font>"));
                        tvNews.setTextColor(Color.parseColor(SharedPrefs.getString("color", null)));
                        tvNews.setText(SharedPrefs.getString("news", null));
                        tvNews.setSelected(true);
                        // The slider is rebuilt from the XML just stored under "images", so it
                        // reflects the latest response.
                        loadslider();
                    } else {
                        Toast.makeText(getActivity(), "Failed to fetch data!", Toast.LENGTH_SHORT).show();
                    }
                    // The spinner is hidden on both outcomes of a completed request.
                    mProgressBar2.setVisibility(View.GONE);
                    // Nine seconds later the balances are masked with "-" and the refresh row
                    // returns. The values stay hidden until the next refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRefresh.setVisibility(View.VISIBLE);
                            tvMain.setText("-");
                            tvDMT.setText("-");
                        }
                    }, splashTimeOut);
                }

                @Override
                public void onError() {
                    // After a transport error no data changes, and the controls return
                    // immediately.
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar2.setVisibility(View.GONE);
                    imgRefresh.setVisibility(View.VISIBLE);
                }
            });
            // execute starts the request; the callbacks above run when it completes.
            webService.execute();
            // The spinner shows and the refresh row hides while the request is pending. Another
            // tap cannot be made until a callback restores the row.
            mProgressBar2.setVisibility(View.VISIBLE);
            imgRefresh.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a horizontal list. setHasFixedSize tells the RecyclerView that adapter changes do
     * not alter its own size.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recycler_view);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Joins the lines with their terminators dropped, so a stream holding "a\nb" returns "ab". It
     * then closes the stream.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        // Close stream
        if (null != stream) {
            stream.close();
        }
        return result;
    }


    /**
     * Turns each Recharge element of an XML reply into a GridItem2 and appends it to mGridData;
     * entries already in the list are kept. A reply with no Recharge elements shows a toast. A
     * parse error is printed, and the list keeps whatever was added before the error.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The string is encoded with the platform default charset and parsed from those bytes.
            Document doc = db.parse(new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    // Only element nodes are converted.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItem2 item = new GridItem2();
                        String Logo = "", Service = "", Id = "", Operator = "", Number = "", Cost = "", Amount = "", Status = "", OnlineId = "",
                                Date = "", OperatorId = "";
                        // Every getValue call needs its tag to exist in the element. A single
                        // missing tag throws and ends parsing at that record.
                        Logo = getValue("Logo", firstPersonElement);
                        Service = getValue("Service", firstPersonElement);
                        Id = getValue("Id", firstPersonElement);
                        Operator = getValue("Operator", firstPersonElement);
                        Number = getValue("Number", firstPersonElement);
                        Cost = getValue("Cost", firstPersonElement);
                        Amount = getValue("Amount", firstPersonElement);
                        Status = getValue("Status", firstPersonElement);
                        OnlineId = getValue("User", firstPersonElement);
                        Date = getValue("Date", firstPersonElement);
                        OperatorId = getValue("OperatorRef", firstPersonElement);


                        item.setServicetype(Service);
                        item.setImage(Logo);
                        item.setRechargeid(Id);
                        item.setOpname(Operator);
                        item.setNumber(Number);
                        item.setCost(Cost);
                        item.setAmount(Amount);
                        item.setStatus(Status);
                        item.setRechargedate(Date);
                        item.setOperatorid(OperatorId);
                        mGridData.add(item);

                    }
                }
            } else {
                Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 only when the first data element's status is exactly "Success"; in that case it
     * stores the element's fields in preferences and refreshes the title. Every other outcome
     * returns 0. A failure before the commit, such as malformed XML or a missing tag, leaves
     * preferences untouched.
     */
    private int parseResult2(String result) {
        try {
            System.out.println(result);

            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();

            // Only the first data element counts; any later ones are ignored.
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                // only the first <data> element is read
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = "";
                strstatus = getValue("status", firstPersonElement);

                // The message value is discarded, but the lookup still needs a message tag.
                // Without that tag getValue throws and the method returns 0.
                getValue("message", firstPersonElement);
                // The comparison is case-sensitive, so "success" counts as a failure.
                if (strstatus.equals("Success")) {
                    // These locals shadow the fields of the same names. The values reach the UI
                    // only through the preferences written below.
                    String strbalance = getValue("balance", firstPersonElement);
                    String strbalance2 = getValue("balance2", firstPersonElement);
                    String strusertype = getValue("usertype", firstPersonElement);
                    String email = getValue("email", firstPersonElement);
                    String strname = getValue("name", firstPersonElement);

                    String fail = getValue("f", firstPersonElement);
                    String success = getValue("s", firstPersonElement);
                    String pending = getValue("p", firstPersonElement);
                    String refund = getValue("r", firstPersonElement);
                    String color = getValue("color", firstPersonElement);
                    String news = getValue("news", firstPersonElement);
                    // Stores the entire raw response, not one tag, so that loadslider can later
                    // find the slider elements in it.
                    String images = result;
                    String EnableGateway = getValue("EnableGateway", firstPersonElement);
                    String MinRet = getValue("MinRet", firstPersonElement);
                    String MaxRet = getValue("MaxRet", firstPersonElement);
                    String MinDist = getValue("MinDist", firstPersonElement);
                    String MinSd = getValue("MinSd", firstPersonElement);
                    String MaxDist = getValue("MaxDist", firstPersonElement);
                    String MaxSd = getValue("MaxSd", firstPersonElement);
                    String MinAPIUser = getValue("MinAPIUser", firstPersonElement);
                    String MaxAPIUser = getValue("MaxAPIUser", firstPersonElement);
                    String MinUser = getValue("MinUser", firstPersonElement);
                    String MaxUser = getValue("MaxUser", firstPersonElement);
                    String whatsapp = getValue("whatsapp", firstPersonElement);
                    String EnableGateway2 = getValue("EnableGateway2", firstPersonElement);


                    SharedPreferences.Editor editor = SharedPrefs.edit();
                    editor.putString("fail", fail);
                    editor.putString("success", success);
                    editor.putString("pending", pending);
                    editor.putString("refund", refund);
                    editor.putString("color", color);
                    editor.putString("news", news);
                    editor.putString("images", images);
                    editor.putString("EnableGateway", EnableGateway);
                    editor.putString("MinRet", MinRet);
                    editor.putString("MaxRet", MaxRet);
                    editor.putString("MinDist", MinDist);
                    editor.putString("MaxDist", MaxDist);
                    editor.putString("MinSd", MinSd);
                    editor.putString("MaxSd", MaxSd);
                    editor.putString("MinAPIUser", MinAPIUser);
                    editor.putString("MaxAPIUser", MaxAPIUser);
                    editor.putString("MinUser", MinUser);
                    editor.putString("MaxUser", MaxUser);
                    editor.putString("whatsapp", whatsapp);
                    editor.putString("EnableGateway2", EnableGateway2);
                    editor.putString("Balance", strbalance);
                    editor.putString("Balance2", strbalance2);
                    editor.putString("Name", strname);
                    editor.putString("Email", email);
                    editor.putString("Usertype", strusertype);
                    // commit writes synchronously and returns only afterwards; the reads just
                    // below see the new Name and Usertype.
                    editor.commit();

                    // The header is refreshed here because the response may carry a different Name
                    // or Usertype.
                    tvHomeTitle.setText(getResources().getString(R.string.Welcome));
                    tvHomeTitle2.setText(SharedPrefs.getString("Name", null) + " - " + SharedPrefs.getString("Usertype", null));
                    tvHomeTitle2.setSelected(true);
                    return 1;
                }
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the text of the first descendant with the given tag. For example, it gives "Success"
     * for <status>Success</status>, or "" when that element has no children, as with <news/>. If
     * no such element exists, item(0) yields null and the chained call throws
     * NullPointerException, which both callers catch.
     */
    private static String getValue(String tag, Element element) {
        String OperatorRef = "";
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        // Only the first child node is read, so text split around a nested element yields only its
        // first piece.
        Node node = nodes.item(0);
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
}

/*
 * Lets a user look up and pay a piped-gas or LPG bill. onCreate shapes the form from the opcode in
 * the starting intent. The Fetch button sends a billinfo.aspx request, and the Recharge button
 * sends a MobRecharge.aspx request after a confirm dialog and, unless turned off, a PIN dialog. A
 * finished request stores the server text in responseMobile and posts a numbered message to
 * handler. The handler parses that text as XML: code 3 for a bill fetch, 1 for a payment, and 2, 4
 * or 5 for pick lists. Fields such as amount, field1, tvValue and adapter1 carry values from one
 * step to the next, so the order fetch, then pick agency or type an amount, then pay matters.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The starting intent must carry the "opcode" extra, because onCreate calls equalsIgnoreCase on it
 * with no null check. It should also carry "title", which is rendered as HTML in the header and in
 * the confirm dialog, and "image", the logo address Picasso loads.
 */
public class PipedGas extends AppCompatActivity {
    /**
     * etMobile holds the number sent as the number parameter. etDealerCode feeds field2 for the
     * spinner opcode. etGascode shows the chosen gas agency's name.
     */
    EditText etAmount, etMobile, etDealerCode, etGascode;
    Button bttnRecharge, bttnFetch;
    ImageView imgLogo, imgGascode;
    TextView tvOperator, tvAmount, tvHint, tvValue;
    /**
     * Shared instance from CustomProgress.getInstance(). Every request shows it before starting,
     * and each handler branch, or a WebService onError, hides it again.
     */
    CustomProgress customProgress;
    /**
     * Rebuilt by handler cases 2, 4 and 5 from the reply's Recharge elements, then handed to
     * MyAdapter, which keeps this same list reference as its original list.
     */
    private ArrayList<Product> mProductArrayList;
    /**
     * Text of the chosen booking type, sent as field1 for the spinner opcode. It stays "" until a
     * non-placeholder item is picked, and it keeps the last real choice if the placeholder is
     * picked again.
     */
    String field1="";
    /**
     * Label/value rows of the last successfully fetched bill. Handler case 3 replaces the list on
     * each successful fetch.
     */
    public ArrayList<GridItem> gridItems;
    private CustomAdapterFetchLabels customAdapterFetchLabels;
    LinearLayout liBilldetails, lin2, llGasCode, ll_amount;
    Spinner sp;
    /**
     * Index 0 is a placeholder. These exact texts are compared in the spinner listener and in the
     * Fetch validation, so a changed entry here must be changed there too.
     */
    String[] bookingTypes = {" - Select Booking Type - ", "Consumer No and Dealer Code", "LPG ID", "Mobile No"};
    ArrayAdapter<String> spinnerArrayAdapter;
    /**
     * Name of the last tapped row in the agency list. The list dialog's Ok button copies it into
     * etGascode, and it is null until a row has been tapped.
     */
    String sName;
    ProgressDialog progressDialog;
    RecyclerView recyclerview;
    /**
     * The "MyPrefs" file, read for Username, Password and pinsecurity whenever a request URL or
     * the PIN choice is built.
     */
    SharedPreferences SharedPrefs;
    AlertDialog alertDialog;
    /**
     * The PIN dialog. It is kept as a field so handler case 1 can cancel it once a payment
     * succeeds. It stays null when PIN entry is off.
     */
    AlertDialog dialog1;
    /**
     * Built by the handler's list cases and attached by listSelect to the search dialog's
     * ListView.
     */
    private MyAdapter adapter1;
    /**
     * responseMobile is the last raw reply or exception text, written just before each
     * sendEmptyMessage call. amount is the server-fixed bill amount: "0.000" until a fetch with
     * autoamount "yes", and reset to "0.000" after a successful payment.
     */
    String responseMobile="", opcode="", amount="0.000";

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what tells which reply format responseMobile holds. The sender picks it: 3 from
            // sendfillfetch, 1 from mobile_recharge2, 5 from mobile_recharge5, 2 from
            // mobile_recharge3 and 4 from mobile_recharge4.
            switch (msg.what) {
                // Hides the amount field and shows the reply's message whatever the status says.
                case 0:
                    customProgress.hideProgress();
                    etAmount.setVisibility(View.GONE);
                    try {
                        // normalize merges adjacent text nodes, so getValue, which reads only an
                        // element's first child, gets the whole text.
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        // Only the first data element is read. A reply without one hides the
                        // progress and shows nothing.
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            // getValue throws when a tag is absent. The catch below then shows
                            // that exception's message instead of the server message.
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Payment reply, expected as a data element with status and message.
                case 1:

                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // On success the form goes back to its pre-fetch state: number and
                            // amount cleared, amount back to "0.000", Fetch shown again, Recharge
                            // and the bill section hidden. The user can then start a new bill.
                            if (strstatus.equals("Success")) {

                                showCustomDialog(strmessage);
                                etMobile.getText().clear();
                                bttnFetch.setVisibility(View.VISIBLE);
                                bttnRecharge.setVisibility(View.GONE);
                                liBilldetails.setVisibility(View.GONE);
                                etAmount.getText().clear();
                                etAmount.setVisibility(View.GONE);
                                amount="0.000";
                                // dialog1 is only built when PIN entry is on. When it is on, its
                                // Ok button stays active until this point, so a failed payment
                                // leaves it open for another try.
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                }
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                    }
                    break;
                // Bill-fetch reply. The data element must hold status, message, autoamount and
                // amount. On success, message carries JSON text listing the bill's fields.
                case 3:
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        if (listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // All four tags are read before status is checked. A reply missing
                            // autoamount or amount, even a failure reply, ends in the catch below,
                            // which shows the lookup error.
                            String autoamount = getValue("autoamount", firstPersonElement);
                            String amount1 = getValue("amount", firstPersonElement);

                            if (strstatus.equals("Success")) {
                                gridItems = new ArrayList<>();
                                try {
                                    // For example, {"data":[{"label":"Name","value":"X"}]} yields
                                    // one GridItem named "Name" with value "X". A JSON error is
                                    // only printed: rows parsed so far are kept, and the bill
                                    // section is still shown.
                                    JSONObject obj = new JSONObject(strmessage);
                                    JSONArray m_jArry = obj.getJSONArray("data");

                                    for (int j = 0; j < m_jArry.length(); j++) {
                                        JSONObject jo_inside = m_jArry.getJSONObject(j);
                                        String label = jo_inside.getString("label");
                                        String value = jo_inside.getString("value");

                                        GridItem gridItem = new GridItem();
                                        gridItem.setName(label);
                                        gridItem.setValue(value);
                                        gridItems.add(gridItem);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A new adapter and layout manager are set on every successful
                                // fetch, so earlier bill rows never linger.
                                customAdapterFetchLabels = new CustomAdapterFetchLabels(PipedGas.this, gridItems);
                                recyclerview.setAdapter(customAdapterFetchLabels);
                                recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
                                // The server amount is always displayed, even when the user must
                                // type their own amount below.
                                tvAmount.setText("\u20B9 "+amount1);
                                bttnFetch.setVisibility(View.GONE);
                                bttnRecharge.setVisibility(View.VISIBLE);
                                liBilldetails.setVisibility(View.VISIBLE);
                                // "yes" in any case makes the server amount binding. With amount1
                                // "450.00", amount becomes "450.00" and etAmount is hidden, and
                                // since payment reads amount whenever etAmount is hidden, 450.00
                                // is sent. Otherwise etAmount is shown and its typed text is sent
                                // instead.
                                if (autoamount.equalsIgnoreCase("yes")) {
                                    amount=amount1;
                                    ll_amount.setVisibility(View.VISIBLE);
                                    etAmount.setVisibility(View.GONE);
                                } else {
                                    ll_amount.setVisibility(View.GONE);
                                    etAmount.setVisibility(View.VISIBLE);
                                    etAmount.requestFocus();
                                }
                            } else {

                                // An empty message falls back to the desc tag. Its own try/catch
                                // means a missing desc shows an empty dialog rather than an
                                // exception message.
                                if (strmessage.length() == 0) {

                                    String desc = "";
                                    try {
                                        desc = getValue("desc", firstPersonElement);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    showCustomDialog(desc);

                                } else {
                                    showCustomDialog(strmessage);
                                }
                            }
                        }
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());

                    }
                    break;
                // List reply from mobile_recharge3. Each Recharge element gives a Product whose
                // Bank is the Subdivision text, whose IFSCode is the Code text, plus its Id.
                case 2:
                    customProgress.hideProgress();
                    System.out.println("output.........." + responseMobile);
                    try {
                        mProductArrayList = new ArrayList<>();
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();
                        // getElementsByTagName returns matches in document order, so the list
                        // shows rows in the order the server sent them.
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                // Guards the cast to Element below.
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Subdivision",
                                            firstPersonElement);

                                    String IFSCode = getValue("Code", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank,IFSCode));
                                }
                            }
                            // The adapter is only replaced when at least one Recharge element came
                            // back. With none, listSelect shows whatever adapter1 held before.
                            adapter1 = new MyAdapter(PipedGas.this, mProductArrayList);
                        }
                        // The list dialog opens after any reply that parsed, even one with no
                        // rows.
                        listSelect();
                    } catch (Exception e) {
                        // A parse failure is only printed. The progress is already hidden and no
                        // dialog opens, because listSelect is skipped.
                        e.printStackTrace();
                    }
                    break;

                // Same as case 2, but rows come from the Name and Value tags. Replies arrive from
                // mobile_recharge4.
                case 4:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);

                    try {
                        mProductArrayList = new ArrayList<>();
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Name",
                                            firstPersonElement);

                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank,IFSCode));
                                }
                            }
                            adapter1 = new MyAdapter(PipedGas.this, mProductArrayList);
                        }
                        listSelect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Gas-agency list from SearchList, using the Name, Value and Id tags. Bank becomes
                // the agency name and IFSCode its code.
                case 5:
                    customProgress.hideProgress();
                    System.out.println("" + responseMobile);

                    try {
                        mProductArrayList = new ArrayList<>();
                        Document doc = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new InputSource(
                                        new ByteArrayInputStream(responseMobile.getBytes())));

                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                        if (listOfPersons.getLength() > 0) {

                            for (int s = 0; s < listOfPersons.getLength(); s++) {

                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                    Element firstPersonElement = (Element) firstPersonNode;

                                    String Bank = getValue("Name",
                                            firstPersonElement);

                                    String IFSCode = getValue("Value", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    mProductArrayList.add(new Product(Id, Bank,IFSCode));
                                }
                            }
                        }
                        // Unlike cases 2 and 4, the adapter is rebuilt even with zero rows, so an
                        // empty reply shows an empty list rather than an earlier one.
                        adapter1 = new MyAdapter(PipedGas.this, mProductArrayList);
                        listSelect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piped_gas);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Credentials and the pinsecurity switch are read from this store on each request, not
        // cached here.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        setTitle(getResources().getString(R.string.PipedGas));
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        customProgress = CustomProgress.getInstance();
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        // opcode drives the form. "INDANE" gets the booking-type spinner, "HPG" gets a number
        // field plus the agency picker, and any other value keeps the layout's default visibility.
        opcode = getIntent().getStringExtra("opcode");

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ll_amount= (LinearLayout)findViewById(R.id.ll_amount);
        liBilldetails = (LinearLayout) findViewById(R.id.liBilldetails);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnFetch = (Button) findViewById(R.id.bttnFetch);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        llGasCode = (LinearLayout) findViewById(R.id.llGasCode);
        etGascode = (EditText) findViewById(R.id.etGascode);
        tvValue = etGascode; // the agency as typed, until listSelect's list gives its code
        imgGascode = (ImageView) findViewById(R.id.imgGascode);
        tvHint = (TextView) findViewById(R.id.tvHint);
        etDealerCode = (EditText) findViewById(R.id.etDealerCode);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        sp = (Spinner) findViewById(R.id.sp);
        // Only this opcode gets an adapter. For others the spinner stays empty, so its listener
        // never fires, and getSelectedItemPosition returns AdapterView.INVALID_POSITION (-1),
        // which the Recharge button's position-0 check lets through.
        if(opcode.equalsIgnoreCase("INDANE")){
            spinnerArrayAdapter = new ArrayAdapter<String>(
                    getApplicationContext(), android.R.layout.simple_spinner_item, bookingTypes); //selected item will look like a spinner set from XML
            spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
            sp.setAdapter(spinnerArrayAdapter);
        }
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int i, long arg3) {
                // The placeholder is recognised by its text, so it must match bookingTypes[0].
                if (!parent.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select Booking Type - ")) {
                    field1 = parent.getItemAtPosition(i).toString();
                    etMobile.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    etDealerCode.setVisibility(View.GONE);
                    // Clearing both fields on every change keeps a value typed for one booking
                    // type from being sent under another.
                    etMobile.setText("");
                    etDealerCode.setText("");
                    etMobile.requestFocus();

                    // Only this type shows the dealer-code field. The other types hide it, but
                    // field2 is still sent, carrying whatever etDealerCode holds (cleared above).
                    if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {
                        etMobile.setHint("Consumer No");
                        tvHint.setText("Enter Consumer No. registered with Indane or proceed with Consumer No and Dealer Code");
                        etDealerCode.setVisibility(View.VISIBLE);
                    } else if (field1.equalsIgnoreCase("LPG ID")) {
                        etMobile.setHint("LPG ID");
                        tvHint.setText("Enter the last 16 digits of your LPG ID. Example: Enter 705xxxxxxxxxxx82 for LPG ID 3705xxxxxxxxxxx82");

                    } else if (field1.equalsIgnoreCase("Mobile No")) {
                        etMobile.setHint("Mobile No");
                        tvHint.setText("Enter Mobile no. Registered with Indane or proceed with LPG ID");
                    }

                } else {

                    // Choosing the placeholder hides all inputs, which the Fetch button later
                    // reports as "Please Select Type".
                    etMobile.setText("");
                    tvHint.setVisibility(View.GONE);
                    etDealerCode.setVisibility(View.GONE);
                    etMobile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The spinner row is shown and the number field hidden until a booking type is chosen.
        if(opcode.equalsIgnoreCase("INDANE")){
            lin2.setVisibility(View.VISIBLE);
            etMobile.setVisibility(View.GONE);
        }else if(opcode.equalsIgnoreCase("HPG")){
            etMobile.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            etMobile.setHint("Consumer No./ Mobile No./17-digit LPG ID");
            tvHint.setText("Enter Mobile No. registered with HP Gas or proceed with Consumer No./17-Digit LPG ID");
            llGasCode.setVisibility(View.VISIBLE);
            etGascode.setHint("Gas Agency");
        }
        // The icon and the agency field both open the agency search. SearchList only sends a
        // request when opcode is exactly "HPG", a case-sensitive match, unlike the checks here.
        imgGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchList();
            }
        });
        etGascode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchList();
            }
        });
        // Validation depends on which form onCreate built. The first failing field gets focus and
        // an error, and the handler returns before any request starts.
        bttnFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible spinner row means the spinner opcode. A visible number field there
                // means a real booking type was chosen.
                if (lin2.getVisibility() == View.VISIBLE){
                    if (etMobile.getVisibility() == View.VISIBLE) {
                        if (field1.equalsIgnoreCase("Consumer No and Dealer Code")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter Consumer No");
                                return;
                            }else if (etDealerCode.getText().toString().equals("")) {
                                etDealerCode.requestFocus();
                                etDealerCode.setError("Please Enter Dealer Code");
                                return;
                            }
                        } else if (field1.equalsIgnoreCase("LPG ID")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter LPG ID");
                                return;
                            }
                        } else if (field1.equalsIgnoreCase("Mobile No")) {
                            if (etMobile.getText().toString().equals("")) {
                                etMobile.requestFocus();
                                etMobile.setError("Please Enter Mobile No");
                                return;
                            }
                        }
                    }else {
                        showCustomDialog("Please Select Type");
                        return;
                    }
                }else if (opcode.equalsIgnoreCase("HPG")) {
                    if (etMobile.getText().toString().equals("")) {
                        etMobile.requestFocus();
                        etMobile.setError("Please Enter Consumer No./ Mobile No./17-digit LPG ID");
                        return;
                    }else if (etGascode.getText().toString().equals("")) {
                        etGascode.requestFocus();
                        etGascode.setError("Please Enter Gas Agency");
                        return;
                    }
                }else {
                    if (etMobile.getText().toString().equals("")) {
                        etMobile.requestFocus();
                        etMobile.setError("Please Enter Consumer number/LPG Id/Mobile No.");
                        return;
                    }
                }
                try {
                    // The progress shown here is hidden by handler case 3 or by the WebService
                    // onError callback.
                    customProgress.showProgress(PipedGas.this, getString(R.string.title_pleasewait), false);
                    // The URL is built on a new thread, reading the EditText contents from there.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                String otherUrl ="";

                                // Opcode-specific extras: the booking type and dealer code for the
                                // spinner opcode, and the agency code for "HPG". Other opcodes add
                                // nothing.
                                if (opcode.equalsIgnoreCase("INDANE")) {
                                    otherUrl = otherUrl + "&field1=" + URLEncoder.encode(field1, "UTF-8")+ "&field2=" + URLEncoder.encode(etDealerCode.getText().toString(), "UTF-8");
                                }
                                if (opcode.equalsIgnoreCase("HPG")) {
                                    otherUrl = otherUrl + "&field1=" +  URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                                }

                                // The operator code goes in unencoded, the other values
                                // URL-encoded. The reply reaches handler case 3 through
                                // sendfillfetch.
                                sendfillfetch(clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName="+
                                                URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                                                URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                                "&operatorcode="+opcode+"&number=" +
                                                URLEncoder.encode(etMobile.getText().toString(), "UTF-8")+otherUrl);

                            } catch (Exception e) {
                                e.printStackTrace();
                                responseMobile = e.getMessage();
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }).start();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        etMobile.setFocusable(true);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        // The title extra is rendered as HTML, and Picasso fetches the logo from the image extra.
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);

        // Checks the inputs, then shows a confirm dialog whose Submit leads to creditbalance,
        // directly or through the PIN dialog.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the booking-type placeholder. Without a spinner adapter the
                // position is -1, so this check does nothing for the other opcodes.
                if (sp.getSelectedItemPosition() == 0) {
                    showCustomDialog("Please select Distrct Type");
                    sp.requestFocus();
                    return;
                }
                if (etMobile.getText().toString().equals("")) {
                    etMobile.requestFocus();
                    etMobile.setError("Please enter number");
                    return;
                }
                // For the three opcodes listed, an amount must be typed and must not start with
                // "0". For example "0500" and "0" are refused, while "500" passes.
                if (opcode.equalsIgnoreCase("DGVCL") || opcode.equalsIgnoreCase("PGVCL") || opcode.equalsIgnoreCase("UGVCL")) {
                    if (etAmount.getText().toString().length() == 0) {
                        etAmount.requestFocus();
                        etAmount.setError("Please Enter Amount");
                        return;
                    } else if (etAmount.getText().toString().startsWith("0")) {
                        etAmount.requestFocus();
                        etAmount.setError("Please Enter Valid Amount");
                        return;
                    }

                }
                // Any visible amount field must be filled, whatever the opcode.
                if (etAmount.getVisibility() == View.VISIBLE) {
                    if (etAmount.getText().toString().equals("")) {
                        etAmount.requestFocus();
                        etAmount.setError("Please enter amount");
                        return;
                    }
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(PipedGas.this);
                View dialogView = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
                ImageView imgLogo = dialogView.findViewById(R.id.imgLogo);
                TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
                TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
                TextView tvMobile = dialogView.findViewById(R.id.tvMobile);

                tvOperator.setText(Html.fromHtml(title));
                // The same choice of amount as creditbalance: typed text when etAmount is visible,
                // otherwise the server amount kept in amount. The figure confirmed is therefore
                // the one sent.
                tvAmount.setText("₹ " + (etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount));
                tvMobile.setText(etMobile.getText().toString());

                Picasso.get().load(image).into(imgLogo);
                adb.setCancelable(false);
                adb.setView(dialogView);
                TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
                TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);
                // setCancelable(false) means only the Cancel and Submit views close this dialog.
                final AlertDialog dialog = adb.create();
                bttnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing preference counts as "on", so PIN entry is asked for unless
                        // the stored value is something else.
                        String value = SharedPrefs.getString("pinsecurity", "on");
                        if (value.equals("on")) {
                            final AlertDialog.Builder adb = new AlertDialog.Builder(PipedGas.this);
                            LayoutInflater adbInflater = getLayoutInflater();
                            View dialogView = adbInflater.inflate(R.layout.input_dailog2, null);
                            final EditText etRemarks2 = dialogView.findViewById(R.id.etRemarks2);
                            adb.setCancelable(false);
                            adb.setView(dialogView);
                            Button bttnCan = dialogView.findViewById(R.id.bttnCan);
                            Button bttnOK = dialogView.findViewById(R.id.bttnOK);
                            // Stored in the field so handler case 1 can cancel it after a
                            // successful payment.
                            dialog1 = adb.create();
                            bttnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each Ok tap starts a new payment request. The dialog is not
                                    // closed here; it stays open until a success reply cancels it
                                    // or the user presses Cancel.
                                    creditbalance(etRemarks2.getText().toString());
                                }
                            });
                            bttnCan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    etRemarks2.getText().clear();
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                            // The confirm dialog closes once the PIN dialog is up.
                            dialog.cancel();
                        } else {
                            // Without PIN entry an empty PIN is sent.
                            creditbalance("");
                            dialog.cancel();
                        }

                    }
                });
                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Builds the payment URL on a new thread and hands it to mobile_recharge2, whose reply reaches
     * handler case 1.
     */
    private void creditbalance(final String pin) {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String otherUrl ="";

                    // The same extras as the fetch. They come from the current field values, so
                    // they match the fetched bill only if the booking type, dealer code and agency
                    // were left unchanged.
                    if (opcode.equalsIgnoreCase("INDANE")) {
                        otherUrl = otherUrl + "&field1=" + URLEncoder.encode(field1, "UTF-8")+ "&field2=" + URLEncoder.encode(etDealerCode.getText().toString(), "UTF-8");
                    }
                    if (opcode.equalsIgnoreCase("HPG")) {
                        otherUrl = otherUrl + "&field1=" +  URLEncoder.encode(tvValue.getText().toString(), "UTF-8");
                    }
                    // Most values are URL-encoded. pinsecurity is appended raw, so a missing
                    // preference puts the text "null" into the URL.
                    mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName="
                            + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                            + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                            + "&circlecode=12&operatorcode="+opcode+"&number="
                            + URLEncoder.encode(etMobile.getText().toString(), "UTF-8") + "&amount="
                            + URLEncoder.encode(etAmount.getVisibility() == View.VISIBLE ? etAmount.getText().toString() : amount, "UTF-8")
                            + "&PIN="
                            + URLEncoder.encode(pin, "UTF-8")
                            + "&pinsecurity="
                            + SharedPrefs.getString("pinsecurity", null) + "&rechargeType=Piped Gas&dob=na"+otherUrl);

                } catch (Exception e) {
                    // Errors while building the URL become message 1 with the exception text. The
                    // handler then shows the resulting parse error, and the PIN dialog stays open.
                    e.printStackTrace();
                    responseMobile = e.getMessage();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Requests the gas-agency list from billparameters.aspx with type=gasagency. Its reply goes
     * through mobile_recharge5 to handler case 5, which opens listSelect.
     */
    private void SearchList() {
        try {
            customProgress = CustomProgress.getInstance();
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (opcode.equals("HPG")) {
                            mobile_recharge5(clsVariables.DomailUrl(getApplicationContext()) + "billparameters.aspx?UserName=" +
                                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                                    URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                    "&type=gasagency");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        responseMobile = e.getMessage();
                        // Case 5 cannot parse exception text and only prints the failure, so no
                        // list dialog opens.
                        handler.sendEmptyMessage(5);
                    }
                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends the payment URL through WebService and posts a successful reply as message 1.
     */
    private void mobile_recharge2(String myurl) {
        // the query string carries the credentials, so only the address part is logged
        System.out.println("Url: " + myurl.split("\\?")[0]);
        try {
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Same flow as mobile_recharge2, but the reply goes to handler case 3, the bill view.
     */
    private void sendfillfetch(String myurl) {
        System.out.println(myurl.split("\\?")[0]);
        try {
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile =response;
                    handler.sendEmptyMessage(3);
                }
                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile=ex.getMessage();
            handler.sendEmptyMessage(3);
        }
    }
    /**
     * A plain blocking GET that runs on whatever thread calls it, so it must be called off the
     * main thread, where Android refuses network access.
     */
    private void mobile_recharge3(String myurl) {

        try {
            System.out.println("url: " + myurl.split("\\?")[0]);
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            int statusCode = urlConnection.getResponseCode();
            // Only status 200 is read as a reply. Any other status posts the fixed text "Error in
            // request", and every outcome ends in handler case 2.
            if (statusCode == 200) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile = chunks;
                }
                handler.sendEmptyMessage(2);
            } else {
                responseMobile = "Error in request";
                handler.sendEmptyMessage(2);
            }
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * WebService request whose reply goes to handler case 4, the Name/Value list format.
     */
    private void mobile_recharge4(String myurl) {
        System.out.println(myurl.split("\\?")[0]);
        try {
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onError() {

                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(4);
        }
    }
    /**
     * WebService request whose reply goes to handler case 5, the gas-agency list.
     */
    private void mobile_recharge5(String myurl) {
        System.out.println(myurl.split("\\?")[0]);
        try {
            new WebService(PipedGas.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    responseMobile = response;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError() {
                    Toast.makeText(PipedGas.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Builds a fresh search dialog each time over adapter1. It points tvValue at the dialog's
     * tvIfsc view, so row taps write the agency code there. Later fetch and payment calls read the
     * code from that view, even after the dialog closes.
     */
    public void listSelect() {
        AlertDialog.Builder adb = new AlertDialog.Builder(PipedGas.this);
        LayoutInflater adbInflater = getLayoutInflater();
        View dialogView = adbInflater.inflate(R.layout.list_view, null);
        final EditText search = dialogView.findViewById(R.id.search);
        final ListView listView = dialogView.findViewById(R.id.listView);
        tvValue = dialogView.findViewById(R.id.tvIfsc);
        listView.setAdapter(adapter1);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke filters afresh from the adapter's original list, so deleting
                // text brings rows back.
                adapter1.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setCancelable(false) means only the Ok and Cancel buttons close the dialog.
        adb.setCancelable(false);
        adb.setView(dialogView);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Ok copies the tapped row's name into etGascode and places the cursor at its end.
                // The code to send is already in tvValue from the row tap.
                etGascode.setText(sName);
                int position = etGascode.length();
                Editable etext = etGascode.getText();
                Selection.setSelection(etext, position);
            }
        });
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = adb.create();
        // The dialog's buttons only exist once it is shown, so their colour is set in the show
        // listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog.show();
    }


    /**
     * Searchable list of Product rows. mOriginalValues holds the full list and mDisplayedValues
     * the rows now shown; both start as the same list object passed in.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        private ArrayList<Product> mDisplayedValues;
        private ArrayList<Product> mOriginalValues;

        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDisplayedValues.size();
        }

        /**
         * Returns the position, not the Product. Code needing the row reads mDisplayedValues
         * itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag, inflating ifsc_row
         * only when no view is passed in.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
                holder.tvName = (TextView) view.findViewById(R.id.tvName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvName.setText(mDisplayedValues.get(position).Bank);
            // The listener is replaced on every bind, so it uses this row's current position. It
            // reads mDisplayedValues at tap time, when the filtered list is current.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code goes to tvValue, the dialog's tvIfsc once listSelect has run, and
                    // the name to sName for the Ok button.
                    tvValue.setText(mDisplayedValues.get(position).IFSCode);
                    sName = mDisplayedValues.get(position).Bank;
                }
            });

            return view;
        }

        /**
         * A new Filter is made per call. Android runs performFiltering on a worker thread and
         * publishResults on the main thread.
         */
        public Filter getFilter() {

            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // The displayed list is swapped for the filter result, then the ListView
                    // redraws. The original list is left untouched.
                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();

                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    // Falls back to a copy of the displayed rows when no original list was given.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues);
                    }
            /********
             *
             *  If constraint(CharSequence that is received) is null or empty returns the mOriginalValues(Original) values
             *  else does the Filtering and returns FilteredArrList(Filtered)
             *
             ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        // An empty query returns the original list object itself, restoring every
                        // row.
                        results.values = mOriginalValues;
                    } else {
                        // A case-insensitive prefix match on the row name, using the default
                        // locale. For example, "am" keeps "Amrit" and "AMBIKA" but not "Kamal".
                        // Matches are copied into new Product objects.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }

        /**
         * Holds the row views found at inflate time, so getView skips findViewById on reused rows.
         */
        private class ViewHolder {
            TextView tvPrice, tvName;
            LinearLayout llContainer;
        }
    }

    /**
     * Returns the text of the first child of the first descendant named tag. For example,
     * <status>Success</status> gives "Success" and <desc/> gives "". When no such element exists,
     * item(0) is null and the call throws NullPointerException, which every caller here catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node == null) {
            OperatorRef = "";
        } else {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout, closed by its Ok button. The layout is inflated
     * against the content view for its layout parameters but not attached to it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        //finally creating the alert dialog and displaying it
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

    }
    /**
     * Returns true without inflating any menu, so the bar gets no extra items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The Up arrow enabled in onCreate reports android.R.id.home and simply finishes the screen.
     * Other ids go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home)
            return super.onOptionsItemSelected(item);
        finish();
        return true;
    }

}

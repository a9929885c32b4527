/*
 * Runs a screen for ordering a new DTH set-top box connection. On creation it downloads the
 * package list for the operator id passed in the intent and fills a spinner; choosing a package
 * shows its description, price and MRP and opens the customer form. The submit button checks the
 * fields in a fixed order, compares price with MRP, asks for confirmation, then sends the order as
 * a query-string request from a new thread. The reply text is stored in responseMobile and handler
 * message 1 parses it on the main thread, clearing the form on "Success". griditem and worldlist
 * are parallel lists, so a spinner position indexes both, and the fields Mrp and opcode are set on
 * selection and read when the order is sent.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the form state between the package selection, the validation on submit and the reply
 * handling, so the fields below are shared by several callbacks.
 */
public class DTHConnection extends AppCompatActivity {
    Spinner spPackage;
    TextView tvOperator, tvMRP;
    LinearLayout linearLayout, alldata;
    ImageView imgErrow, imgLogo;
    EditText etMobile, etFullName, etPincode, etInstallationAdrees, etPrice;
    TextView tvInformation;
    Button bttnRecharge;
    /**
     * PackageId receives the selected package's Id, which parseResult stores through setOpcode.
     */
    String Usertype = "", PackageId = "";
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Spinner labels, filled in the same order as griditem so that position N in one matches
     * position N in the other, with the placeholder at 0.
     */
    ArrayList<String> worldlist;
    ArrayAdapter<String> adapter, adapter1;
    public static final int RequestPermissionCode = 1;
    /**
     * Package records behind the spinner; entry 0 is the placeholder with opcode "0".
     */
    ArrayList<GridItem> griditem;
    /**
     * Wrap the name, mobile, pincode, address and price inputs in that order, going by the errors
     * each one shows; the first four are disabled after a successful order and re-enabled on the
     * next submit.
     */
    private CustomTextInputLayout CustomTextInputLayout, CustomTextInputLayout2, CustomTextInputLayout3, CustomTextInputLayout4, CustomTextInputLayout5;
    /**
     * responseMobile carries the last server reply, or an exception message, from the request code
     * to the handler; Mrp and price hold the selected package's values as strings.
     */
    String responseMobile = "", Mrp = "", price = "";
    ImageView imgpack;
    ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so
     * messages are handled on the main thread's looper, where touching views is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        System.out.println("OUTPUT:......." + responseMobile);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        String strstatus = null, strmessage = null;
                        if (listOfPersons != null && listOfPersons.getLength() > 0) {
                            for (int s = 0; s < 1; s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                Element firstPersonElement = (Element) firstPersonNode;
                                strstatus = getValue("status", firstPersonElement);
                                strmessage = getValue("message", firstPersonElement);
                                if (strstatus.equals("Success")) {
                                    showCustomDialog(strmessage);
                                } else {
                                    showCustomDialog(strmessage);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 1:
                    // Entered after each order attempt, whether the request returned text or
                    // threw; customProgress must already have been created by the submit dialog,
                    // because this branch hides it first.
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // The reply is parsed as XML; if responseMobile holds plain exception
                        // text, the parser throws and the catch below shows the parser's message
                        // instead.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        String strstatus = null, strmessage = null;
                        if (listOfPersons != null && listOfPersons.getLength() > 0) {
                            // Runs exactly once, so only the first data element is read, even if
                            // the reply holds several.
                            for (int s = 0; s < 1; s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                Element firstPersonElement = (Element) firstPersonNode;
                                // getValue returns "" for an empty tag but throws when the tag is
                                // missing, which lands in the catch below.
                                strstatus = getValue("status", firstPersonElement);
                                strmessage = getValue("message", firstPersonElement);
                                if (strstatus.equals("Success")) {
                                    // Returning the spinner to the placeholder at position 0 lets
                                    // the selection listener hide the detail panel when it fires
                                    // for that change.
                                    spPackage.setSelection(0);
                                    etPincode.setText("");
                                    etFullName.setText("");
                                    etMobile.setText("");
                                    etPrice.setText("");
                                    etInstallationAdrees.setText("");
                                    // Disabling the layouts after success keeps the cleared fields
                                    // from showing stale errors; the submit click turns them back
                                    // on before validating.
                                    CustomTextInputLayout.setEnabled(false);
                                    CustomTextInputLayout2.setEnabled(false);
                                    CustomTextInputLayout3.setEnabled(false);
                                    CustomTextInputLayout4.setEnabled(false);
                                    showCustomDialog(strmessage);
                                } else {
                                    showCustomDialog(strmessage);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };
    String no1 = "", operator1 = "", opcode = "", opid = "";
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthconnection);
        // Plays the slide-in animation pair for entering this screen.
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // The stored Username and Password are URL-encoded into both the package-list request and
        // the order request.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        setTitle("DTH Connection");
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The intent supplies an HTML title, a logo image URL and the operator id used to fetch
        // packages.
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        opid = getIntent().getStringExtra("id");
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etFullName = (EditText) findViewById(R.id.etFullName);
        etPincode = (EditText) findViewById(R.id.etPincode);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        etInstallationAdrees = (EditText) findViewById(R.id.etInstallationAdrees);
        etPrice = (EditText) findViewById(R.id.etPrice);
        spPackage = (Spinner) findViewById(R.id.spUsertype);
        linearLayout = (LinearLayout) findViewById(R.id.lin);
        tvInformation = (TextView) findViewById(R.id.tvInformation);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        alldata = (LinearLayout) findViewById(R.id.alldata);
        tvMRP = (TextView) findViewById(R.id.tvMRP);
        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        // Html.fromHtml renders any markup in the title instead of showing the raw tags.
        tvOperator.setText(Html.fromHtml(title));
        Picasso.get().load(image).into(imgLogo);
        CustomTextInputLayout = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout);
        CustomTextInputLayout2 = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout2);
        CustomTextInputLayout3 = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout3);
        CustomTextInputLayout4 = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout4);
        CustomTextInputLayout5 = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout5);
        // Starts the package download; the spinner gets its adapter only when the reply arrives,
        // so it stays empty until then.
        getsearch();
        // The arrow image beside the spinner just opens the spinner's dropdown.
        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spPackage.performClick();
            }
        });
        spPackage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The placeholder is recognised by its label text, which parseResult always puts
                // at position 0; any other position indexes griditem for the same package because
                // both lists were filled in step.
                String value = arg0.getItemAtPosition(position).toString();
                if (!value.equals(" - Select Set Top Box - ")) {
                    // The Id is only printed; the order request sends opcode, the operator code
                    // set further down.
                    PackageId = griditem.get(position).getOpcode();
                    System.out.println("Usertype: " + PackageId);
                    GridItem gridItemView = griditem.get(position);
                    alldata.setVisibility(View.VISIBLE);
                    etFullName.setEnabled(true);
                    etInstallationAdrees.setEnabled(true);
                    etMobile.setEnabled(true);
                    etPincode.setEnabled(true);
                    tvInformation.setText(gridItemView.getDesc());
                    // The package price pre-fills the editable price box, and the submit code
                    // reads the box rather than the price field, so any change the user makes is
                    // what gets checked and sent.
                    etPrice.setText(gridItemView.getPrice());
                    tvMRP.setText("MRP ₹ " + gridItemView.getMRP());
                    Mrp = gridItemView.getMRP();
                    opcode = gridItemView.getOperatorCode();
                    price = gridItemView.getPrice();
                } else {
                    // Choosing the placeholder hides the whole form, so no customer fields are
                    // shown until a package is picked.
                    alldata.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        etFullName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Typing in the name box clears any error left by a failed submit; the mobile and
                // address boxes below do the same for their own layouts.
                CustomTextInputLayout.setError(null);
                CustomTextInputLayout.setErrorEnabled(false);
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                CustomTextInputLayout2.setError(null);
                CustomTextInputLayout2.setErrorEnabled(false);
            }
        });
        etPincode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Unlike the other watchers, this one validates while typing: "5600" shows the
                // error and the sixth digit, as in "560001", clears it.
                if (s.length() != 6) {
                    CustomTextInputLayout3.setError("Please enter valid pincode");
                } else {
                    CustomTextInputLayout3.setError(null);
                    CustomTextInputLayout3.setErrorEnabled(false);
                }
            }
        });
        etInstallationAdrees.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                CustomTextInputLayout4.setError(null);
                CustomTextInputLayout4.setErrorEnabled(false);
            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // Runs the checks in order and stops at the first failure, so only one error shows at a
        // time.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enables the layouts disabled after a previous successful order, so that
                // setError can show again.
                CustomTextInputLayout.setEnabled(true);
                CustomTextInputLayout2.setEnabled(true);
                CustomTextInputLayout3.setEnabled(true);
                CustomTextInputLayout4.setEnabled(true);
                // Position 0 is the placeholder, so this test means no package has been chosen.
                if (spPackage.getSelectedItemPosition() == 0) {
                    spPackage.requestFocus();
                    showCustomDialog("Please select usertype");
                    return;
                } else if (etFullName.getText().toString().equals("")) {
                    CustomTextInputLayout.setError("Please enter name");
                    etFullName.requestFocus();
                    return;
                } else if (!(etMobile.getText().length() == 10)) {
                    CustomTextInputLayout2.setError("Please enter valid mobile number");
                    etMobile.requestFocus();
                    return;
                } else if (etPincode.getText().toString().equals("")) {
                    CustomTextInputLayout3.setError("Please enter area pincode");
                    etPincode.requestFocus();
                    return;
                } else if (etInstallationAdrees.getText().toString().equals("")) {
                    CustomTextInputLayout4.setError("Please enter installation address");
                    etInstallationAdrees.requestFocus();
                    return;
                } else {
                    int MRP;
                    int PRICE;
                    try {
                        // Both values must parse as whole numbers: with Mrp "1500", a price of
                        // "1200" or "1500" reaches the confirmation dialog, "1600" gets the price
                        // message below, and "12.5" or an empty box fails parsing with the same
                        // message.
                        MRP = Integer.parseInt(Mrp);
                        PRICE = Integer.parseInt(etPrice.getText().toString());
                    } catch (NumberFormatException ex) {
                        showCustomDialog("Please enter valid price");
                        return;
                    }
                    // the price may not exceed the MRP
                    if (PRICE == MRP || PRICE < MRP) {
                        etPrice.requestFocus();
                        // Builds a separate confirmation view; its imgLogo and tvOperator are
                        // locals that hide the activity fields of the same name, and they repeat
                        // the title, entered amount, mobile number and logo.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DTHConnection.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.confirm_recharge, null);
                        ImageView imgLogo = (ImageView) dialogView.findViewById(R.id.imgLogo);
                        TextView tvOperator = (TextView) dialogView.findViewById(R.id.tvOperator);
                        TextView tvAmount = (TextView) dialogView.findViewById(R.id.tvAmount);
                        TextView tvMobile = (TextView) dialogView.findViewById(R.id.tvMobile);
                        tvOperator.setText(Html.fromHtml(title));
                        tvAmount.setText("₹ " + etPrice.getText().toString());
                        tvMobile.setText(etMobile.getText().toString());
                        Picasso.get().load(image).into(imgLogo);
                        // With cancelling turned off, back presses and outside taps do nothing, so
                        // the dialog closes only through its two buttons.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setView(dialogView);
                        final TextView bttnCancel = (TextView) dialogView.findViewById(R.id.bttnCancel);
                        final TextView bttnSubmit = (TextView) dialogView.findViewById(R.id.bttnSubmit);
                        final AlertDialog dialog = alertDialogBuilder.create();
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the confirmation before the progress indicator appears,
                                // so the two are never shown together.
                                dialog.cancel();
                                // customProgress is first assigned here, and handler message 1 and
                                // the error callback both hide it, so they rely on this step
                                // having run.
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(DTHConnection.this, getString(R.string.title_pleasewait), false);
                                // The URL is built on a new thread, reading the form fields at the
                                // moment it runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Name, address and credentials are URL-encoded while
                                            // amount, pincode, mobile and MRP go in as typed; the
                                            // circle code is fixed at 12, and the mobile number is
                                            // sent twice, as CustMobile and as number.
                                            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=" +
                                                    opcode + "&amount=" + etPrice.getText().toString() + "&CustName=" + URLEncoder.encode(etFullName.getText().toString(), "UTF-8") + "&AreaPincode=" + etPincode.getText().toString() + "&CustMobile=" + etMobile.getText().toString() + "&MRP=" + Mrp + "&IAddress=" + URLEncoder.encode(etInstallationAdrees.getText().toString(), "UTF-8") + "&number=" + etMobile.getText().toString() + "&rechargeType=DTH Connection&dob=na");
                                        } catch (Exception ex) {
                                            // A failure while building the URL, such as encoding,
                                            // still goes to handler message 1, which hides the
                                            // progress and shows a message, so the screen does not
                                            // stay blocked.
                                            ex.printStackTrace();
                                            responseMobile = ex.getMessage();
                                            handler.sendEmptyMessage(1);
                                        }
                                    }
                                }).start();
                            }
                        });
                        bttnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        showCustomDialog("Please enter valid price");
                    }
                }
            }
        });
    }

    /**
     * Requests the package list for opid and fills the spinner when the reply arrives.
     */
    private void getsearch() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getdth.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&opid=" + opid;
            // Prints only the part before '?', so the query string with the encoded credentials
            // stays out of the log.
            System.out.println("Output:......" + FEED_URL.split("\\?")[0]);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            new WebService(DTHConnection.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer strstatus = 0;
                    // parseResult replaces griditem and worldlist with new lists, so a repeat call
                    // never duplicates entries.
                    parseResult(responseData);
                    strstatus = 1;
                    if (strstatus == 1) {
                        linearLayout.setVisibility(View.VISIBLE);
                        // The adapter is built from worldlist, tying each spinner position to the
                        // griditem entry at the same index.
                        adapter1 = new ArrayAdapter<>(DTHConnection.this, android.R.layout.simple_spinner_item, worldlist);
                        // The dropdown rows use the app's own layout while the closed spinner uses
                        // the platform's simple item layout.
                        adapter1.setDropDownViewResource(R.layout.simple_dialog);
                        spPackage.setAdapter(adapter1);
                    } else {
                        Toast.makeText(DTHConnection.this, responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(DTHConnection.this, "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // The progress bar is shown after the request is started; both callbacks hide it
            // again.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            // An encoding or setup failure here is only printed, leaving the spinner without an
            // adapter.
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the two parallel lists from an XML reply made of Recharge elements, each with MRP,
     * Price, Desc, Name, OperatorId, OperatorCode and Id child tags.
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);
            griditem = new ArrayList<>();
            worldlist = new ArrayList<>();
            // The placeholder goes in first, so real packages start at position 1 in both lists.
            GridItem item = new GridItem();
            item.setTitle(" - Select Set Top Box - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Set Top Box - ");
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons != null && listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();
                            String MRP = getValue("MRP", firstPersonElement);
                            String Price = getValue("Price", firstPersonElement);
                            String Desc = getValue("Desc", firstPersonElement);
                            String Name = getValue("Name", firstPersonElement);
                            String OperatorId = getValue("OperatorId", firstPersonElement);
                            String OperatorCode = getValue("OperatorCode", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            item.setMRP(MRP);
                            item.setDesc(Desc);
                            item.setName(Name);
                            item.setPrice(Price);
                            // The package Id is stored in the opcode slot, while the operator code
                            // has its own field, set on the next lines.
                            item.setOpcode(Id);
                            item.setOperatorId(OperatorId);
                            item.setOperatorCode(OperatorCode);
                            griditem.add(item);
                            worldlist.add(Name);
                        }
                    }
                } else {
                    // With no Recharge elements the lists keep only the placeholder, so the
                    // spinner still shows one entry.
                    Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // A parse failure, including a missing child tag in getValue, keeps whatever
                // packages were added before it, so the spinner may show a partial list.
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        switch (RC) {
            case RequestPermissionCode:
                if (PResult.length > 0 && PResult[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(DTHConnection.this, "Permission Canceled, Now your application cannot access CONTACTS.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2018) {
            if (resultCode == RESULT_OK) {
                new String(data.getStringExtra("Amount").trim());
            }
        } else {
            // Request code 7 carries a picked contact whose phone numbers are copied into the
            // mobile box.
            if (requestCode == 7) {
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor.moveToFirst()) {
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String TempContactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            // HAS_PHONE_NUMBER comes back as a string, "1" when the contact has at
                            // least one number.
                            String IDresult = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            int IDresultHolder = Integer.valueOf(IDresult);
                            if (IDresultHolder == 1) {
                                Cursor phoneCursor = getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + TempContactID,
                                                null, null);
                                // Each number overwrites the box, so with several numbers the last
                                // row read wins.
                                while (phoneCursor.moveToNext()) {
                                    String TempNumberHolder = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // Longer numbers keep only their last ten characters, so a
                                    // 13-character number with a three-character country prefix
                                    // becomes its final ten digits.
                                    if (TempNumberHolder.length() > 10) {
                                        String mynumber = TempNumberHolder;
                                        String Fullnumber = mynumber.substring(mynumber.length() - 10);
                                        etMobile.setText(Fullnumber);
                                    } else {
                                        etMobile.setText(TempNumberHolder);
                                    }

                                }
                                phoneCursor.close();
                            }
                        }
                        cursor.close();
                    } catch (Exception ex) {
                        // Any failure while reading the contact is only printed, leaving the
                        // mobile box unchanged.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the order request and routes its reply to handler message 1 through responseMobile.
     */
    private void mobile_recharge2(final String myurl) {
        System.out.println("ou..." + myurl.split("\\?")[0]);
        try {
            new WebService(DTHConnection.this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The reply is stored before the message is posted, because the handler reads
                    // responseMobile rather than the message.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    // On a request error no handler message is sent, so the form stays filled and
                    // only a toast and the hidden progress mark the failure.
                    Toast.makeText(DTHConnection.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            // A failure while creating the request reaches the same handler path, with the
            // exception text standing in for the reply.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the text of the first descendant of element with the given tag, at any depth; for
     * example <status>Success</status> gives "Success", and an empty <message/> gives "".
     */
    private static String getValue(String tag, Element element) {
        // When no such tag exists, item(0) returns null and getChildNodes then throws a
        // NullPointerException, which each caller catches.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            // Only the first child is read, so text split by a comment or a nested element yields
            // just its first piece.
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows messagetxt in the app's own dialog layout with a single OK button.
     */
    private void showCustomDialog(String messagetxt) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view as parent with attachToRoot false lets the layout's parameters
        // resolve without adding the view to the screen.
        View dialogView = inflater.inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(DTHConnection.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // OK only hides the dialog, and each call builds a new one.
                alertDialog.hide();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, but no items are added here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a user type a mobile number and tap a QR icon in a custom action bar, checking both against
 * a remote service that answers in XML. Entering the tenth digit calls checkmobile, whose reply is
 * stored in responseMobile and then parsed by handler, which opens a dialog for a failed lookup or
 * for the user's own number. The QR icon calls getsearch, which sends the stored login to a
 * profile endpoint and passes the reply to parseResult. Both paths share pBar3 as a busy
 * indicator, and every dialog comes from showCustomDialog.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ScanToPay extends AppCompatActivity {
    EditText etMobile;
    /**
     * Login details are read from the "MyPrefs" store under the keys "Username", "Password" and
     * "MobileNo"; this field is set in onCreate before any request can be made.
     */
    SharedPreferences SharedPrefs;
    TextView tvQRCodetext;
    ImageView tvQRCodeimage;
    ProgressBar pBar3;

    /**
     * Hides the spinner each time the activity becomes visible again; pBar3 is already set here
     * because onCreate runs before onStart.
     */
    @Override
    protected void onStart() {
        pBar3.setVisibility(View.GONE);
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scantopay);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // The view is inflated with no parent, and the action bar hosts it as its custom view; its
        // back, QR and balance views are wired up below.
        View mCustomView = mInflater.inflate(R.layout.actionbarlayout, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(mCustomView);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        final TextView mTitleTextView = mCustomView.findViewById(R.id.title_text);
        mTitleTextView.setText("Scan To Pay");
        ImageView imgBack = mCustomView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                finish();
            }

        });
        ImageView qrcodeimage = mCustomView.findViewById(R.id.qrcodeimage);
        qrcodeimage.setVisibility(View.VISIBLE);
        qrcodeimage.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The spinner is shown before the request, and parseResult or onError hides it
                // again.
                pBar3.setVisibility(View.VISIBLE);
                getsearch();
            }

        });
        TextView tvBalance = mCustomView.findViewById(R.id.tvBalance);
        tvBalance.setVisibility(View.GONE);

        etMobile = (EditText) findViewById(R.id.etMobile);

        tvQRCodetext = (TextView) findViewById(R.id.tvQRCodetext);
        tvQRCodeimage = (ImageView) findViewById(R.id.tvQRCodeimage);
        pBar3 = (ProgressBar) findViewById(R.id.pBar3);


        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check runs on every edit whose result is exactly 10 characters, so typing
                // the tenth digit sends a request, an eleventh does not, and deleting back to ten
                // sends another.
                if (etMobile.length() == 10) {
                    pBar3.setVisibility(View.VISIBLE);
                    // The entered text is appended to the query string as typed, without URL
                    // encoding.
                    checkmobile(clsVariables.DomailUrl(getApplicationContext()) + "checkmobile.aspx?MobileNo=" + etMobile.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvQRCodetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvQRCodeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Builds the profile URL from the stored username and password, encoded with the one-argument
     * URLEncoder.encode, and sends the reply to parseResult; a failed request only hides the
     * spinner.
     */
    private void getsearch() {
        String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getprofile.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null)) + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null));
        new WebService(ScanToPay.this, FEED_URL, new OnTaskDoneListener() {

            public void onTaskDone(String responseData) {
                parseResult(responseData);
            }

            public void onError() {
                pBar3.setVisibility(View.GONE);
            }
        }).execute();
    }

    /**
     * Hides the spinner, then reads status from the first data element and shows a toast unless it
     * equals "Success" exactly, so case counts here. A reply with no data element does nothing,
     * and a reply that cannot be parsed is shown through showCustomDialog with the exception
     * message.
     */
    private void parseResult(String result) {
        try {
            System.out.println("OUTPUT:.........." + result);
            pBar3.setVisibility(View.GONE);
            Document doc = null;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("data");
                if (listOfPersons.getLength() > 0) {
                    Node firstPersonNode = listOfPersons.item(0);
                    Element firstPersonElement = (Element) firstPersonNode;
                    String strstatus = getValue("status", firstPersonElement);
                    String strmessage = getValue("message", firstPersonElement);
                    if (!strstatus.equals("Success")) {
                        Toast.makeText(ScanToPay.this, "We can't find your mobile number", Toast.LENGTH_SHORT).show();
                        pBar3.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                showCustomDialog(ex.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the number lookup; the reply is not parsed here but handed to handler through
     * responseMobile and message 0.
     */
    public void checkmobile(String myurl) {
        try {
            // Splitting on "?" prints only the address part, so the query parameters are not
            // logged.
            System.out.println(myurl.split("\\?")[0]);
            pBar3.setVisibility(View.VISIBLE);
            new WebService(ScanToPay.this, myurl, new OnTaskDoneListener() {

                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // Message 0 is the only code handleMessage acts on, so any other value would
                    // leave the reply unread.
                    handler.sendEmptyMessage(0);
                }

                public void onError() {
                    Toast.makeText(ScanToPay.this, "Error", Toast.LENGTH_SHORT).show();
                    pBar3.setVisibility(View.GONE);
                }
            }).execute();
        } catch (Exception ex) {
            // A failure while starting the request goes down the same path: the exception message
            // replaces the reply, fails to parse as XML, and the resulting parse error is shown in
            // a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Parses responseMobile from the first data element. On a "Success" status (any case) it hides
     * the spinner and warns only if the entered number equals the stored "MobileNo"; on any other
     * status it shows the server's message. A parse failure or a missing tag ends in the catch
     * block, which shows the exception message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    Document doc = null;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        if (strstatus.equalsIgnoreCase("Success")) {
                            String strid = getValue("id", firstPersonElement);
                            String strname = getValue("name", firstPersonElement);
                            pBar3.setVisibility(View.GONE);
                            // The fallback is the text "null", so with no stored number this
                            // matches only if the field contains that exact text.
                            if (SharedPrefs.getString("MobileNo", "null").equalsIgnoreCase(etMobile.getText().toString())){
                                showCustomDialog("Your own mobile number");
                            }
                        } else {


                            String strmessage = getValue("message", firstPersonElement);
                            pBar3.setVisibility(View.GONE);
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * Holds the last lookup reply, or an exception message, between checkmobile and handler.
     */
    String responseMobile = "";

    /**
     * Returns the text of the first child of the first element named tag, or "" if that element is
     * empty; if the tag is missing, item(0) is null and the call throws, which the callers catch.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {


            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Inflates my_dialog against the content view only for layout parameters (it is not attached),
     * shows it, and makes the OK button dismiss that same dialog.
     */
    private void showCustomDialog(String messagetxt) {


        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}

/*
 * Lets the user recharge a Google Play balance for a mobile number. The recharge button in
 * onCreate checks the two input fields and shows a confirmation dialog. If the pinsecurity
 * preference is on, it then shows a second dialog that asks for a PIN. creditbalance builds the
 * request URL on a worker thread and passes it to WebService through mobile_recharge2. The reply
 * is stored in responseMobile, and handler is sent message 1; handler parses the reply as XML and
 * shows its message with showCustomDialog. responseMobile and dialog1 are the state that these
 * steps share.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ActivityGooglePlay extends AppCompatActivity {
    public static final int RequestPermissionCode = 1;
    Button bttnOffer;

    Button bttnPlan;
    Button bttnRecharge;
    CustomProgress customProgress;
    /**
     * Holds the PIN dialog so that handler can cancel it after a successful recharge. It is only
     * assigned on the PIN path, so it stays null when PIN security is off.
     */
    AlertDialog dialog1;
    EditText etAmount;
    EditText etMobile;
    ImageView imgLogo;
    TextView tvOperator;
    /**
     * Written by the worker thread or the WebService callback before a message is sent, then read
     * by handler. When it holds text that is not XML, such as an exception message, the parse
     * throws and the parser's own error text is shown instead.
     */
    String responseMobile = "";
    SharedPreferences SharedPrefs;
    ProgressDialog progressDialog;
    String GPR = "";
    String Mobile = "";

    /**
     * Created together with the activity, so it handles messages on the thread that built the
     * activity. That is where dialogs and fields can be touched after the background request ends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 1 and 0 parse the reply the same way. Only case 1 clears the inputs and closes
            // dialog1 on success.
            switch (msg.what) {
                case 1:
                    System.out.println("output: " + responseMobile);
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        // The reply is expected to be a document containing at least one data
                        // element with status and message children. Only the first data element is
                        // read.
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        // When there is no data element, nothing is shown. The progress indicator
                        // has already been hidden above.
                        if (nodeList.getLength() > 0) {
                            Node node = nodeList.item(0);
                            Element element = (Element) node;
                            String strstatus = getValue("status", element);
                            String strmessage = getValue("message", element);
                            // The comparison is exact and case-sensitive, so only the literal
                            // "Success" takes the clearing branch. Any other status just shows the
                            // message and keeps the inputs for another try.
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                etMobile.getText().clear();
                                etAmount.getText().clear();
                                // On the PIN path the PIN dialog is still open at this point, so
                                // it is closed here.
                                if (dialog1 != null) {
                                    dialog1.cancel();
                                    return;
                                }
                                return;
                            }
                            showCustomDialog(strmessage);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                        return;
                    }
                case 0:
                    customProgress.hideProgress();
                    try {
                        System.out.println("OUTPUT:......." + responseMobile);
                        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                        Document doc = dBuilder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList nodeList = doc.getElementsByTagName("data");
                        if (nodeList.getLength() > 0) {
                            Node node = nodeList.item(0);
                            Element element = (Element) node;
                            String strstatus = getValue("status", element);
                            String strmessage = getValue("message", element);
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                return;
                            } else {
                                showCustomDialog(strmessage);
                                return;
                            }
                        }
                        return;
                    } catch (Exception e) {
                        showCustomDialog(e.getMessage());
                        return;
                    }
                // Any other message code is ignored.
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // Supplies pinsecurity, Username and Password, which are read later in this class.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        customProgress = CustomProgress.getInstance();
        setTitle(getResources().getString(R.string.GooglePlayRecharge));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etAmount = (EditText) findViewById(R.id.etAmount);
        etMobile = (EditText) findViewById(R.id.etMobile);
        bttnRecharge = (Button) findViewById(R.id.bttnRecharge);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        imgLogo = (ImageView) findViewById(R.id.google);
        // Validation runs in this order: mobile first, then amount. Only empty text is rejected,
        // so any other text goes on to the confirmation.
        bttnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etMobile.getText().toString().equals("")) {
                    showCustomDialog("Please enter Mobile Number");
                    etMobile.requestFocus();
                } else if (etAmount.getText().toString().equals("")) {
                    showCustomDialog("Please enter amount");
                    etAmount.requestFocus();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGooglePlay.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.confirm_recharge3, null);
                    ImageView google = (ImageView) dialogLayout.findViewById(R.id.google);
                    TextView tvAmount = (TextView) dialogLayout.findViewById(R.id.tvAmount);
                    tvAmount.setText("₹ " + etAmount.getText().toString());
                    TextView tvMobile = (TextView) dialogLayout.findViewById(R.id.tvMobile);
                    tvMobile.setText("" + etMobile.getText().toString());
                    // Not cancelable, so the back key or a touch outside does not close it; only
                    // its Cancel and Submit views do.
                    builder.setCancelable(false);
                    builder.setView(dialogLayout);
                    TextView bttnCancel = (TextView) dialogLayout.findViewById(R.id.bttnCancel);
                    TextView bttnSubmit = (TextView) dialogLayout.findViewById(R.id.bttnSubmit1);
                    // Final so the listeners below can close it once the user has chosen.
                    final AlertDialog alertDialogfinal = builder.create();
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Defaults to "on", so a PIN is asked for whenever the preference was
                            // never set.
                            String value = SharedPrefs.getString("pinsecurity", "on");
                            if (value.equals("on")) {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(ActivityGooglePlay.this);
                                LayoutInflater inflater2 = getLayoutInflater();
                                View dialogLayout2 = inflater2.inflate(R.layout.input_dailog2, null);
                                final EditText etRemarks2 = (EditText) dialogLayout2.findViewById(R.id.etRemarks2);
                                builder2.setCancelable(false);
                                builder2.setView(dialogLayout2);
                                Button bttnCan = (Button) dialogLayout2.findViewById(R.id.bttnCan);
                                final Button bttnOK = (Button) dialogLayout2.findViewById(R.id.bttnOK);
                                // Kept in a field rather than a local so handler can close it
                                // after a successful recharge.
                                dialog1 = builder2.create();
                                bttnOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {
                                        // Each OK press sends a new request with whatever PIN is
                                        // typed. The dialog stays open until handler cancels it on
                                        // success or the user presses cancel.
                                        creditbalance(etRemarks2.getText().toString());
                                    }
                                });
                                bttnCan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v2) {
                                        etRemarks2.getText().clear();
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                                // The confirmation is closed as soon as the PIN dialog is up, so
                                // only one dialog is on screen.
                                alertDialogfinal.cancel();
                                return;
                            }
                            // With PIN security off, the request goes out with an empty PIN.
                            creditbalance("");
                            alertDialogfinal.cancel();
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogfinal.dismiss();
                        }
                    });
                    alertDialogfinal.show();
                }
            }
        });
    }

    /**
     * Shows the progress indicator, then reads both fields before the thread starts, so the
     * request uses the values at the moment of submission. Control returns at once; the result
     * arrives later through handler.
     */
    private void creditbalance(final String pin) {
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        final String number = etMobile.getText().toString(), amount = etAmount.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Username, Password and PIN are URL-encoded, but number and amount go in
                    // exactly as typed. For example, 9876543210 and 100 give
                    // "&number=9876543210&amount=100". If the Username or Password preference is
                    // missing, getString returns null, URLEncoder rejects it, and control goes to
                    // the catch below.
                    String Url = clsVariables.DomailUrl(getApplicationContext()) + "MobRecharge.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&circlecode=12&operatorcode=PLAY&number=" + number + "&amount=" + amount + "&PIN=" + URLEncoder.encode(pin, "UTF-8") + "&rechargeType=Google Play&dob=na";
                    mobile_recharge2(Url);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure is routed through the same message 1 path as a normal reply, so
                    // handler hides the progress and shows the error text.
                    responseMobile = e.getMessage();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * On success the reply text is stored and message 1 is sent. onError shows a toast and hides
     * the progress without sending any message, so no dialog appears on that path.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityGooglePlay.this, "Error!", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the value of the first child node of the first element named tag inside element. For
     * example, <status>Success</status> gives "Success", and an empty <message/> gives "". If the
     * tag is absent, item(0) is null and the call throws, which handler catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = node.getNodeValue();
        }
        return OperatorRef;
    }

    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // The content view is passed only so the inflated layout gets matching layout parameters.
        // The false flag keeps the layout from being attached to the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.tvDialogText);
        messageTextView.setText(messagetxt);
        Button okButton = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The listener is attached after show, which works because the button belongs to the same
        // dialog view.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses hide rather than dismiss, so the dialog object is kept and not released.
                alertDialog.hide();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added. Returning true still asks for the menu to be displayed, so it is
        // simply empty.
        return true;
    }
}

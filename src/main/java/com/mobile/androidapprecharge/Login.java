/*
 * Login screen. It checks that both fields are filled, fetches a Firebase instance ID token, and
 * then calls the login URL through WebService on a background thread. The reply is saved in
 * responseMobile, and message 0 sends it to the handler, which parses it on the main thread. On
 * success it stores the returned fields in the "MyPrefs" preferences, subscribes to a topic named
 * after the package, and opens MainActivity; otherwise it shows the server or parse message in a
 * dialog. Separately, onCreate starts a Play immediate in-app update when one is available, and
 * onResume resumes one already in progress.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Login extends AppCompatActivity {
    /**
     * Request code for the immediate update flow. onActivityResult matches it through
     * App_Update_Request_Code.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private CustomTextInputLayout CustomTextInputLayout2;
    /**
     * Set from the instance ID task just before each login request and appended to the login URL
     * without encoding.
     */
    static  String token="";
    private CustomTextInputLayout CustomTextInputLayout;
    EditText etUsername, etPassword;
    ImageView imgPassword;
    SharedPreferences SharedPrefs;
    TextView tvRegister, tvForgot,textView;
    ViewFlipper viewFlipper;
    ViewFlipper viewFlipper1;
    LinearLayout llOne;
    LinearLayout llTwo;
    LinearLayout llTwo1;
    CheckBox chkRemember;
    Button bttnLogin;
    CustomProgress customProgress;
    String mLatestVersionName;
    ProgressDialog progressDialog;
    /**
     * Both spans open ActivityTermAndPrivacy; setClickableString attaches them to their phrases.
     */
    ClickableSpan terms = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(Login.this, ActivityTermAndPrivacy.class));

        }
    };
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(Login.this, ActivityTermAndPrivacy.class));
        }
    };

    /**
     * For each index i, finds the first occurrence of clickableValue[i] in wholeValue and covers
     * exactly those characters with clickableSpans[i]. For example, if "Terms of Use" starts at
     * 14, the span covers 14 to 26. Both arrays must be the same length, and every phrase must
     * occur in wholeValue, because indexOf returns -1 for a missing phrase and setSpan rejects a
     * negative start.
     */
    public void setClickableString(String wholeValue, TextView textView, String[] clickableValue, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(wholeValue);
        for (int i = 0; i < clickableValue.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String eachClickableValue = clickableValue[i];
            int startIndexOfLink = wholeValue.indexOf(eachClickableValue);
            spannableString.setSpan(clickableSpan, startIndexOfLink,
                    startIndexOfLink + eachClickableValue.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // LinkMovementMethod is what routes taps to the spans. A transparent highlight keeps the
        // pressed link from showing a colored block.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        etUsername = (EditText) findViewById(R.id.etUsername);
        textView = (TextView) findViewById(R.id.textView);
        etPassword = (EditText) findViewById(R.id.etPassword);
        imgPassword=(ImageView) findViewById(R.id.imgPassword);
        // The tag records which icon is showing. The toggle compares it as a string against the
        // drawable id, so it must start as the hide icon to match the first branch.
        imgPassword.setTag(R.drawable.ic_hide_password);
        CustomTextInputLayout = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout);
        CustomTextInputLayout2 = (CustomTextInputLayout) findViewById(R.id.CustomTextInputLayout2);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        llTwo = (LinearLayout) findViewById(R.id.ll_view2);
        viewFlipper1 = (ViewFlipper) findViewById(R.id.view_flipper1);
        llTwo1 = (LinearLayout) findViewById(R.id.ll_view21);
        // Runs here so that appUpdateManager already exists when onResume calls
        // checkNewAppVersionState.
        checkForAppUpdate();
        TextView tvtandc = (TextView) findViewById(R.id.tvtandc);
        // The phrases must match the text of R.string.terms_and_policy_login exactly, or
        // setClickableString fails as described above.
        setClickableString(getString(R.string.terms_and_policy_login), tvtandc, new String[]{"Terms of Use", "Privacy Policy"},
                new ClickableSpan[]{terms, privacy});
        chkRemember = (CheckBox) findViewById(R.id.chkRemember);
        tvForgot = (TextView) findViewById(R.id.tvForgot);
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Forgot.class));
            }
        });
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        bttnLogin = (Button) findViewById(R.id.bttnLogin);

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Register.class));
            }
        });
        textView.setText("Welcome to " + getString(R.string.app_name));
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in a field clears any error that a failed login attempt put on its
                // layout.
                CustomTextInputLayout.setError(null);
                CustomTextInputLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CustomTextInputLayout2.setError(null);
                CustomTextInputLayout2.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps the input type, icon and tag together so the next tap takes the
                // other branch. The bold typeface is set again after every input-type change, and
                // the caret is moved to the end of the text.
                if (String.valueOf(imgPassword.getTag()).equals(String.valueOf(R.drawable.ic_hide_password))) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPassword.setImageResource(R.drawable.ic_show_password);
                    imgPassword.setTag(R.drawable.ic_show_password);
                    etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                    etPassword.setSelection(etPassword.length());
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    imgPassword.setTag(R.drawable.ic_hide_password);
                    imgPassword.setImageResource(R.drawable.ic_hide_password);
                    etPassword.setTypeface(Typeface.DEFAULT_BOLD);
                    etPassword.setSelection(etPassword.length());
                }
            }
        });

        bttnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CustomTextInputLayout.setEnabled(true);
                CustomTextInputLayout2.setEnabled(true);

                // Empty fields stop the attempt before any token fetch or network call, with an
                // error shown on the matching layout.
                if (etUsername.getText().toString().equals("")) {
                    CustomTextInputLayout.setError("Please enter valid Username");
                    return;
                }
                if (etPassword.getText().toString().equals("")) {
                    CustomTextInputLayout2.setError("Please enter the password");
                    return;
                }
                // The token is fetched before the request because the login URL carries it. If the
                // fetch fails, the user sees only a toast and no request is sent.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.w("Login", "getInstanceId failed", task.getException());
                                    Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();

                                    return;
                                }

                                // Get new Instance ID token
                                token = task.getResult().getToken();
                                SharedPrefs
                                        .edit();

                                // The progress view is hidden again either in handler case 0 or in
                                // the WebService onError callback.
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(Login.this, getString(R.string.app_name), false);
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Both credentials are URL-encoded as UTF-8 so that
                                            // characters like '&' or spaces cannot break the query
                                            // string. The request runs off the UI thread.
                                            mobile_recharge2(clsVariables.DomailUrl(getApplicationContext()) + "login.aspx?UserName=" + URLEncoder.encode(etUsername.getText().toString(), "UTF-8") + "&Password=" + URLEncoder.encode(etPassword.getText().toString(), "UTF-8") + "&update=true&token=" + token);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                }).start();

                            }
                        });
            }
        });

        // Each flipper moves from its first child to the next, with the given animations, as soon
        // as the screen is created.
        viewFlipper.setInAnimation(this, R.anim.move);
        viewFlipper.setOutAnimation(this, R.anim.move1);
        viewFlipper.showNext();
        viewFlipper1.setInAnimation(this, R.anim.in_from_right);
        viewFlipper1.setOutAnimation(this, R.anim.out_to_left);
        viewFlipper1.showNext();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an immediate update was started and the user returned mid-flow, the update screen is
        // shown again.
        checkNewAppVersionState();


    }

    /**
     * Returns null for a null bundle. Otherwise it formats every entry, so a bundle holding key
     * "a" with value 1 becomes "Bundle{ a => 1; }Bundle".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bundle2string(data != null ? data.getExtras() : null);
        // Any result other than RESULT_OK from the immediate update flow closes this screen, so
        // the user cannot log in past a cancelled or failed update.
        if (requestCode == App_Update_Request_Code) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update flow failed! Result code: " + resultCode, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    private static final int App_Update_Request_Code = REQ_CODE_VERSION_UPDATE;

    /**
     * Creates the update manager and asks for update info. The flow starts only when an update is
     * available and the immediate type is allowed; other states only print a line.
     */
    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(@NonNull InstallState state) {
                state.installStatus();
            }
        };
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {

                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);

                    System.out.println(appUpdateInfo);

                } else {
                    System.out.println("Not Available");

                }
            }
        });
    }

    /**
     * Starts the full-screen update flow. Its outcome comes back through onActivityResult with
     * App_Update_Request_Code.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, App_Update_Request_Code);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depends on appUpdateManager having been created in onCreate.
     */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }

    /**
     * Both the success path and a failure while starting the request end in handler message 0. In
     * the failure case responseMobile holds the exception text, which is not XML, so parsing fails
     * and the dialog shows that error.
     */
    private void mobile_recharge2(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The reply passes through the shared field because Message 0 carries no
                    // payload.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onError() {
                    Toast.makeText(Login.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            })
                    .execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Written by mobile_recharge2 and read by the handler. Case 0 parses it as XML, and case 2
     * shows it as HTML.
     */
    String responseMobile = "";

    /**
     * The Handler is created during construction of the activity, so it is bound to the main
     * thread's looper. That lets it update views and show dialogs whichever thread sends the
     * message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // Only the first <data> element is read. If the reply has none, the
                        // progress view is hidden and nothing else happens, with no dialog shown.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // The status must equal "Success" exactly, case included. Any other
                            // value shows the server's message in the dialog.
                            if (strstatus.equals("Success")) {
                                String strbalance = getValue("balance", firstPersonElement);
                                String strbalance2 = getValue("balance2", firstPersonElement);
                                String strusertype = getValue("usertype", firstPersonElement);

                                String email = getValue("email", firstPersonElement);

                                String strname = getValue("name", firstPersonElement);
                                // The short tags f, s, p and r are stored under fail, success,
                                // pending and refund, and the same four values are also passed to
                                // MainActivity as extras.
                                String fail = getValue("f", firstPersonElement);
                                String success = getValue("s", firstPersonElement);
                                String pending = getValue("p", firstPersonElement);
                                String refund = getValue("r", firstPersonElement);
                                String color = getValue("color", firstPersonElement);
                                String news = getValue("news", firstPersonElement);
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
                                // The whole raw reply is saved under "images", not a single tag's
                                // value.
                                String images = responseMobile;
                                SharedPreferences.Editor editor = SharedPrefs
                                        .edit();
                                editor.putString("fail", fail);
                                editor.putString("success", success);
                                editor.putString("pending", pending);
                                editor.putString("refund", refund);
                                editor.putString("color", color);
                                editor.putString("news", news);
                                editor.putString("images", images);
                                editor.putString("lang", "en");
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

                                editor.putString("Username", etUsername.getText().toString());
                                editor.putString("Password", etPassword.getText().toString());
                                // The checkbox state is saved as the strings "On" or "Off".
                                if (chkRemember.isChecked()) {
                                    editor.putString("Remember", "On");
                                } else {
                                    editor.putString("Remember", "Off");

                                }

                                editor.putString("Balance", strbalance);
                                editor.putString("Balance2", strbalance2);

                                editor.putString("Name", strname);

                                editor.putString("Email", email);

                                editor.putString("Usertype", strusertype);
                                // commit writes synchronously, so the saved values are on disk
                                // before MainActivity starts.
                                editor.commit();
                                // The topic subscription runs independently; its toast may appear
                                // after navigation has already happened.
                                FirebaseMessaging.getInstance().subscribeToTopic(getApplication().getPackageName())
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                String msg = "Announcement subscribed successfully";
                                                if (!task.isSuccessful()) {
                                                    msg = "Announcement subscription failed";
                                                }
                                                Toast.makeText(Login.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                Toast.makeText(Login.this, strmessage, Toast.LENGTH_LONG).show();
                                // This screen is finished before MainActivity starts, so pressing
                                // back from MainActivity does not return to it.
                                finish();
                                Intent intent = new Intent(Login.this, MainActivity.class);
                                intent.putExtra("fail", fail);
                                intent.putExtra("success", success);
                                intent.putExtra("pending", pending);
                                intent.putExtra("refund", refund);
                                intent.putExtra("color", color);
                                intent.putExtra("news", news);
                                startActivity(intent);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (final Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;

                case 1:
                    progressDialog.dismiss();
                    break;

                // Shows responseMobile as HTML in a WebView inside a dialog, after dismissing
                // progressDialog.
                case 2:
                    progressDialog.dismiss();
                    WebView webView = new WebView(Login.this);
                    webView.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog alertDialog = new AlertDialog.Builder(Login.this).create();
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setView(webView);
                    alertDialog.setIcon(R.drawable.ic_menu_gallery);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                    break;

                case 3:
                    progressDialog.dismiss();
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Reads the stream as UTF-8 in 4096-char chunks until read returns -1, then returns everything
     * joined. The stream is left open for the caller.
     */
    public static String getStringFromInputStream(InputStream stream) throws IOException {
        int n = 0;
        char[] buffer = new char[1024 * 4];
        InputStreamReader reader = new InputStreamReader(stream, "UTF8");
        StringWriter writer = new StringWriter();
        while (-1 != (n = reader.read(buffer))) writer.write(buffer, 0, n);
        return writer.toString();
    }

    /**
     * Returns the text of the first child of the first element named tag, or "" if that element
     * has no children. For example, <balance>120</balance> gives "120" and <news/> gives "". If no
     * such element exists, item(0) is null and the call throws a NullPointerException.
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

    /**
     * The content view is passed only so the inflated layout gets proper layout parameters;
     * attachToRoot is false. The OK button hides the dialog.
     */
    private void showCustomDialog(String messagetxt) {

        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
//finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
    }
}

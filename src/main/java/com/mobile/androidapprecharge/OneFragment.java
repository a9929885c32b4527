/*
 * Lets a signed-in user report a payment to the server. Two spinners are filled from server XML:
 * one with payment modes and one with bank accounts. The amount is checked against per-user-type
 * limits read from the MyPrefs preferences, and the form is sent to updatepayment.aspx.
 * onCreateView wires the views and listeners, then starts both list downloads, so SharedPrefs must
 * be set before either request URL is built. Submitting starts a thread that calls
 * mobile_recharge2, whose WebService callback stores the reply in responseMobile and signals
 * handler; handler parses the first data element, shows its message and clears the form on
 * Success. The field worldlist is shared by both list parsers, while griditem stays index-aligned
 * with the bank spinner so a selected position maps to a bank id.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OneFragment extends Fragment {
    /**
     * Display strings of the list most recently parsed. Each parser replaces it with a new list,
     * so an adapter built earlier keeps its own list.
     */
    ArrayList<String> worldlist;
    private ProgressBar mProgressBar;
    ArrayAdapter<String> adapter;
    Spinner spBanks, spPaymentMode;
    SharedPreferences SharedPrefs;
    /**
     * Bank entries in the same order as the bank spinner, with index 0 being the " - Select Bank -
     * " placeholder whose opcode is "0".
     */
    ArrayList<GridItem> griditem;
    EditText etAmount, etRemarks, etReference;
    private static final String TAG = OneFragment.class.getSimpleName();
    View rootView;
    ImageView imgpack, imgErrow;
    Button bttnAdd;
    /**
     * responseMobile carries the submit reply from the WebService callback to handler. BankId and
     * Paymentmode hold the current spinner choices and go straight into the submit URL.
     */
    String responseMobile = "", BankId = "", Paymentmode = "";
    LinearLayout linearLayout;
    CustomProgress customProgress;
    /**
     * Inclusive amount limits, picked by user type in onCreateView. Both stay 0 when the user type
     * matches none of the five branches, and then no amount passes the range check.
     */
    int maxfinal = 0, minfinal = 0;
    RadioButton rbMain, rbDMR;
    RadioGroup rgBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // Credentials, limits and the cached phone model all come from this private store, which
        // has to be read before getPaymentModes and getsearch build their URLs.
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        spPaymentMode = (Spinner) rootView.findViewById(R.id.spPaymentMode);
        imgErrow = (ImageView) rootView.findViewById(R.id.imgErrow);
        spBanks = (Spinner) rootView.findViewById(R.id.spBanks);
        etAmount = (EditText) rootView.findViewById(R.id.etAmount);
        etRemarks = (EditText) rootView.findViewById(R.id.etRemarks);
        imgpack = (ImageView) rootView.findViewById(R.id.imgpack);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.lin);
        etReference = (EditText) rootView.findViewById(R.id.etReference);
        rbMain = (RadioButton) rootView.findViewById(R.id.rbMain);
        rbDMR = (RadioButton) rootView.findViewById(R.id.rbDMR);
        rgBalance = (RadioGroup) rootView.findViewById(R.id.rgBalance);



        bttnAdd = (Button) rootView.findViewById(R.id.bttnAdd);
        // Each user type has its own Min/Max pair stored as strings; only the pair for the
        // matching type is parsed below.
        String min = SharedPrefs.getString("MinRet", null);
        String max = SharedPrefs.getString("MaxRet", null);
        String min1 = SharedPrefs.getString("MinDist", null);
        String max1 = SharedPrefs.getString("MaxDist", null);
        String min2 = SharedPrefs.getString("MinSd", null);
        String max2 = SharedPrefs.getString("MaxSd", null);
        String min3 = SharedPrefs.getString("MinAPIUser", null);
        String max3 = SharedPrefs.getString("MaxAPIUser", null);
        String min4 = SharedPrefs.getString("MinUser", null);
        String max4 = SharedPrefs.getString("MaxUser", null);
        SharedPrefs.getString("Minmaster", null);
        SharedPrefs.getString("Maxmaster", null);


        // Usertype is compared case-insensitively. For example, a stored "retailer" with MinRet
        // "10" and MaxRet "2000" gives minfinal 10 and maxfinal 2000.
        if ((SharedPrefs.getString("Usertype", null)).equalsIgnoreCase("Distributor")) {
            minfinal = Integer.parseInt(min1);
            maxfinal = Integer.parseInt(max1);
        } else if ((SharedPrefs.getString("Usertype", null)).equalsIgnoreCase("Super Distributor")) {
            minfinal = Integer.parseInt(String.valueOf(min2));
            maxfinal = Integer.parseInt(String.valueOf(max2));
        } else if ((SharedPrefs.getString("Usertype", null)).equalsIgnoreCase("Retailer")) {
            minfinal = Integer.parseInt(String.valueOf(min));
            maxfinal = Integer.parseInt(String.valueOf(max));
        } else if ((SharedPrefs.getString("Usertype", null)).equalsIgnoreCase("API User")) {
            minfinal = Integer.parseInt(String.valueOf(min3));
            maxfinal = Integer.parseInt(String.valueOf(max3));
        } else if ((SharedPrefs.getString("Usertype", null)).equalsIgnoreCase("User")) {
            minfinal = Integer.parseInt(String.valueOf(min4));
            maxfinal = Integer.parseInt(String.valueOf(max4));
        }



        // The image beside each spinner just opens that spinner's drop-down.
        imgpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spBanks.performClick();
            }
        });

        spBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                // The position indexes griditem directly because parseResult builds it in the same
                // order as the bank adapter; the placeholder row yields "0".
                BankId = griditem.get(pos).getOpcode();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        imgErrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spPaymentMode.performClick();
            }
        });
        // Requests the payment modes; the spinner gets its adapter only when
        // parseResultPaymentModes runs on the reply.
        getPaymentModes();
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {
                String mode = parent.getItemAtPosition(pos).toString();
                System.out.println("Usertype: " + mode);
                // The displayed mode text itself is what the server receives as mode.
                Paymentmode = parent.getItemAtPosition(pos).toString();


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Bank accounts load alongside payment modes. The two replies can arrive in either order,
        // and each parser replaces worldlist before building its own adapter.
        getsearch();


        bttnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure: empty amount, leading
                // zero, range, payment mode, bank, then reference. The leading-zero check rejects
                // input like "0500" before it could be read as 500.
                if (etAmount.getText().toString().equals("")) {
                    etAmount.requestFocus();
                    showCustomDialog("Please enter amount");
                    return;
                }

                if(etAmount.getText().toString().startsWith("0")) {
                    etAmount.requestFocus();
                    showCustomDialog("Please Enter Valid Amount");
                    return;
                }

                if (!etAmount.getText().toString().equals("")) {
                    // Example: with minfinal 100 and maxfinal 5000, "50" and "6000" both get the
                    // inline error, while "100" and "5000" pass because the bounds are inclusive.
                    if ((Integer.parseInt(etAmount.getText().toString()) < minfinal) || (Integer.parseInt(etAmount.getText().toString()) > maxfinal)) {
                        etAmount.requestFocus();
                        etAmount.setError("Amount value must be between ₹ " + minfinal + " to ₹ " + maxfinal);
                        return;
                    }
                }

                // Position 0 is refused for both spinners. For banks it is the local placeholder;
                // for payment modes it is the first entry the server sent.
                if (spPaymentMode.getSelectedItemPosition() == 0) {
                    spPaymentMode.requestFocus();
                    showCustomDialog("Please select payment mode");
                    return;
                }
                if (spBanks.getSelectedItemPosition() == 0) {
                    spBanks.requestFocus();
                    showCustomDialog("Please select bank");
                    return;
                }

                if (etReference.getText().toString().equals("")) {
                    etReference.requestFocus();
                    showCustomDialog("Please enter reference no");
                    return;
                }
                // The progress dialog stays up until handler or the onError callback hides it.
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.app_name), false);
                // The request URL is built off the main thread; the reply comes back through the
                // WebService callback, not through this thread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {

                            // The device name is computed once and cached in preferences, so later
                            // submissions reuse the stored PhoneModel.
                            if ("".equalsIgnoreCase(SharedPrefs.getString("PhoneModel", null)) || SharedPrefs.getString("PhoneModel", null) == null) {
                                String model = getDeviceName();
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                editor.putString("PhoneModel", model);
                                editor.commit();

                            }
                            // User name, password, reference and remarks are URL-encoded.
                            // balancetype is "Main" when rbMain is checked and "DMR" otherwise,
                            // and android=1 is always sent.
                            mobile_recharge2(clsVariables.DomailUrl(getContext()) + "updatepayment.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                    "&bankid=" + BankId + "&mode=" + Paymentmode + "&balancetype=" + (rbMain.isChecked() ? "Main" : "DMR") + "&android=1&amount=" + etAmount.getText().toString() + "&refno=" + URLEncoder.encode(etReference.getText().toString(), "UTF-8") + "&message=" + URLEncoder.encode(etRemarks.getText().toString(), "UTF-8")+ "&PhoneModel=" + SharedPrefs.getString("PhoneModel", null));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                thread.start();



            }
        });








        spPaymentMode.setFocusable(true);
        return rootView;



    }

    /**
     * Fetches payment modes for the stored credentials and passes the reply to
     * parseResultPaymentModes. The shared customProgress is shown here and hidden by either
     * callback.
     */
    private void getPaymentModes() {

        customProgress = CustomProgress.getInstance();

        customProgress.showProgress(getContext(), getContext().getString(R.string.app_name), false);
        try {
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "getpaymentmode.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            new WebService(getContext(), FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResultPaymentModes(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();

                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each Recharge element contributes the text of its first User child as one mode, in document
     * order. The adapter is replaced only when at least one Recharge element exists, so an empty
     * reply leaves the spinner as it was; parse errors are printed and ignored.
     */
    private void parseResultPaymentModes(String result) {
        customProgress.hideProgress();
        System.out.println(result);
        worldlist = new ArrayList<String>();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {

                    Node firstPersonNode = listOfPersons.item(s);
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Title = getValue("User", firstPersonElement);
                        worldlist.add(Title);

                    }

                }

                adapter = new ArrayAdapter<String>
                        (getContext(), android.R.layout.simple_spinner_item, worldlist);
                adapter.setDropDownViewResource(R.layout.simple_dialog);
                spPaymentMode.setAdapter(adapter);


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Avoids repeating the maker's name. Maker "acme" with model "acme x1" gives "Acme x1", while
     * maker "acme" with model "Z2" gives "Acme Z2".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-insensitive, so a model of "ACME X1" also counts as starting
        // with "acme".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Upper-cases only the first character and leaves the rest: "abc" becomes "Abc", "Abc" is
     * returned as is, and null or "" becomes "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    /**
     * Sends the submit request and hands the result to handler with what 0. If setting up the
     * request throws, the exception text takes the reply's place, so handler then tries to parse
     * it as XML and reports the parse failure in the dialog.
     */
    private void mobile_recharge2(String myurl) {

        try {

            new WebService(getActivity(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    // The UI work happens in handler rather than here, which keeps the parsing and
                    // view updates on the handler's thread.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();


        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the Looper of the thread
     * that constructs the fragment.
     */
    Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {


            if (msg.what == 0) {

                // Progress is hidden before parsing, so every outcome, including a parse error,
                // leaves the progress dialog closed.
                customProgress.hideProgress();
                try {

                    System.out.println("OUTPUT:........" + responseMobile);
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    // Only the first data element is read; its status and message drive the
                    // dialog. A reply with no data element shows nothing.
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);


                        // Status must equal "Success" exactly. On success the form resets to empty
                        // fields, Main balance and both spinners at position 0; any other status
                        // only shows the message.
                        if (strstatus.equals("Success")) {
                            showCustomDialog(strmessage);
                            etAmount.setText("");
                            etRemarks.setText("");
                            etReference.setText("");
                            rbMain.setChecked(true);
                            spPaymentMode.setSelection(0);
                            spBanks.setSelection(0);

                        } else {
                            showCustomDialog(strmessage);
                        }


                    }
                } catch (Exception e) {
                    showCustomDialog(e.getMessage());

                }
            }
        }
    };


    /**
     * Builds a one-button dialog from my_dialog showing the given text, and OK hides it. It serves
     * both validation messages and server replies.
     */
    private void showCustomDialog(String messagetxt) {


        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });

    }


    /**
     * Downloads the bank account list and passes the reply to parseResult. worldlist, now holding
     * the bank titles, then backs a new bank adapter, and the container row is made visible.
     */
    private void getsearch() {
        try {
            String FEED_URL = clsVariables.DomailUrl(getContext())+"getbanks.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {

                    int rowCount = 1;
                    parseResult(responseData);
                    if (rowCount == 1) {
                        linearLayout.setVisibility(View.VISIBLE);
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, worldlist);
                        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_dialog);
                        spBanks.setAdapter(spinnerArrayAdapter);
                    } else {
                        Toast.makeText(getActivity(), responseData, Toast.LENGTH_SHORT).show();
                    }
                    // Hidden in both callbacks; it is shown right after execute is called.
                    mProgressBar.setVisibility(View.GONE);


                }

                @Override
                public void onError() {
                    Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins lines with no separators, so "a\nb" becomes "ab", and closes the stream after reading.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        if (null != stream) {
            stream.close();
        }
        return result;
    }

    /**
     * Rebuilds griditem and worldlist together, starting each with the placeholder so spinner
     * positions match griditem indexes. Each Recharge element adds a title of Bank, a space and
     * AccountNo, such as "Bank1 12345", with its Id as opcode.
     */
    private void parseResult(String result) {

        try {
            System.out.println(result);
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = null;
            item = new GridItem();
            item.setTitle(" - Select Bank - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Bank - ");
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            item = new GridItem();

                            String Bank = getValue("Bank", firstPersonElement);
                            String AccountNo = getValue("AccountNo", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);

                            item.setTitle(Bank + " " + AccountNo);
                            item.setOpcode(Id);
                            griditem.add(item);

                            worldlist.add(Bank + " " + AccountNo);



                        }

                    }

                } else {
                    // With no Recharge elements the lists hold only the placeholder, and the user
                    // is told nothing was found.
                    Toast.makeText(getActivity(), "No record(s) found", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // On a parse error the lists keep whatever entries were added before it.
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    /**
     * Returns the value of the first child node of the first descendant named tag, or "" when that
     * descendant has no children. For <Id>7</Id> it returns "7".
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


}

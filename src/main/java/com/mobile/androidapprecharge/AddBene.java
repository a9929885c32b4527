/*
 * Lets the user add a bank beneficiary for the sender whose mobile number and id are stored in
 * SharedPreferences "MyPrefs". It can also look up the account holder's name and offers a
 * searchable bank/IFSC picker. Each button handler checks its fields, shows a CustomProgress
 * indicator and starts a thread that builds a query URL from the stored credentials and the form
 * values. That URL goes to one of three request methods, which store the reply in responseMobile
 * and post a code to handler: 0 for the add-beneficiary reply, 5 for the verification reply and 1
 * for the IFSC list. handler parses the XML reply with DOM and updates the form, while MyAdapter
 * shows and prefix-filters the bank list and writes the chosen bank's IFSC, id and name into
 * shared fields.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class AddBene extends Fragment {
    /**
     * responseMobile carries each server reply from a request callback to handler. bankid and
     * bankname stay empty until a row in the IFSC picker is tapped; until then the verify and add
     * queries end with an empty bank id.
     */
    String responseMobile = "", senderid = "", mobile = "", name = "",bankid="",bankname="";
    String beneid;
    View rootView;
    SharedPreferences SharedPrefs;
    ProgressDialog progressDialog;
    EditText etAccountNo, etName, etIFSC, etOTP;
    Button bttnSubmit, bttnValidate, bttnOTP;
    private Context mContext;
    TextView tvIfsc;
    private MyAdapter adapter1;
    ImageView imgIfsc;
    /**
     * Rebuilt from the "Recharge" elements on each IFSC reply and handed to MyAdapter, which keeps
     * it as its unfiltered list.
     */
    private ArrayList<Product> mProductArrayList = new ArrayList<>();
    String beneName = "";
    /**
     * Reassigned from CustomProgress.getInstance() before each request; the request callbacks and
     * handler hide whatever instance is stored here when they run.
     */
    CustomProgress customProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the form and wires its four buttons; no request starts until a button is
        // tapped.
        rootView = inflater.inflate(R.layout.activity_add_bene, container, false);
        // Keys read from these preferences are Username, Password, sendermobile and senderid; a
        // successful add writes the key "data".
        SharedPrefs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);

        etAccountNo = (EditText) rootView.findViewById(R.id.etAccountNo);
        etName = (EditText) rootView.findViewById(R.id.etName);
        etIFSC = (EditText) rootView.findViewById(R.id.etIFSC);
        etOTP = (EditText) rootView.findViewById(R.id.etOTP);
        imgIfsc = (ImageView) rootView.findViewById(R.id.imgIfsc);
        bttnSubmit = (Button) rootView.findViewById(R.id.bttnSubmit);
        bttnValidate = (Button) rootView.findViewById(R.id.bttnValidate);
        bttnOTP = (Button) rootView.findViewById(R.id.bttnOTP);

        // Tapping the IFSC icon fetches the bank list, which handler shows as a picker dialog
        // under code 1.
        imgIfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.title_pleasewait), false);
                // The URL is built and the request started on a new thread; an exception while
                // building it is only printed, and no message reaches handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mobile_recharge3(clsVariables.DomailUrl(getContext()) + "getifsc.aspx?UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        bttnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order account number, IFSC, name, and the first empty field
                // wins. For example, with account and IFSC filled but name empty, the dialog says
                // "Please enter name" and focus moves to etName.
                if (etAccountNo.getText().toString().equals("")) {
                    showCustomDialog("Please enter account no");
                    etAccountNo.requestFocus();
                    return;
                } else if (etIFSC.getText().toString().equals("")) {
                    showCustomDialog("Please enter IFSC");
                    etIFSC.requestFocus();
                    return;
                } else if (etName.getText().toString().equals("")) {
                    showCustomDialog("Please enter name");
                    etName.requestFocus();
                    return;
                }
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.title_pleasewait), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sends the entered name, IFSC and account number with the sender
                            // mobile and the bank name and id picked in the IFSC dialog; the reply
                            // is handled under code 5.
                            mobile_recharge5(clsVariables.DomailUrl(getContext()) + "beneverify.aspx?UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                                    + "&mobile=" + SharedPrefs.getString("sendermobile", null) + "&name=" + URLEncoder.encode(etName.getText().toString(), "UTF-8")
                                    + "&bank=" + URLEncoder.encode(bankname, "UTF-8") + "&ifsc=" + URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") + "&accountno=" + URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8")
                                    + "&bankId=" + bankid);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same three checks, in the same order, as the validate button.
                if (etAccountNo.getText().toString().equals("")) {
                    showCustomDialog("Please enter account no");
                    etAccountNo.requestFocus();
                    return;
                } else if (etIFSC.getText().toString().equals("")) {
                    showCustomDialog("Please enter IFSC");
                    etIFSC.requestFocus();
                    return;
                } else if (etName.getText().toString().equals("")) {
                    showCustomDialog("Please enter name");
                    etName.requestFocus();
                    return;
                }
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.title_pleasewait), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The stored sendermobile is sent as both benemobile and mobile, along
                            // with the stored senderid; the reply is handled under code 0.
                            mobile_recharge2(clsVariables.DomailUrl(getContext()) + "addbene.aspx?UserName="
                                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password="
                                    + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&benemobile="
                                    + URLEncoder.encode(SharedPrefs.getString("sendermobile", null), "UTF-8") + "&mobile="
                                    + URLEncoder.encode(SharedPrefs.getString("sendermobile", null), "UTF-8") + "&senderid="
                                    + URLEncoder.encode(SharedPrefs.getString("senderid", null), "UTF-8") + "&benename="
                                    + URLEncoder.encode(etName.getText().toString(), "UTF-8") + "&beneifsc="
                                    + URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") + "&accountno=" + URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8") + "&BankId=" + bankid);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // This button is made visible, replacing bttnSubmit, only after the add reply reports that
        // an OTP was sent.
        bttnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etOTP.getText().toString().equals("")) {
                    showCustomDialog("Please enter otp");
                    etOTP.requestFocus();
                    return;
                }
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(getActivity(), getString(R.string.title_pleasewait), false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
            }
        });
        return rootView;
    }

    /**
     * Starts the add-beneficiary request through WebService and routes the reply to handler as
     * code 0. mobile_recharge5 and mobile_recharge3 follow the same steps and differ only in the
     * code they post.
     */
    private void mobile_recharge2(String myurl) {
        try {
            // Logs only the part before "?", so the printed line leaves out the query string that
            // holds the credentials.
            System.out.println("output:........" + myurl.split("\\?")[0]);
            new WebService(getActivity(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The message carries only a code, so the reply is stored in the shared field
                    // first and handleMessage reads it from there.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    // On a transport error no message is posted: the toast and hiding the progress
                    // indicator are the only feedback, and the form is left as it was.
                    Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            // A failure while starting the request goes down the same code path, so handleMessage
            // hides the progress indicator. Parsing the exception text then fails and lands in
            // that case's catch, which shows a dialog.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Starts the beneficiary verification request; the reply or the exception text reaches handler
     * as code 5.
     */
    private void mobile_recharge5(String myurl) {
        try {
            System.out.println("output:........" + myurl.split("\\?")[0]);
            new WebService(getActivity(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Starts the IFSC list request; the reply or the exception text reaches handler as code 1.
     */
    private void mobile_recharge3(String myurl) {
        try {
            System.out.println("output:........" + myurl.split("\\?")[0]);
            new WebService(getActivity(), myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. handleMessage therefore runs there, not on the request threads.
     * Cases 0, 5 and 1 hide the progress indicator before parsing, so a reply that fails to parse
     * still clears it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        System.out.println("Response: " + responseMobile);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // getBytes() uses the platform default charset, and any parse error goes
                        // to the catch below, which shows the error message in a dialog.
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(
                                responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // With no data element, hiding the progress indicator is the only visible
                        // result.
                        if (listOfPersons.getLength() > 0) {
                            // Only the first data element is read, even if the reply holds
                            // several.
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // Both the status and the exact message text choose the branch.
                            // "Success" with "OTP sent" starts the OTP step, "Success" with
                            // "Beneficiary added" resets the form, and any other pair, such as a
                            // "Success" with different wording, is only shown in a dialog.
                            if (strstatus.equals("Success") && strmessage.equals("OTP sent")) {
                                // Stores the id returned with the OTP reply in the fragment's
                                // senderid field, separate from the senderid preference sent in
                                // the add request.
                                senderid = getValue("id", firstPersonElement);
                                bttnSubmit.setVisibility(View.GONE);
                                bttnOTP.setVisibility(View.VISIBLE);
                                etOTP.setVisibility(View.VISIBLE);
                                // The name stays disabled during the OTP step; the failure branch
                                // of case 5 is the only place that enables it again.
                                etName.setEnabled(false);
                            } else {
                                if (strstatus.equals("Success") && strmessage.equals("Beneficiary added")) {
                                    etAccountNo.getText().clear();
                                    etIFSC.getText().clear();
                                    etName.getText().clear();
                                    SharedPreferences.Editor editor = SharedPrefs.edit();
                                    // Stores the whole raw XML reply under "data"; commit() writes
                                    // it before returning.
                                    editor.putString("data", responseMobile);
                                    editor.commit();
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
                // Verification reply: on "Success" the returned beneName replaces whatever name
                // was typed; otherwise the name field is enabled for manual entry. Both paths show
                // the server message.
                case 5:
                    customProgress.hideProgress();
                    try {
                        System.out.println("Response: " + responseMobile);
                        DocumentBuilderFactory dbf = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(
                                responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                beneName = getValue("beneName", firstPersonElement);
                                etName.setText(beneName);
                                showCustomDialog(strmessage);
                            } else {
                                etName.setEnabled(true);
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 1:
                    customProgress.hideProgress();
                    try {
                        // A fresh list each time, so opening the picker again does not add the
                        // banks a second time.
                        mProductArrayList = new ArrayList<Product>();
                        DocumentBuilderFactory dbf = DocumentBuilderFactory
                                .newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(
                                responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                        if (listOfPersons.getLength() > 0) {
                            for (int s = 0; s < listOfPersons.getLength(); s++) {
                                Node firstPersonNode = listOfPersons.item(s);
                                if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element firstPersonElement = (Element) firstPersonNode;
                                    String Bank = getValue("Bank", firstPersonElement);
                                    String IFSCode = getValue("IFSCode", firstPersonElement);
                                    String Id = getValue("Id", firstPersonElement);
                                    // The Product arguments go in the order Id, Bank, IFSCode, the
                                    // same order the filter uses when it copies matches.
                                    mProductArrayList.add(new Product(Id,Bank, IFSCode));
                                }
                            }
                            // The adapter is replaced only when at least one Recharge element
                            // arrived. With none, adapter1 keeps its earlier value, which is null
                            // before any list has loaded.
                            adapter1 = new MyAdapter(getActivity(), mProductArrayList);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.list_view, null);
                        final EditText search = dialogView.findViewById(R.id.search);
                        final ListView listView = dialogView.findViewById(R.id.listView);
                        // tvIfsc is pointed at this dialog's label, so row taps in MyAdapter write
                        // into the picker that is currently open.
                        tvIfsc = dialogView.findViewById(R.id.tvIfsc);
                        listView.setAdapter(adapter1);
                        search.addTextChangedListener(new TextWatcher() {
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Each keystroke runs the adapter's prefix filter on the full
                                // list.
                                adapter1.getFilter().filter(s.toString());
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // Not cancelable, so only Ok or Cancel close the picker.
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ok copies whatever IFSC the last row tap put in tvIfsc. bankid
                                // and bankname were already set by that tap, so Cancel leaves
                                // etIFSC unchanged but keeps any bank that was tapped.
                                etIFSC.setText(tvIfsc.getText().toString());
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        // The dialog's buttons exist only once it is shown, so their colours are
                        // set in the show listener.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                        dialog.show();
                    } catch (Exception ex) {
                        // Errors in this case are only printed; no dialog tells the user.
                        ex.printStackTrace();
                    }
                    break;
                // Code 2 shows responseMobile as HTML in a WebView inside an alert with a single
                // OK button.
                case 2:
                    progressDialog.dismiss();
                    WebView displayWebView = new WebView(getActivity());
                    displayWebView.loadData(responseMobile, "text/html", "utf-8");
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setTitle(R.string.app_name);
                    dialog.setView(displayWebView);
                    dialog.setIcon(R.drawable.ic_menu_gallery);
                    dialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                    break;
                // Code 3 only dismisses progressDialog.
                case 3:
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Returns the text of the first descendant element named tag, taken as the node value of its
     * first child, or "" when that element has no children. For example, <status>Success</status>
     * gives "Success" and <message/> gives "". When no element has that name, item(0) returns null
     * and the call throws NullPointerException, which the handler's catch shows in a dialog (cases
     * 0 and 5) or prints (case 1).
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message in the my_dialog layout; its own OK button dismisses the dialog, and back or
     * an outside tap can also close it because the builder keeps the default cancelable setting.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Lists banks from mDisplayedValues. Both list fields start as the list passed in; filtering
     * replaces only the mDisplayedValues reference and never changes mOriginalValues, so the full
     * list stays available for each new query.
     */
    public class MyAdapter extends BaseAdapter implements Filterable {
        private ArrayList<Product> mOriginalValues;
        private ArrayList<Product> mDisplayedValues;
        LayoutInflater inflater;

        public MyAdapter(Context context, ArrayList<Product> mProductArrayList) {
            this.mOriginalValues = mProductArrayList;
            this.mDisplayedValues = mProductArrayList;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Counts the currently filtered list, so the ListView shrinks and grows as the query
            // changes.
            return mDisplayedValues.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: the ViewHolder stored in the view's tag spares repeated
            // findViewById calls.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.ifsc_row, null);
                holder.llContainer = convertView.findViewById(R.id.llContainer);
                holder.tvName = convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(mDisplayedValues.get(position).Bank);

            // The listener is set again on every bind, so a recycled row uses its current
            // position. It reads mDisplayedValues when tapped, which means it picks from the
            // filtered list.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the IFSC into the open picker's label and sets the fragment's bankid
                    // and bankname, which the verify and add requests send later.
                    tvIfsc.setText(mDisplayedValues.get(position).IFSCode);
                    bankid = mDisplayedValues.get(position).Id;
                    bankname = mDisplayedValues.get(position).Bank;
                }
            });

            return convertView;
        }

        private class ViewHolder {
            LinearLayout llContainer;
            TextView tvName;
            TextView tvPrice;
        }

        /**
         * Returns a new Filter on each call. Android's Filter runs performFiltering on a worker
         * thread and publishResults on the UI thread.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Swaps in the filtered list and redraws; mOriginalValues is untouched.
                    mDisplayedValues = (ArrayList<Product>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<Product> FilteredArrList = new ArrayList<Product>();

                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<Product>(mDisplayedValues); // saves the original data in mOriginalValues
                    }

                    /********
                     *
                     *  If constraint(CharSequence that is received) is null returns the mOriginalValues(Original) values
                     *  else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = mOriginalValues.size();
                        // An empty query returns the full list itself, not a copy.
                        results.values = mOriginalValues;
                    } else {
                        // The match is a case-insensitive prefix test on the bank name. For
                        // example, "no" matches a bank named "North Bank" but not "Bank of the
                        // North", because startsWith ignores later words.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).Bank;
                            if (data.toLowerCase().startsWith(constraint.toString())) {
                                // Matching entries are copied into new Product objects with the
                                // same Id, Bank and IFSCode, so the filtered list never shares
                                // elements with the original.
                                FilteredArrList.add(new Product(mOriginalValues.get(i).Id, mOriginalValues.get(i).Bank, mOriginalValues.get(i).IFSCode));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    // count and values always describe the same list, either the full one or the
                    // filtered copy.
                    return results;
                }
            };
            return filter;
        }
    }
}

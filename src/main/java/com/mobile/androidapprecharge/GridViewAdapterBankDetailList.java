/*
 * Binds a list of saved bank-account records to grid rows and lets the user edit or delete each
 * record through server requests. getView fills each row from a GridItem5 and wires its edit and
 * delete icons. The edit icon opens a dialog, fetches the bank list in the background, and its
 * Update button posts the changed fields; the delete icon asks for confirmation and then posts the
 * record id. Each request's callback stores the reply in responseMobile and posts a message code
 * to handler, which parses the XML reply and shows the result. The dialog views, the chosen
 * account type and the chosen bank are shared fields, so they always describe the most recently
 * opened edit dialog.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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

/**
 * mContext is cast to Activity in getView, in the edit listener and in showCustomDialog2, so the
 * adapter must be built with an Activity context. The separate activity field is only used to find
 * the content view that parents the message dialog layouts.
 */
public class GridViewAdapterBankDetailList extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * The constructor and setGridData replace this list; getView reads each row from it by
     * position.
     */
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    /**
     * Holds the latest server reply for whichever request finished last. Each of the three request
     * callbacks overwrites it just before posting to handler, and handler reads it when that
     * message arrives.
     */
    String responseMobile ="";
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    Activity activity;
    Spinner spAccountType, spBanks;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> adapter1;
    /**
     * Index 0 is a placeholder that the selection listener ignores, so AccountType only ever takes
     * the value Current or Saving from this spinner.
     */
    static final String[] accountTypes = new String[] { " - Select AccountType - ", "Current", "Saving" };
    /**
     * Written by the spinner listeners in the edit dialog and read by the Update request.
     * AccountType keeps its previous value when the placeholder is selected.
     */
    String AccountType = "", BankId, BankName ="";
    AlertDialog dialog;
    EditText etAccountname, etAccountNo,etIFSC, etBranch;
    TextView tvDetails;
    /**
     * griditem and worldlist are filled in the same order, each with the placeholder at index 0.
     * Because of this, a position in the bank spinner indexes griditem directly.
     */
    ArrayList<GridItem> griditem;
   ArrayList<String> worldlist;
    /**
     * The same list goes to ArrayAdapter, whose count tells the grid how many rows to request from
     * getView.
     */
    public GridViewAdapterBankDetailList(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity = activity;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        this.mGridData = mGridData;
        // Makes the grid call getView again so visible rows show the new list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid supplies a recycled row. Its ViewHolder tag avoids
        // repeating the findViewById lookups for that row.
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvBank = (TextView) row.findViewById(R.id.tvBank);
            holder.tvAccountType = (TextView) row.findViewById(R.id.tvAccountType);
            holder.tvAccountName = (TextView) row.findViewById(R.id.tvAccountName);
            holder.tvAccountNo = (TextView) row.findViewById(R.id.tvAccountNo);
            holder.tvIFSC = (TextView) row.findViewById(R.id.tvIFSC);
            holder.tvBranch = (TextView) row.findViewById(R.id.tvBranch);
            holder.bttnEdit = (ImageView) row.findViewById(R.id.bttnEdit);
            holder.bttnDelete = (ImageView) row.findViewById(R.id.bttnDelete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem5 item = mGridData.get(position);
        // Fields are rendered through Html.fromHtml, so markup in the data is interpreted rather
        // than shown literally. The edit dialog later reads these views back as plain text.
        holder.tvBank.setText(Html.fromHtml(item.getName()));
        holder.tvAccountType.setText(Html.fromHtml(item.getDmr()));
        holder.tvAccountName.setText(Html.fromHtml(item.getUsername()));
        holder.tvAccountNo.setText(Html.fromHtml(item.getNumber()));
        holder.tvIFSC.setText(Html.fromHtml(item.getCreditid()));
        holder.tvBranch.setText(Html.fromHtml(item.getBalance()));

         // This final copy lets the click listener read the row's views. Listeners are reassigned
         // on every bind, so a recycled row acts on its new item and position.
         final ViewHolder holder1 = holder;
        holder.bttnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Captured from the row so the dialog can preselect the matching spinner entries.
                // Both fields are static, so they are shared by every adapter instance.
                oldBankName = holder1.tvBank.getText().toString();
                oldAccounttype = holder1.tvAccountType.getText().toString();

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.bank_details_edit, null);

                            tvDetails = (TextView) dialogView.findViewById(R.id.tvDetails);
                             etAccountname = (EditText) dialogView.findViewById(R.id.etAccountname);
                             etAccountNo = (EditText) dialogView.findViewById(R.id.etAccountNo);
                             etIFSC = (EditText) dialogView.findViewById(R.id.etIFSC);
                             etBranch = (EditText) dialogView.findViewById(R.id.etBranch);
                             spAccountType = (Spinner) dialogView.findViewById(R.id.spAccountType);
                             spBanks = (Spinner) dialogView.findViewById(R.id.spBanks);

                        builder.setCancelable(false);
                        adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, accountTypes);
                        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                        spAccountType.setAdapter(adapter);
                        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                // Selecting the placeholder leaves AccountType unchanged.
                                if (!arg0.getItemAtPosition(position).toString().equals(" - Select AccountType - ")) {
                                    System.out.println("Usertype: " + arg0.getItemAtPosition(position).toString());
                                    AccountType = arg0.getItemAtPosition(position).toString();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                        spBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    // The position maps straight into griditem because the
                                    // spinner's adapter is built from worldlist in the same order.
                                    // For example, with two banks returned, position 2 gives the
                                    // second bank's Id and title, while position 0 gives the
                                    // placeholder with Id 0.
                                    BankId = griditem.get(position).getOpcode();
                                    BankName = griditem.get(position).getTitle();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });

                            // getIndex returns 0 when the old type text is not in accountTypes,
                            // which selects the placeholder. For example, Saving selects index 2,
                            // and the listener then sets AccountType to Saving.
                            spAccountType.setSelection(getIndex(spAccountType, oldAccounttype));
                            tvDetails.setText(holder1.tvAccountName.getText().toString());
                            etAccountname.setText(holder1.tvAccountName.getText().toString());
                            etAccountNo.setText(holder1.tvAccountNo.getText().toString());
                            etIFSC.setText(holder1.tvIFSC.getText().toString());
                            etBranch.setText(holder1.tvBranch.getText().toString());

                        // The bank list is fetched each time the dialog opens. Its reply arrives
                        // as message 2, which fills spBanks and selects oldBankName, so BankId is
                        // only set once that reply has been handled.
                        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        customProgress = CustomProgress.getInstance();
                        customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                        Thread sendMobileThread = new Thread(new Runnable() {
                            public void run() {
                                try{
                                    index3 = position;
                                    // Credentials are read from the MyPrefs preferences and
                                    // URL-encoded as UTF-8 before being appended to the query.
                                    String myurl = clsVariables.DomailUrl(getContext()) + "banklist.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") ;
                                    mobile_recharge4(myurl);
                                }catch (Exception e){
                                    e.printStackTrace();
                               }
                            }
                        });
                        sendMobileThread.start();
                        builder.setView(dialogView);
                        Button bttnUpdate = (Button) dialogView.findViewById(R.id.bttnUpdate);
                        Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
                        // Kept in a field so handler case 1 can dismiss it after a successful
                        // update.
                        dialog = builder.create();
                        bttnUpdate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);

                                Thread sendMobileThread = new Thread(new Runnable() {
                                    public void run() {
                                        try{
                                            index2 = position;
                                            // Sends the edited text fields, the AccountType and
                                            // BankId chosen through the spinners, and the row's
                                            // id. The reply is handled as message 1.
                                            String myurl = clsVariables.DomailUrl(getContext()) + "updatebankdetails.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null)) + "&Password=" +URLEncoder.encode(SharedPrefs.getString("Password", null)) + "&AccountName="+ URLEncoder.encode(etAccountname.getText().toString(), "UTF-8") + "&AccountType="+ AccountType + "&Bankid="+ BankId + "&AccountNo="+ URLEncoder.encode(etAccountNo.getText().toString(), "UTF-8") + "&IFSCode="+ URLEncoder.encode(etIFSC.getText().toString(), "UTF-8") + "&id="+ item.getId() + "&Branch="+ URLEncoder.encode(etBranch.getText().toString(), "UTF-8");
                                            mobile_recharge3(myurl);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                sendMobileThread.start();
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
        holder.bttnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Deletion runs only after the user taps Yes. No cancels the confirmation dialog
                // without sending any request.
                new AlertDialog.Builder(mContext)
                        .setTitle("Are you sure?")
                        .setMessage("Want to delete bank details: "+ item.getUsername())
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                    SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);

                                Thread sendMobileThread = new Thread(new Runnable() {
                                    public void run() {
                                        try{
                                            index = position;
                                            // The row's id identifies the record to delete. The
                                            // reply is handled as message 0.
                                            String myurl = clsVariables.DomailUrl(getContext()) + "deletebankdetails.aspx?UserName="+ URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&id="+ item.getId();
                                            mobile_recharge2(myurl);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                sendMobileThread.start();
                            }})
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        return row;
    }



    /**
     * Caches a row's views. getView stores it as the row's tag.
     */
    static class ViewHolder {

        TextView tvBank, tvAccountType, tvAccountName, tvAccountNo, tvIFSC, tvBranch;
        ImageView bttnEdit, bttnDelete;
    }

    /**
     * Update request: the callback stores the reply and posts message 1. If creating or starting
     * the request throws, the exception message is stored in responseMobile instead and message 1
     * is still posted, so the handler parses that text as if it were the server reply.
     */
    private void mobile_recharge3(String myurl) {
        try {

            new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {


                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                // On a failed request only a toast is shown and the progress indicator hidden. No
                // message reaches the handler in this case.
                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(1);

        }
    }

    /**
     * Delete request. It follows the same flow as mobile_recharge3 but posts message 0.
     */
    private void mobile_recharge2(String myurl) {
        try {

            new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {


                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(0);

        }
    }
    /**
     * Bank-list request. It follows the same flow but posts message 2, which fills the bank
     * spinner of the open edit dialog.
     */
    private void mobile_recharge4(String myurl) {
        try {

            new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {


                    responseMobile = responseData;
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            }).execute();

        } catch (Exception e) {
            responseMobile = e.getMessage();
            handler.sendEmptyMessage(2);

        }
    }
    /**
     * Static, so each value is shared by every adapter instance. Each request thread stores the
     * position it was started for.
     */
    static int index = -1, index2 = -1, index3 = -1;
    static String oldBankName ="", oldAccounttype ="", shopid = "";
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the adapter. handleMessage therefore runs there, not on the request threads that
     * post to it.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0: delete result, 1: update result, 2: bank list for the edit dialog
            switch (msg.what) {
                case 0:

                    // Hides the progress indicator shown when the request started.
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();

                        // The reply is parsed as XML from the string's bytes, encoded in the
                        // platform's default charset.
                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        // Only the first data element is read. Its status must equal Success
                        // exactly; any other value shows its message as an error. With no data
                        // element, nothing is shown beyond hiding the progress indicator.
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if(listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                                Element firstPersonElement = (Element) firstPersonNode;
                                String strstatus = getValue("status", firstPersonElement);
                                String strmessage = getValue("message", firstPersonElement);

                                // On success the dialog's OK button restarts the list activity.
                                // The deleted row disappears through that restart, not through any
                                // change to mGridData.
                                if (strstatus.equals("Success")) {
                                    showCustomDialog2(strmessage);
                                }else{
                                    showCustomDialog(strmessage);
                                }
                        }
                    }catch (Exception ex){
                        // Parse errors, including a reply that is not XML, are shown to the user
                        // as the exception message.
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                case 1:

                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder builder = factory.newDocumentBuilder();

                        Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if(listOfPersons.getLength() > 0) {

                            Node firstPersonNode = listOfPersons.item(0);

                                Element firstPersonElement = (Element) firstPersonNode;
                                String strstatus = getValue("status", firstPersonElement);
                                String strmessage = getValue("message", firstPersonElement);

                                if (strstatus.equals("Success")) {

                                    // On success the dialog fields are cleared and both spinners
                                    // reset before the dialog closes and the reload message
                                    // appears.
                                    etAccountname.getText().clear();
                                    etAccountNo.getText().clear();
                                    etIFSC.getText().clear();
                                    etBranch.getText().clear();
                                    spBanks.setSelection(0);
                                    spAccountType.setSelection(0);
                                    dialog.dismiss();
                                    showCustomDialog2(strmessage);
                                }else{
                                    showCustomDialog(strmessage);
                                }
                        }
                    }catch (Exception ex){
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                case 2:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        // Rebuilt on each reply so a reopened dialog does not keep banks from an
                        // earlier one. The placeholder entry is added first so index 0 stays the
                        // placeholder in both lists.
                        griditem = new ArrayList<>();
                        worldlist = new ArrayList<>();
                        GridItem item = new GridItem();
                        item.setTitle(" - Select Area - ");
                        item.setOpcode("0");
                        griditem.add(item);
                        worldlist.add(" - Select Area - ");
                        try {

                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder = factory.newDocumentBuilder();

                            Document doc = builder.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                            doc.getDocumentElement().normalize();

                            // Each Recharge element supplies one bank: its Id becomes the opcode
                            // and its Bank text the title, and both are added to the two lists at
                            // the same index.
                            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                            if (listOfPersons.getLength() > 0) {
                                for (int s = 0; s < listOfPersons.getLength(); s++) {

                                    Node firstPersonNode = listOfPersons.item(s);
                                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                        Element firstPersonElement = (Element) firstPersonNode;
                                        item = new GridItem();

                                        String Id = getValue("Id", firstPersonElement);
                                        String Title = getValue("Bank", firstPersonElement);

                                        item.setTitle(Title);
                                        item.setOpcode(Id);
                                        griditem.add(item);
                                        worldlist.add(Title);

                                        }

                                }
                                // The adapter is set only after both lists are complete. This
                                // keeps griditem in step with the spinner before the selection
                                // listener reads from it.
                                spBanks.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, worldlist));
                                // Preselects the row's current bank by title, or falls back to 0,
                                // the placeholder, when the title is not found.
                                spBanks.setSelection(getIndex(spBanks, oldBankName));
                            }else{
                                // With no Recharge elements the spinner gets no adapter, and only
                                // a toast is shown.
                                Toast.makeText(mContext, "No record(s) found", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
        }

    };
    /**
     * Scans the spinner's entries in order, comparing each entry's toString with myString. It
     * returns the first match, or 0 when none matches, so callers fall back to the entry at index
     * 0. For example, with accountTypes and Current it returns 1.
     */
    private int getIndex(Spinner spinner, String myString) {
        //loop the elements of the array the spinner already has
        for (int i = 0; i < spinner.getCount(); i++) {
            //check if the actual element we are looping through has the same value as we need
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                //if it does match the value we need, then return the position
                return i;
            }
        }
        return 0;
    }
    /**
     * Returns the value of the first child node of the first element named tag under element, such
     * as the text inside status. It returns an empty string when that element has no child node.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef ="";
        if(node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }

        return OperatorRef;
    }
    /**
     * Shows messagetxt in the my_dialog layout with an OK button that only closes the dialog.
     * Handler cases use it for failure statuses and exceptions.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);

        // Inflate the dialog layout.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);

         // Set the dialog message
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Find the OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create AlertDialog object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle button click listeners
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        alertDialog.dismiss();                    }});
    }

    /**
     * Uses the same dialog as showCustomDialog, but its OK button also starts BankDetalisList and
     * finishes the current activity. This reloads the list after a successful update or delete.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);

        // Inflate the dialog layout.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);

         // Set the dialog message
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        // Find the OK button
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        // Create AlertDialog object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Handle button click listeners
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        alertDialog.dismiss();

                        // Reopen the bank details list
                        Intent i = new Intent(mContext, BankDetalisList.class);
                        // The new list activity is started before the current one finishes, so the
                        // user returns to a freshly loaded list.
                        mContext.startActivity(i);
                        ((Activity)mContext).finish();
                            }});
    }

}

/*
 * Renders payment-request rows with Accept and Reject buttons and sends the chosen decision, with
 * a typed remark, to the server. A click goes through processreq, which asks for confirmation and
 * then opens a remarks dialog. That dialog's Submit starts a background thread that calls
 * mobile_recharge2 with an updatepayrequest.aspx URL built from the stored credentials. Results
 * come back through the shared responseMobile field and the handler, which parses the XML reply's
 * data element and shows either a plain message or a success message that reopens
 * UserPaymentRequest. The handler also has branches for an account form result and a bank list,
 * which are fed by the blocking GET helpers mobile_recharge3 and mobile_recharge4.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
 * Row adapter whose buttons trigger server calls; dialogs, progress and form state are kept in
 * instance fields so the worker threads and the handler can reach them.
 */
public class GridViewAdapterUserPayment extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    CustomProgress customProgress;
    SharedPreferences SharedPrefs;
    /**
     * Most recently created remarks dialog; handler cases 0 and 1 dismiss it on success, and each
     * Yes in processreq replaces it with a new one.
     */
    AlertDialog dialog1;
    /**
     * Holds the last server reply or error text. Writers set it and then message the handler,
     * which reads it, so every write must come before the matching sendEmptyMessage.
     */
    String responseMobile="",Usertype="";
    EditText etRemarks;
    ArrayList<GridItem> griditem;
    Spinner spAccountType;
    EditText etAccountname,etAccountNo,etIFSC,etBranch;
    static int index=-1,index2=-1,index3=-1;
    /**
     * Static, so its value is shared by every instance; handler case 2 reselects the bank whose
     * title equals oldareaId.
     */
    static String oldareaId="",oldAccounttype="";
    static String shopid="";
    ArrayAdapter<String> adapter, adapter1;
    ArrayList<String> worldlist;
    Spinner spBanks;
    String BankName="",BankId="";
    TextView tvDetails;
    /**
     * Used only to find the content root when inflating message dialogs; the other UI calls cast
     * mContext to Activity instead.
     */
    Activity activity;

    public GridViewAdapterUserPayment(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity=activity;
    }

    /**
     * Swaps the list that getView reads rows from and tells attached views to redraw.
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; the ViewHolder is stored as
        // the row's tag so later binds skip the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvUser = (TextView) row.findViewById(R.id.tvUser);
            holder.tvPaymentMode = (TextView) row.findViewById(R.id.tvPaymentMode);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.tvBalanceType = (TextView) row.findViewById(R.id.tvBalanceType);
            holder.tvBank = (TextView) row.findViewById(R.id.tvBank);
            holder.tvAccountNo = (TextView) row.findViewById(R.id.tvAccountNo);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.bttnAccept = (Button) row.findViewById(R.id.bttnAccept);
            holder.bttnReject = (Button) row.findViewById(R.id.bttnReject);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Every value passes through Html.fromHtml, so markup in the item strings is rendered
        // rather than shown literally; the getCreditid value fills tvDate.
        final GridItem5 item5 = mGridData.get(position);
        holder.tvUser.setText(Html.fromHtml(item5.getUsername()));
        holder.tvPaymentMode.setText(Html.fromHtml(item5.getPaymentMode()));
        holder.tvAmount.setText(Html.fromHtml(item5.getBalance()));
        holder.tvBalanceType.setText(Html.fromHtml(item5.getDmr()));
        holder.tvBank.setText(Html.fromHtml(item5.getName()));
        holder.tvAccountNo.setText(Html.fromHtml(item5.getNumber()));
        holder.tvDate.setText(Html.fromHtml(item5.getCreditid()));

        // Listeners are reattached on every bind because a recycled row may now show a different
        // item; each anonymous listener captures the item5 for this position.
        holder.bttnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processreq(item5,"Reject");
            }
        });
        holder.bttnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processreq(item5,"Accept");
            }
        });

        return row;
    }
    /**
     * Two-step flow: a Yes/No confirmation quoting the account number and amount, then a
     * non-cancelable remarks dialog whose Submit sends the request. The shown callers pass Accept
     * or Reject, and the status parameter is built by appending ed to that value.
     */
    private void processreq(final GridItem5 item5, final String reqtype)
    {
        new AlertDialog.Builder(mContext)
                .setTitle("Are you sure?")
                .setMessage(reqtype+" Payment Request: "+"\nAccountNo "+item5.getNumber()+"\nAmount: "+item5.getBalance())
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.remarks_dailog, null);
                        TextView tvDetails=(TextView)dialogView.findViewById(R.id.tvDetails);
                        // etRemarks is a field rather than a local so that the worker thread
                        // started by Submit and the Cancel listener both read the same box.
                        etRemarks=(EditText)dialogView.findViewById(R.id.etRemarks);

                        // Not cancelable, so the dialog closes only through Cancel or through a
                        // Success reply handled in handler case 0.
                        builder.setCancelable(false);
                        builder.setView(dialogView);
                        Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
                        Button bttnSubmit= (Button) dialogView.findViewById(R.id.bttnSubmit);
                        // dialog1 is assigned before any button click can fire, so the Cancel
                        // listener and handler case 0 find this dialog.
                        dialog1 = builder.create();
                        bttnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view)
                            {
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress= CustomProgress.getInstance();
                                // The progress indicator stays up until handler case 0 or the
                                // onError callback in mobile_recharge2 hides it.
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait),false);
                                // The request runs off the main thread. The URL carries the
                                // Username and Password stored in MyPrefs, the item id and the
                                // remark; the text values are URL-encoded.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // status is sent as "Accepted" / "Rejected"
                                            mobile_recharge2(clsVariables.DomailUrl(getContext()) + "updatepayrequest.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null)) + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null))+ "&payid="+item5.getId() +"&Remarks="+ URLEncoder.encode(etRemarks.getText().toString())+ "&status="+reqtype+"ed");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        });

                        bttnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the remark before dismissing leaves no stale text in
                                // the field.
                                etRemarks.getText().clear();
                                dialog1.dismiss();
                            }
                        });

                        dialog1.show();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No closes the confirmation and sends nothing.
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Blocking GET that always reports to handler case 1: the body on HTTP 200, a fixed error text
     * on any other code, or the exception message. It must run off the main thread, because
     * getResponseCode waits on the network.
     */
    private void mobile_recharge3(String myurl) {
        try
        {
            // create the connection
            URL url = new URL(myurl);
            // Only the part before the first question mark is printed, so the query parameters,
            // including the credentials, stay out of the log.
            System.out.println("OUTPUT:............" + myurl.split("\\?")[0]);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

            // set up some things on the connection
            urlConnection.setRequestMethod("GET");


            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null)
                {
                    dta.append(chunks);
                    // responseMobile is overwritten on each line, so after the loop it holds the
                    // final line read; a single-line XML reply is therefore passed on whole.
                    responseMobile = chunks;
                }

                handler.sendEmptyMessage(1);
            }
            else
            {
                responseMobile ="Error in request";
                handler.sendEmptyMessage(1);
            }
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Hands the URL to WebService and routes both the reply and any thrown exception to handler
     * case 0 through responseMobile. onError skips the handler and instead shows a toast and hides
     * the progress itself.
     */
    private void mobile_recharge2(String myurl)
    {
        try
        {
            WebService webService=new WebService(mContext, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData)
                {
                    responseMobile=responseData;
                    handler.sendEmptyMessage(0);

                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        }
        catch (Exception ex)
        {
            responseMobile =ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    // 0: payment request update result, 1: account form result, 2: bank list
    final Handler handler = new Handler()
    {
        // Runs on the Looper of the thread that created the adapter, where the dialogs and views
        // are touched. Each case first hides the progress indicator and then parses
        // responseMobile.
        @Override public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    customProgress.hideProgress();
                    try
                    {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        // getBytes uses the platform default charset. A non-XML responseMobile,
                        // such as an exception message stored by a request helper, makes parse
                        // throw and ends in the catch, which shows the exception message.
                        final Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        final NodeList listOfPersons = doc.getElementsByTagName("data");
                        // Only the first data element is read; if there is none, nothing is shown.
                        if (listOfPersons.getLength() > 0)
                        {
                            Node firstPersonNode=listOfPersons.item(0);
                            Element firstPersonElement = (Element)firstPersonNode;
                            final String strstatus=getValue("status", firstPersonElement);
                            final String strmessage=getValue("message", firstPersonElement);
                            // Success dismisses the remarks dialog and shows the message with an
                            // OK that reopens the request screen. Any other status keeps the
                            // remarks dialog open under a plain message so the user can submit
                            // again.
                            if (strstatus.equals("Success"))
                            {
                                dialog1.dismiss();
                                showCustomDialog2(strmessage);

                            }
                            else
                            {
                                showCustomDialog(strmessage);
                            }
                        }
                    }
                    catch (Exception ex)
                    {showCustomDialog(ex.getMessage());
                    }
                    break;
                // Same status and message handling as case 0, but on Success it first empties the
                // account form and resets both spinners to position 0, then dismisses dialog1.
                case 1:
                    customProgress.hideProgress();

                    try
                    {
                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                        final Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        final NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0)
                        {
                            Node firstPersonNode=listOfPersons.item(0);
                            Element firstPersonElement = (Element)firstPersonNode;
                            final String strstatus=getValue("status", firstPersonElement);
                            final String strmessage=getValue("message", firstPersonElement);
                            if (strstatus.equals("Success"))
                            {
                                etAccountname.getText().clear();
                                etAccountNo.getText().clear();
                                etIFSC.getText().clear();
                                etBranch.getText().clear();
                                spBanks.setSelection(0);
                                spAccountType.setSelection(0);
                                dialog1.dismiss();

                                showCustomDialog2(strmessage);

                            }
                            else
                            {

                                showCustomDialog(strmessage);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                // Builds the bank list. Position 0 is always a placeholder with opcode 0, followed
                // by one entry per Recharge element, so griditem and worldlist stay index-aligned
                // and a spinner position also indexes griditem.
                case 2:
                    customProgress.hideProgress();
                    try
                    {
                        System.out.println(responseMobile);
                        GridItem item=null;
                        griditem = new ArrayList<GridItem>();
                        worldlist = new ArrayList<String>();
                        item=new GridItem();
                        item.setTitle(" - Select Bank - ");
                        item.setOpcode("0");
                        griditem.add(item);
                        worldlist.add(" - Select Bank - ");
                        try
                        {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                            doc.getDocumentElement().normalize();
                            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                            if (listOfPersons.getLength() > 0)
                            {
                                // Non-element nodes are skipped; each element supplies Id as the
                                // opcode and Bank as the title.
                                for (int s=0; s<listOfPersons.getLength() ; s++)
                                {

                                    Node firstPersonNode=listOfPersons.item(s);
                                    if(firstPersonNode.getNodeType() == Node.ELEMENT_NODE)
                                    {

                                        Element firstPersonElement = (Element)firstPersonNode;

                                        item=new GridItem();

                                        String Id=getValue("Id", firstPersonElement);
                                        String Title=getValue("Bank", firstPersonElement);
                                        item.setTitle(Title);
                                        item.setOpcode(Id);
                                        griditem.add(item);
                                        worldlist.add(Title);
                                    }
                                }
                                spBanks.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, worldlist));
                                // Reselects the bank whose title matches oldareaId, falling back
                                // to the placeholder at position 0.
                                spBanks.setSelection(getIndex(spBanks,oldareaId));
                            }
                            else
                            {
                                // With no Recharge elements the spinner keeps its previous adapter
                                // and only a toast appears.
                                Toast.makeText(mContext, "No record(s) found", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;

            }
        }
    };
    /**
     * Linear scan comparing each item's toString with myString; it returns the first match, or 0
     * when none matches. For example, with items placeholder, A, B and myString B, it returns 2.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        for (int i=0;i<spinner.getCount(); i++)
        {
            if (spinner.getItemAtPosition(i).toString().equals(myString))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same blocking GET as mobile_recharge3, but every outcome is delivered to handler case 2, the
     * bank-list branch.
     */
    private void mobile_recharge4(String myurl)
    {
        try
        {
            // create the connection
            URL url = new URL(myurl);
            System.out.println("OUTPUT:............" + myurl.split("\\?")[0]);
            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

            // set up some things on the connection
            urlConnection.setRequestMethod("GET");


            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                while ((chunks = buff.readLine()) != null)
                {
                    dta.append(chunks);
                    responseMobile = chunks;
                }

                handler.sendEmptyMessage(2);
            }
            else
            {
                responseMobile ="Error in request";
                handler.sendEmptyMessage(2);
            }
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Returns the text of the first child of the first element with the given tag, or an empty
     * string when that element has no children. If the tag is absent, item(0) is null and the call
     * throws NullPointerException, which the catch blocks in the handler cases handle.
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node!=null)
        {
            OperatorRef = nodeList.item(0).getNodeValue();

        }
        return OperatorRef;
    }

    /**
     * Message dialog whose OK only hides it. The view is inflated against the activity's content
     * root for its layout parameters but is not attached to it.
     */
    private void showCustomDialog(String messagetxt)
    {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView)dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
     * Same dialog as showCustomDialog, but OK dismisses it, starts UserPaymentRequest and finishes
     * the current activity, so the request screen is opened anew.
     */
    private void showCustomDialog2(String messagetxt)
    {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView)dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, UserPaymentRequest.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });
    }

     /**
      * Cached row views, filled once per inflated row in getView.
      */
     static class ViewHolder {
        TextView tvUser;
        TextView tvPaymentMode;
        TextView tvAmount;
        TextView tvBalanceType;
        TextView tvBank;
        TextView tvAccountNo;
        TextView tvDate;
        Button bttnAccept;
        Button bttnReject;
    }
}

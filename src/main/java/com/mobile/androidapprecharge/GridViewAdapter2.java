/*
 * Shows a list of recharge records, one row per GridItem2, with operator, number, cost, balance,
 * date and a status colour, and lets the user open a record's details or act on it. getView binds
 * each row and wires its buttons; an administrator's button sends a status query, while other
 * users can file a complaint through a dialog whose reasons are loaded from the server. Each
 * request is sent through WebService, its XML reply is parsed with DOM and getValue, and the
 * result appears in a message dialog from showCustomDialog. The fields customProgress, dialog,
 * spUsertype and complainType hold the state of the one request or dialog most recently started,
 * across all rows.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The context passed in must be an Activity, because getView, the dialog code and showCustomDialog
 * cast mContext to Activity and would throw ClassCastException otherwise.
 */
public class GridViewAdapter2 extends ArrayAdapter<GridItem2> {
    Context mContext;
    private int layoutResourceId;
    /**
     * This is the list getView reads rows from, by position.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();
    /**
     * The one progress indicator in use; every request shows it before sending and every parse or
     * error path hides it.
     */
    CustomProgress customProgress;
    /**
     * Holds whichever complaint or details dialog was opened last, so parseResult cancels that
     * one.
     */
    AlertDialog dialog;
    Spinner spUsertype;
    SharedPreferences SharedPrefs;
    ViewHolder holder;
    ArrayAdapter<String> adapter;
    ArrayList<String> worldlist;
    EditText etRemarks;
    /**
     * Set by the reason spinner's selection listener and sent as the complaint message; it stays
     * "" until the spinner reports a selection.
     */
    String complainType = "";
    String rechargeid = "";
    /**
     * Holds the raw reply of the last complaint request, or the exception message if the request
     * could not be started.
     */
    String responseMobile = "";
    /**
     * Keeps the same list the superclass receives, so getView and the adapter start out reading
     * one list.
     */
    public GridViewAdapter2(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }
    /**
     * Replaces the list that getView reads rows from and asks the attached view to redraw.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    /**
     * Reuses a recycled row when one is given and rebinds every view, including visibility and
     * listeners, because a recycled row still shows the last record bound to it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // New rows are inflated once and their child views cached in a ViewHolder stored as the
        // view's tag.
        if (v == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            v = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) v.findViewById(R.id.grid_item_title);
            holder.grid_item_opname = (TextView) v.findViewById(R.id.grid_item_opname);
            holder.grid_item_number = (TextView) v.findViewById(R.id.grid_item_number);
            holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            holder.ll_view = (LinearLayout) v.findViewById(R.id.ll_view);
            holder.tvCost = (TextView) v.findViewById(R.id.tvCost);
            holder.tvBalance = (TextView) v.findViewById(R.id.tvBalance);
            holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            holder.bttnComplain = (Button) v.findViewById(R.id.bttnComplain);
            holder.bttnDetails = (Button) v.findViewById(R.id.bttnDetails);
            holder.imageView = (ImageView) v.findViewById(R.id.grid_item_image);
            holder.imgShare = (ImageView) v.findViewById(R.id.imgShare);
            holder.complainText = (TextView) v.findViewById(R.id.complainText);
            // Preferences are fetched only when a row is inflated; the first getView call always
            // inflates, so SharedPrefs is set before the reads below.
            SharedPrefs = mContext.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        GridItem2 item = mGridData.get(position);
        // The details button starts hidden on every row bound here.
        holder.bttnDetails.setVisibility(View.GONE);
        // An administrator always sees the button labelled "Status", whatever the record's status
        // or dispute.
        if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Administrator")) {
            holder.complainText.setVisibility(View.GONE);
            holder.bttnComplain.setVisibility(View.VISIBLE);
            holder.bttnComplain.setText("Status");
            holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.btn_background_new_primary));
        } else {
            // For other users a complaint can be raised only on a successful recharge with no
            // dispute yet; for example status "Success" with dispute "" shows "Complain", while
            // dispute "Pending" shows the text "Complain Pending" instead.
            if (item.getStatus().equalsIgnoreCase("Success")) {
                if (item.getDispute().equalsIgnoreCase("")) {
                    holder.complainText.setVisibility(View.GONE);
                    holder.bttnComplain.setVisibility(View.VISIBLE);
                    holder.bttnComplain.setText("Complain");
                    holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.btn_background_new_primary));

                } else {
                    holder.bttnComplain.setVisibility(View.GONE);
                    holder.complainText.setVisibility(View.VISIBLE);
                    if (item.getDispute().equalsIgnoreCase("Pending")) {
                        holder.complainText.setText("Complain Pending");
                        holder.complainText.setTextColor(mContext.getResources().getColor(R.color.pending));

                    } else {
                        // Any dispute value other than "" or "Pending" counts as solved.
                        holder.complainText.setText("Complain Solved");
                        holder.complainText.setTextColor(mContext.getResources().getColor(R.color.jade));

                    }

                }

            } else {
                // Records that are not successful show neither the button nor the complaint text.
                holder.complainText.setVisibility(View.GONE);
                holder.bttnComplain.setVisibility(View.GONE);
                holder.bttnComplain.setText("Complain");
                holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.btn_background_new_primary));
            }


        }
        // Example: opname " ABC " with servicetype "Mobile" is trimmed and shown in bold as "ABC
        // (Mobile)".
        holder.grid_item_opname.setText(Html.fromHtml("<b>" + item.getOpname().trim() + " (" + item.getServicetype() + ")" + "</b>"));
        holder.grid_item_number.setText(Html.fromHtml("<b>" + item.getNumber() + "</b>"));
        // The leading line break puts the operator reference and the commission on lines of their
        // own.
        holder.titleTextView.setText(Html.fromHtml("<br/>OprId " + item.getOperatorid() + "<br/>Comm ₹ " + item.getCommamt()));
        holder.tvStatus.setText(Html.fromHtml(item.getStatus() + ""));
        holder.titleTextView.setTextIsSelectable(true);
        holder.tvCost.setText(Html.fromHtml("₹ " + item.getCost()));
        // Status colour: "Success" is jade, "Failure" is red, "reverse" or "refund" in any case
        // uses the reverse colour, and anything else, such as "Pending", uses the pending colour.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.tvStatus.setTextColor(mContext.getResources()
                    .getColor(R.color.jade));
        } else if (item.getStatus().equalsIgnoreCase("Failure")) {
            holder.tvStatus.setTextColor(mContext.getResources()
                    .getColor(R.color.red_non_refundable_color));
        } else if (item.getStatus().equalsIgnoreCase("reverse") || (item.getStatus().equalsIgnoreCase("refund"))) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.reverse));
        } else {
            holder.tvStatus.setTextColor(mContext.getResources()
                    .getColor(R.color.pending));
        }

        holder.tvBalance.setText(Html.fromHtml("₹ " + item.getBalance()));
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));
        // The share icon, which opens the receipt screen, is offered only for successful
        // recharges.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.imgShare.setVisibility(View.VISIBLE);
        } else {
            holder.imgShare.setVisibility(View.GONE);
        }
        // Picasso shows the progress animation while the operator image loads and the nopreview
        // drawable if loading fails.
        Picasso.get().load(item.getImage()).placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(holder.imageView);

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the record to RechargeDetails under its own keys: the recharge id goes as
                // "txnid", the operator id as "Opref", the commission as "cashback" and the
                // balance as "closingBal".
                Intent in = new Intent(mContext, RechargeDetails.class);
                in.putExtra("image", item.getImage());
                in.putExtra("amount", item.getAmount());
                in.putExtra("status", item.getStatus());
                in.putExtra("date", item.getRechargedate());
                in.putExtra("opname", item.getOpname());
                in.putExtra("number", item.getNumber());
                in.putExtra("txnid", item.getRechargeid());
                in.putExtra("Opref", item.getOperatorid());
                in.putExtra("cashback", item.getCommamt());
                in.putExtra("closingBal", item.getBalance());
                in.putExtra("service", item.getServicetype());
                mContext.startActivity(in);
            }
        });

        // The same button does two jobs, chosen again at click time from the stored user type: a
        // status check for an administrator, a complaint dialog for anyone else.
        holder.bttnComplain.setOnClickListener(view -> {
            if (SharedPrefs.getString("Usertype", null).equalsIgnoreCase("Administrator")) {
                customProgress = CustomProgress.getInstance();
                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                // The status-check URL, which carries the URL-encoded username and password and
                // the recharge id, is built and handed to mobile_recharge4 on a new thread.
                new Thread(() -> {
                    try {
                        String FEED_URL = clsVariables.DomailUrl(mContext) + "checkstatus.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&id=" + item.getRechargeid();
                        mobile_recharge4(FEED_URL);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }).start();

            } else {
                // The check is repeated here because the listener is attached on every row, even
                // where the button is hidden.
                if (item.getStatus().equalsIgnoreCase("Success") && item.getDispute().equalsIgnoreCase("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.input_complain_dailog, null);
                    TextView tvDetails = dialogLayout.findViewById(R.id.tvDetails);
                    // The spinner goes into a field so that parseResultComplainTypes can fill it
                    // when the reason list arrives.
                    spUsertype = dialogLayout.findViewById(R.id.spUsertype);
                    tvDetails.setText("Complain For Ref. Id: " + item.getRechargeid());
                    builder.setCancelable(false);
                    builder.setView(dialogLayout);
                    Button bttnCancel = dialogLayout.findViewById(R.id.bttnCancel);
                    Button bttnSubmit = dialogLayout.findViewById(R.id.bttnSubmit);
                    dialog = builder.create();
                    // Loads the complaint reasons into the spinner; the dialog is created first,
                    // and the spinner may stay empty until the reply is parsed.
                    getComplainTypes();
                    spUsertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            // Stores the chosen reason text for the submit button to read.
                            complainType = parentView.getItemAtPosition(position).toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });
                    bttnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // A selected entry equal to "Select", in any case, is refused with a
                            // prompt and no request is sent.
                            if (complainType.equalsIgnoreCase("Select")) {
                                showCustomDialog("Select Reason");
                            } else {
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The complaint URL carries the encoded credentials,
                                            // the encoded reason as "message" and the recharge id.
                                            String FEED_URL = clsVariables.DomailUrl(mContext) + "Dispute.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&message=" + URLEncoder.encode(complainType, "UTF-8") + "&rechargeId=" + item.getRechargeid();
                                            // The item and this row's holder are passed on so
                                            // parseResult can mark the complaint pending on this
                                            // row once the server accepts it.
                                            mobile_recharge3(item, holder, FEED_URL);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    });
                    bttnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Cancel closes the dialog without sending anything; complainType
                            // keeps its last value.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Builds a read-only dialog with the record's id, complaint message and reply; it can be
        // dismissed with back or with the close button.
        holder.bttnDetails.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.show_complain_details_dailog, null);

            TextView tvId = dialogLayout.findViewById(R.id.tvId);
            TextView tvComplain = dialogLayout.findViewById(R.id.tvComplain);
            TextView tvReply = dialogLayout.findViewById(R.id.tvReply);
            tvId.setText("" + item.getRechargeid());
            tvComplain.setText("" + item.getComplainMsg());
            tvComplain.setText("" + item.getComplainMsg());
            tvReply.setText("" + item.getComplainReply());
            builder.setCancelable(true);
            builder.setView(dialogLayout);
            ImageButton fullscreen_dialog_close = dialogLayout.findViewById(R.id.fullscreen_dialog_close);
            // The details dialog also goes into the shared dialog field, replacing any earlier
            // one.
            dialog = builder.create();
            fullscreen_dialog_close.setOnClickListener(view1 -> dialog.dismiss());

            dialog.show();
        });
        return v;
    }

    /**
     * Caches a row's child views so a recycled row skips repeated findViewById calls.
     */
    static class ViewHolder {
        TextView titleTextView;
        ImageView imageView, imgShare;
        TextView grid_item_opname, grid_item_number, grid_item_cashback, tvStatus;
        LinearLayout ll_view;
        TextView tvCost, tvBalance, tvDate, complainText;
        Button bttnComplain, bttnDetails;
        EditText etRemarks;
    }

    /**
     * Shows the progress indicator, then requests the complaint reasons with the stored
     * credentials; the reply goes to parseResultComplainTypes and a failure shows an "Error"
     * toast.
     */
    private void getComplainTypes() {
        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(mContext, "" + mContext.getString(R.string.app_name), false);
        try {
            String FEED_URL = clsVariables.DomailUrl(mContext) + "getcomplaintypes.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "";
            WebService myWebService = new WebService(mContext, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultComplainTypes(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            myWebService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the reply as XML and turns each Recharge element's Name text into a spinner entry.
     */
    private void parseResultComplainTypes(String result) {
        customProgress.hideProgress();
        // A fresh list is built on each call, so reasons from an earlier dialog do not carry over.
        worldlist = new ArrayList<String>();

        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result
                            .getBytes())));
            // Normalizing merges adjacent text nodes, so getValue's first child node holds the
            // whole text of a tag.
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // Example: two Recharge elements named "Select" and "Late credit" give a spinner with
            // those two entries in that order; with no Recharge elements no adapter is set.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);

                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;

                        String Title = getValue("Name", firstPersonElement);

                        worldlist.add(Title);

                    }

                }
                adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, worldlist);
                // Closed, the spinner uses the platform item layout; open, the list uses the app's
                // black-text layout.
                adapter.setDropDownViewResource(R.layout.simple_spinner_item_black);
                spUsertype.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Sends the complaint request and hands the reply to parseResult with the same item and
     * holder; a failure shows an "Error" toast and hides the progress indicator.
     */
    final void mobile_recharge3(final GridItem2 item, final ViewHolder holder, final String myurl) {
        try {
            WebService myWebService = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    parseResult(item, holder, responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            myWebService.execute();

        } catch (Exception ex) {
            // If the request cannot even be set up, the exception message is kept in place of a
            // reply.
            responseMobile = ex.getMessage();
        }

    }

    /**
     * Hides the progress indicator first, then reads status and message from the first data
     * element of the reply.
     */
    private void parseResult(GridItem2 item, ViewHolder holder, String result) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result
                            .getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                // Only the first data element is read; any further ones are ignored.
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus = getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                // On "Success" the row is updated in place, with no reload of the list, so it
                // shows the pending complaint at once.
                if (strstatus.equalsIgnoreCase("Success")) {

                    dialog.cancel();
                    // Changing the item as well means the row keeps "Complain Pending" when
                    // getView rebinds it later.
                    item.setDispute("Pending");
                    holder.bttnComplain.setVisibility(View.GONE);
                    holder.complainText.setVisibility(View.VISIBLE);
                    if (item.getDispute().equalsIgnoreCase("Pending")) {
                        holder.complainText.setText("Complain Pending");
                        holder.complainText.setTextColor(mContext.getResources().getColor(R.color.pending));

                    }

                }
                // The server's message is shown whether the complaint was accepted or not.
                showCustomDialog(strmessage);
            }
        } catch (Exception ex) {
            // A reply that is not XML, or that lacks status or message, ends here and its
            // exception message is shown.
            showCustomDialog(ex.getMessage());
        }
    }

    /**
     * Sends the administrator's status check; the reply goes to parseResult4, and a failure shows
     * an "Error" toast and hides the progress indicator.
     */
    private void mobile_recharge4(final String myurl) {
        try {
            WebService myWebService = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult4(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            myWebService.execute();

        } catch (Exception ex) {
        }

    }

    /**
     * Hides the progress indicator and shows the message from the first data element of the status
     * reply.
     */
    private void parseResult4(String result) {
        customProgress.hideProgress();
        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder()
                    .parse(new InputSource(new ByteArrayInputStream(result
                            .getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                getValue("status", firstPersonElement);
                // Example: a reply of data with status "Pending" and message "In process" shows
                // the dialog text "In process".
                String strmessage = getValue("message", firstPersonElement);

                showCustomDialog(strmessage);
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }
    }

    //To get xml value
    private static String getValue(String tag, Element element) {
        // Returns the text of the first descendant with the given tag; a tag that is missing makes
        // item(0) null and throws NullPointerException, which the parse methods catch.
        NodeList nodeList = element.getElementsByTagName(tag).item(0)
                .getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        // An empty element, such as an empty message tag, has no child node and gives "".
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Shows a message in the app's my_dialog layout; the content view is passed only so the
     * inflated layout gets the right layout parameters, and is not attached.
     */
    final void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK hides the message dialog.
                alertDialog.hide();
            }
        });
    }

    //This method will display a custom dialog with a message
    private void showCustomDialog2(String messagetxt) {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = ((Activity) mContext).findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        // Same message dialog as showCustomDialog, but its OK button also leaves the current
        // screen.
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                // After hiding the dialog, OK opens Rechargehistory and finishes the current
                // activity, so back does not return to it.
                Intent in = new Intent(mContext, Rechargehistory.class);
                mContext.startActivity(in);
                ((Activity) mContext).finish();
            }
        });
    }
}

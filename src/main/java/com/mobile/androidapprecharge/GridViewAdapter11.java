/*
 * Binds a list of recharge transaction records (GridItem2) to grid rows and handles XML replies
 * from a complaint-style web request. getView reuses rows through a ViewHolder stored in each
 * row's tag, fills in the operator, number, cost, balance, date and a status colour, and opens
 * RechargeDetails with the record's fields when the share icon is tapped. mobile_recharge3 runs a
 * WebService call, keeps the raw reply in responseMobile and passes it to parseResult, which reads
 * the first <data> element's status and message and updates that row's button. A Handler parses
 * the same responseMobile for message codes 0 and 1. Both reply paths use the customProgress,
 * dialog and etRemarks fields, so these must be set before a request is started.
 */
package com.mobile.androidapprecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("StaticFieldLeak")
@SuppressWarnings("ALL")
public class GridViewAdapter11 extends ArrayAdapter<GridItem2> {
    /**
     * Has to be an Activity: getView and showCustomDialog cast it to Activity for the inflater,
     * the window and the content view.
     */
    private Context mContext;
    private int layoutResourceId;
    /**
     * The list getView reads by position; setGridData replaces it and asks the grid to redraw.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<>();
    /**
     * Its text is cleared after a reply with status Success, so it must hold an EditText by then.
     */
    TextInputLayout etRemarks;
    /**
     * Cancelled on a Success reply in parseResult and in handler case 1.
     */
    AlertDialog dialog;
    SharedPreferences SharedPrefs;
    String rechargeid = "";
    /**
     * Every reply path hides it first, including onError, so it must be non-null before any
     * request starts.
     */
    CustomProgress customProgress;
    public GridViewAdapter11(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }
    public void setGridData(ArrayList<GridItem2> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the grid attaches the returned view itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = row.findViewById(R.id.grid_item_title);
            holder.ll_view = row.findViewById(R.id.ll_view);
            holder.tvStatus = row.findViewById(R.id.tvStatus);
            holder.tvCost = row.findViewById(R.id.tvCost);
            holder.tvBalance = row.findViewById(R.id.tvBalance);
            holder.tvDate = row.findViewById(R.id.tvDate);
            holder.bttnComplain = row.findViewById(R.id.bttnComplain);
            holder.bttnDetails = row.findViewById(R.id.bttnDetails);
            holder.imageView = row.findViewById(R.id.grid_item_image);
            holder.grid_item_opname = row.findViewById(R.id.grid_item_opname);
            holder.grid_item_number = row.findViewById(R.id.grid_item_number);
            holder.imgShare = row.findViewById(R.id.imgShare);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final GridItem2 item = mGridData.get(position);

        // The buttons are reset on every bind because a recycled row keeps the last item's state,
        // such as an orange "Pending" button set by parseResult.
        holder.bttnDetails.setVisibility(View.INVISIBLE);
        holder.bttnComplain.setVisibility(View.GONE);
        holder.bttnComplain.setText("Complain");
        holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.shape));

        // trim() needs a non-null operator name; the name and service type are shown in bold, e.g.
        // "Airtel (Prepaid)".
        holder.grid_item_opname.setText(Html.fromHtml("<b>" + item.getOpname().trim() + " (" + item.getServicetype() + ")</b>"));
        holder.grid_item_number.setText(Html.fromHtml("<b>" + item.getNumber() + "</b>"));
        holder.titleTextView.setTextIsSelectable(true);

        holder.tvCost.setText(Html.fromHtml("₹ " + item.getCost()));
        // Status must not be null even though the concatenation would show "null", because the
        // colour checks below call equalsIgnoreCase on it.
        holder.tvStatus.setText(Html.fromHtml(""+item.getStatus()));
        // The share icon starts hidden and becomes visible only for a Success status.
        holder.imgShare.setVisibility(View.INVISIBLE);
        // Without a user name the row shows the operator reference instead, followed by the
        // commission on its own line.
        if(item.getUser()==null){
            holder.titleTextView.setText(Html.fromHtml("<br/>OprId "+item.getOperatorid()+"<br/>Comm ₹ " + item.getCommamt()));
        }else {
            holder.titleTextView.setText(Html.fromHtml("<br/>" + item.getUser() + "<br/>Comm ₹ " + item.getCommamt()));
        }

        // Matching ignores case: "SUCCESS" gives jade and shows share, "Failure" gives red,
        // "reverse" or "refund" give the reverse colour, and anything else, e.g. "Pending", gives
        // the pending colour.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            holder.imgShare.setVisibility(View.VISIBLE);
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.jade));
        }else if (item.getStatus().equalsIgnoreCase("Failure")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));
        }
        else if (item.getStatus().equalsIgnoreCase("reverse") || item.getStatus().equalsIgnoreCase("refund")) {
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.reverse));
        }
        else{
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.pending));
        }

        holder.tvBalance.setText(Html.fromHtml("<font>₹ " + item.getBalance() + "</font>"));
        holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));

        // Picasso shows the animated placeholder while loading and the no-preview image if loading
        // fails; loading into a reused ImageView replaces that view's earlier request.
        Picasso.get()
                .load(item.getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(holder.imageView);
        // The listener is set again on every bind so that it captures the current item, not the
        // item the recycled row first showed.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RechargeDetails.class);
                intent.putExtra("image",item.getImage());
                intent.putExtra("amount",item.getAmount());
                intent.putExtra("status",item.getStatus());
                intent.putExtra("date",item.getRechargedate());
                intent.putExtra("opname",item.getOpname());
                intent.putExtra("number",item.getNumber());
                intent.putExtra("txnid",item.getRechargeid());
                intent.putExtra("Opref",item.getOperatorid());
                intent.putExtra("cashback",item.getCommamt());
                intent.putExtra("closingBal",item.getBalance());
                intent.putExtra("service",item.getServicetype());
                mContext.startActivity(intent);
            }
        });
        holder.bttnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.bttnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return row;
    }

    /**
     * The reply is stored in responseMobile before parsing, because the Handler reads the same
     * field; if creating or starting the WebService throws, the exception message is stored there
     * instead.
     */
    private void mobile_recharge3(final GridItem2 item, final ViewHolder holder, String myurl) {
        try {
            WebService webService = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    parseResult(item,holder,responseData);
                }

                @Override
                public void onError() {
                    // A failed request only shows a toast and hides the progress, leaving the
                    // dialog and remarks as they were.
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
        }
    }

    // Builds a parser that refuses DOCTYPE declarations and entity expansion
    private static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // If the parser rejects this feature, the builder is still created with entity expansion
        // turned off.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        factory.setExpandEntityReferences(false);
        return factory.newDocumentBuilder();
    }

    @SuppressLint("SetTextI18n")
    private void parseResult(GridItem2 item, final ViewHolder holder,String result) {
        // The progress is hidden before parsing so that it also goes away when the reply cannot be
        // parsed.
        customProgress.hideProgress();
        try {
            DocumentBuilder db = newDocumentBuilder();
            // The reply is turned into bytes with the platform default charset.
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            // Only the first <data> element is read; a reply without one shows nothing at all.
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                String strstatus=getValue("status", firstPersonElement);
                String strmessage=getValue("message", firstPersonElement);
                // On Success the input dialog closes and both the row button and the item are
                // marked "Pending"; the server's message is shown whatever the status.
                if (strstatus.equalsIgnoreCase("Success")) {
                     dialog.cancel();
                     holder.bttnComplain.setText("Pending");
                     holder.bttnComplain.setBackground(mContext.getResources().getDrawable(R.drawable.shapeorange));
                     item.setComplainStatus("Pending");
                     etRemarks.getEditText().getText().clear();
                }
                showCustomDialog(strmessage);
            }
        } catch (Exception ex) {

            // Parse errors and a missing status or message tag end up here, and the exception text
            // is shown to the user.
            showCustomDialog(ex.getMessage());
        }
    }
    /**
     * Returns the first text child of the first element with this tag, e.g. "Success" for
     * <status>Success</status>, and "" for an empty <status/>; if the tag is absent, item(0) is
     * null and the call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef="";
        if (node != null) {
            OperatorRef=nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    String responseMobile = "";
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String strstatus="";
            String strmessage="";
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilder db = newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus=getValue("status", firstPersonElement);
                            strmessage=getValue("message", firstPersonElement);
                            // Status is compared case-sensitively here, unlike in parseResult;
                            // "Error" and any other status both show the server's message.
                            if (strstatus.equals("Success")) {
                                Intent main = new Intent(mContext, DeleteBene.class);
                            }else if(strstatus.equals("Error")){
                                showCustomDialog(strmessage);
                            }else{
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
                        DocumentBuilder db = newDocumentBuilder();
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus=getValue("status", firstPersonElement);
                            strmessage=getValue("message", firstPersonElement);
                            // A Success reply closes the input dialog and clears the remarks
                            // before showing the message, while other statuses only show the
                            // message.
                            if (strstatus.equals("Success")) {
                                dialog.cancel();
                                etRemarks.getEditText().getText().clear();
                                showCustomDialog(strmessage);
                            }else{
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
            }
        }
    };
    /**
     * Inflates my_dialog against the activity's content view so it gets layout params, puts the
     * message in it and shows it in an AlertDialog with the NewDialog style.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = ((Activity)mContext).findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        View dialogView = LayoutInflater.from((Activity)mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)mContext,R.style.NewDialog);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The listener can be attached after show() because the button belongs to the dialog's own
        // view; tapping OK dismisses the dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Holds the views of one inflated row so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView titleTextView,grid_item_opname,grid_item_number,tvStatus,tvCost,tvBalance,tvDate;
        ImageView imageView,imgShare;
        Button bttnComplain,bttnDetails;
        EditText etRemarks;
        LinearLayout ll_view;
    }
}

/*
 * Binds a list of GridItem2 recharge records to grid rows, and holds helpers that fetch complaint
 * types and send complaint-related requests to the server. getView reuses each row through a
 * ViewHolder kept in the row's tag. It fills the texts, colours the status and dispute labels,
 * loads the row image with Picasso and wires a share button. The request helpers build a URL and
 * run it through WebService, and their parsers read the XML reply, hide the shared CustomProgress
 * and report the server's message through showCustomDialog. mContext must be an Activity, because
 * inflation, window access and the dialog all cast it to one.
 */
package com.mobile.androidapprecharge;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class GridViewAdapterComplain extends ArrayAdapter<GridItem2> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Starts as an empty list, but the constructor and setGridData replace it; getView reads rows
     * from whichever list is stored here.
     */
    private ArrayList<GridItem2> mGridData = new ArrayList<GridItem2>();
    /**
     * Stays null until getView inflates a fresh row, and getComplainTypes reads the stored
     * Username and Password from it.
     */
    SharedPreferences SharedPrefs;
    AlertDialog dialog;
    /**
     * Receives the complaint-type adapter that parseResultComplainTypes builds.
     */
    Spinner spUsertype;
    ArrayAdapter<String> adapter;
    ArrayList<String> worldlist;
    String rechargeid="";
    String Usertype="";
    /**
     * Obtained and shown in getComplainTypes; the handler and both parsers hide it when a reply
     * arrives.
     */
    CustomProgress customProgress;
    AlertDialog alertDialog;
    /**
     * Holds the raw XML reply that both handler branches parse, so it must be set before a message
     * reaches the handler.
     */
    String responseMobile = "";

    // Handles the server reply stored in responseMobile
    Handler handler = new Handler() {
        // Message code 0 and code 1 both parse responseMobile and read status and message from the
        // first data element; any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            // On code 0, a non-Success status shows the server message, and nothing is shown on
            // Success.
            if (msg.what == 0) {
                customProgress.hideProgress();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    // With no data element, nothing is shown, but the progress has already been
                    // hidden above.
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        if (strstatus.equals("Success")) {
                            new Intent(mContext, DeleteBene.class);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Any parse failure, including a missing status or message tag, is shown to
                    // the user as the exception message.
                    showCustomDialog(ex.getMessage());
                }
            } else if (msg.what == 1) {
                customProgress.hideProgress();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList listOfPersons = doc.getElementsByTagName("data");
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;
                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);
                        if (strstatus.equals("Success")) {
                            dialog.cancel();
                            showCustomDialog(strmessage);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    public GridViewAdapterComplain(Context mContext, int layoutResourceId, ArrayList<GridItem2> mGridData) {
        // The same list goes to ArrayAdapter, so the adapter's item count comes from this list.
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem2> mGridData) {
        // notifyDataSetChanged makes the grid redraw its visible rows, which calls getView again
        // against the new list.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A view is inflated only when the grid offers none to recycle, and the holder caches the
        // view lookups so recycled rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) row.findViewById(R.id.grid_item_title);
            holder.ll_view=(LinearLayout)row.findViewById(R.id.ll_view);
            holder.tvCost=(TextView)row.findViewById(R.id.tvCost);
            holder.tvStatus=(TextView)row.findViewById(R.id.tvStatus);
            holder.tvBalance=(TextView)row.findViewById(R.id.tvBalance);
            holder.tvDate=(TextView)row.findViewById(R.id.tvDate);
            holder.complainText=(TextView)row.findViewById(R.id.complainText);
            holder.DisputeType=(TextView)row.findViewById(R.id.DisputeType);
            holder.DisputeDate=(TextView)row.findViewById(R.id.DisputeDate);
            holder.SolvedDate=(TextView)row.findViewById(R.id.SolvedDate);
            holder.imageView = (ImageView) row.findViewById(R.id.grid_item_image);
            holder.imgShare = (ImageView) row.findViewById(R.id.imgShare);
            SharedPrefs =mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem2 item = mGridData.get(position);

        // The dispute label shows only for items whose status is Success, ignoring case, and whose
        // dispute is not empty. For example, status "success" with dispute "Solved" shows "Solved"
        // in jade, and dispute "Open" shows "-" in black.
        if (item.getStatus().equalsIgnoreCase("Success")) {
            if (item.getDispute().equalsIgnoreCase("")) {
                // Visibility must be set on every path because a recycled row may still carry the
                // visibility left by its earlier item.
                holder.complainText.setVisibility(View.GONE);

            } else {

                    holder.complainText.setVisibility(View.VISIBLE);
                if (item.getDispute().equalsIgnoreCase("Pending")) {
                    holder.complainText.setText("Pending");
                    holder.complainText.setTextColor(mContext.getResources().getColor(R.color.pending));

                } else if (item.getDispute().equalsIgnoreCase("Solved"))
                {
                    holder.complainText.setText("Solved");
                    holder.complainText.setTextColor(mContext.getResources().getColor(R.color.jade));
                }
                else
                {
                    holder.complainText.setText("-");
                    holder.complainText.setTextColor(mContext.getResources().getColor(R.color.black));
                }

            }
        } else {
            holder.complainText.setVisibility(View.GONE);
        }

            // Builds a bold header of operator name, service type in brackets and number, then a
            // blank line, the operator id and the commission. For example, operator "Op", service
            // type "Prepaid" and number "98" render as "Op (Prepaid)" over "98".
            holder.titleTextView.setText(Html.fromHtml("<b>" + item.getOpname() +
                    " (" + item.getServicetype() + ")</b><br/><b>" + item.getNumber() + "</b><br/><br/>" +
                    "OprId " + item.getOperatorid() + "<br/>Comm ₹ " + item.getCommamt()));
            holder.tvCost.setText(Html.fromHtml("₹ " + item.getCost()));
            // The empty-string prefix turns the value into text, so a null value appears as the
            // word null.
            holder.DisputeType.setText(Html.fromHtml(""+item.getDisputeType()));
            holder.DisputeDate.setText(Html.fromHtml(""+item.getDisputeDate()));
            holder.SolvedDate.setText(Html.fromHtml(""+item.getSolvedDate()));

        holder.tvStatus.setText(Html.fromHtml("" +item.getStatus()));
            // Status colours match case-insensitively: Success is jade, Failure is red, reverse or
            // refund use the reverse colour, and any other text, such as Pending, uses the pending
            // colour.
            if (item.getStatus().equalsIgnoreCase("Success")) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.jade));

            } else if (item.getStatus().equalsIgnoreCase("Failure")) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.red_non_refundable_color));

            } else if (item.getStatus().equalsIgnoreCase("reverse") || item.getStatus().equalsIgnoreCase("refund")) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.reverse));

            } else {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.pending));

            }
            holder.tvBalance.setText(Html.fromHtml("<font>₹ " + item.getBalance() + "</font>"));
            // The recharge date goes straight to Html.fromHtml, so any markup in it is rendered,
            // not shown as literal text.
            holder.tvDate.setText(Html.fromHtml(item.getRechargedate()));


        // Shows an animated placeholder while loading and the nopreview drawable if loading fails;
        // binding into a recycled ImageView lets Picasso drop the request made for the row's
        // earlier item.
        Picasso.get()
                .load(item.getImage())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.nopreview)
                .into(holder.imageView);

        // The listener is replaced on every bind so that it captures the item now shown in this
        // row.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                // Puts one field per line, for example "Number: 98" then "Amount: 10", and uses
                // the amount here where the row itself shows the cost.
                String shareBody =
                        "Operator: "+item.getOpname()+" ("+item.getServicetype()+")"+"\n"+
                                "Number: "+item.getNumber()+"\n"+
                                "Amount: "+item.getAmount()+"\n"+
                                "OperatorId: "+item.getOperatorid()+"\n"+
                                "Status: "+item.getStatus()+"\n"+
                                "Balance: "+item.getBalance()+"\n"+
                                "Date: "+item.getRechargedate();
                String sharesub = "Recharge details for RechargeId: "+item.getRechargeid();
                myIntent.putExtra(Intent.EXTRA_SUBJECT,sharesub);
                myIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                // Starts the send intent from the adapter's context, so mContext must be able to
                // start activities.
                mContext.startActivity(myIntent);
            }
        });

        return row;
    }
    /**
     * Shows the progress, requests the complaint-type list using the saved credentials, and passes
     * the reply to parseResultComplainTypes, which hides the progress again.
     */
    private void getComplainTypes() {

        customProgress = CustomProgress.getInstance();
        customProgress.showProgress(mContext,mContext.getString(R.string.app_name), false);
        try {
            // Each credential is URL-encoded as UTF-8, so characters such as spaces or ampersands
            // cannot break the query string.
            String FEED_URL = clsVariables.DomailUrl(mContext) + "getcomplaintypes.aspx?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") +
                    "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "";

            new WebService(mContext, FEED_URL, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResultComplainTypes(responseData);
                }

                @Override
                public void onError() {
                    // On a network error, the progress is hidden here because no parser will run.
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            }).execute();


        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
    /**
     * Rebuilds worldlist on every call and gathers the Name text of each Recharge element, in
     * document order, as the spinner's entries.
     */
    private void parseResultComplainTypes(String result) {
        customProgress.hideProgress();
        worldlist = new ArrayList<String>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // When the reply has no Recharge elements, the spinner keeps its earlier adapter.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // Skips any list entry that is not an element before the cast below.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        String Title = getValue("Name", firstPersonElement);
                        worldlist.add(Title);
                    }

                }
                adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, worldlist);
                // Open drop-down rows use the black item layout, while the closed spinner uses the
                // platform's simple item layout.
                adapter.setDropDownViewResource(R.layout.simple_spinner_item_black);
                spUsertype.setAdapter(adapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Runs a caller-built URL and does not show the progress itself, so it relies on a progress
     * already shown, which parseResult4 or onError then hides.
     */
    private void mobile_recharge4(String myurl) {
        try {

            new WebService(mContext, myurl, new OnTaskDoneListener() {

                @Override
                public void onTaskDone(String responseData) {
                    parseResult4(responseData);

                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            }) .execute();

        } catch (Exception ex) {
        }
    }

    /**
     * Shows the message of the first data element whatever its status, and shows the exception
     * text if the reply cannot be parsed.
     */
    private void parseResult4(String result) {

        customProgress.hideProgress();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("data");
            if (listOfPersons.getLength() > 0) {
                Node firstPersonNode = listOfPersons.item(0);
                Element firstPersonElement = (Element) firstPersonNode;
                // The returned status is ignored, but the call still fails when no status tag
                // exists, and that failure is then shown.
                getValue("status", firstPersonElement);
                String strmessage = getValue("message", firstPersonElement);
                showCustomDialog(strmessage);
            }
        } catch (Exception ex) {
            showCustomDialog(ex.getMessage());
        }

    }
    /**
     * Returns the text of the first child of the first descendant with this tag. For example,
     * status holding Success yields "Success", and an empty message element yields "". A missing
     * tag makes item(0) null and throws, and callers catch that.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = nodeList.item(0).getNodeValue();
        return OperatorRef;

    }
    private void showCustomDialog(String messagetxt) {
        // The activity's content view is passed as parent only so the layout parameters resolve;
        // the view is not attached to it.
        ViewGroup viewGroup = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        Rect displayRectangle = new Rect();
        Window window = ((Activity) mContext).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);


        // The dialog text is set before the dialog is built, so it is already filled when it
        // appears.
        final View dialogView = LayoutInflater.from((Activity) mContext).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);


        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mContext, R.style.NewDialog);
        builder.setView(dialogView);
        // The field is overwritten on each call, and the OK listener reads it when clicked, so it
        // dismisses the most recently created dialog.
        alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

            }
        });
    }

    /**
     * Caches the child views of one row; an instance is stored in the row's tag and fetched again
     * when the row is recycled.
     */
    static class ViewHolder {
        TextView titleTextView;
        ImageView imgShare;
        LinearLayout ll_view;
        TextView tvCost,complainText;
        TextView tvStatus,tvBalance,tvDate;
        TextView DisputeType,DisputeDate,SolvedDate;
        EditText etRemarks;
        ImageView imageView;
    }

}

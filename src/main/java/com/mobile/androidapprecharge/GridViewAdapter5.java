/*
 * Shows one row per GridItem5 with username, name, mobile number and two rupee amounts, and wires
 * two actions per row: a transfer button that opens CreditBalance for the row's creditid, and a
 * button that, after a yes/no confirmation, asks the server to send a password for that creditid.
 * The password request runs on a new thread that builds a URL from the stored login and hands it
 * to WebService. The reply travels through the shared responseMobile field to the Handler. The
 * Handler parses it as XML and shows its message in a custom dialog.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapter5 extends ArrayAdapter<GridItem5> {

    private Context mContext;
    private int layoutResourceId;
    Activity activity;
    String[] array = {};
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    /**
     * Both are assigned only when the user confirms in the password dialog, and are read later by
     * the network callback and the Handler.
     */
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Written by the WebService callback just before message 0 is sent, then read by the Handler,
     * so the write must come first.
     */
    String responseMobile = "";

    /**
     * Created with the no-argument constructor, so it runs handleMessage on the Looper of the
     * thread that builds the adapter. Only what == 0 is acted on.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 0) {
                customProgress.hideProgress();
                try {

                    // Parses responseMobile with the platform default charset; any non-XML reply
                    // throws here and falls to the catch below.
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();

                    NodeList listOfPersons = doc.getElementsByTagName("data");

                    // With no <data> element nothing is shown, though the progress dialog is
                    // already hidden.
                    if (listOfPersons.getLength() > 0) {
                        Node firstPersonNode = listOfPersons.item(0);
                        Element firstPersonElement = (Element) firstPersonNode;

                        String strstatus = getValue("status", firstPersonElement);
                        String strmessage = getValue("message", firstPersonElement);

                        // Whether status is "Success" or anything else, the server's message text
                        // is what the user sees.
                        if (strstatus.equals("Success")) {
                            showCustomDialog(strmessage);
                        } else {
                            showCustomDialog(strmessage);
                        }
                    }
                } catch (Exception ex) {
                    // Parse errors, and a missing <status> or <message> tag that makes getValue
                    // throw, surface as the exception's message in the same dialog.
                    showCustomDialog(ex.getMessage());
                }
            }
        }
    };

    /**
     * mContext must be an Activity, because getView casts it to get a LayoutInflater; act supplies
     * the content view that showCustomDialog inflates against.
     */
    public GridViewAdapter5(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity act) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity = act;
    }


    /**
     * Updates grid data and refresh grid items.
     *
     * @param mGridData
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        // Only this field changes; getView reads rows from it by position.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row carries its ViewHolder as its tag, so the findViewById lookups run once
        // per inflated row.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) row.findViewById(R.id.tvMobile);
            holder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            holder.tvUsername = (TextView) row.findViewById(R.id.tvUsername);
            holder.tvName = (TextView) row.findViewById(R.id.tvName);
            holder.tvBalance = (TextView) row.findViewById(R.id.tvBalance);
            holder.bttnTransfer = (Button) row.findViewById(R.id.bttnTransfer);
            holder.imgForgot = (ImageButton) row.findViewById(R.id.imgForgot);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem5 item = mGridData.get(position);
        holder.tvUsername.setText(Html.fromHtml("<b>" + item.getUsername() + "</b>"));
        holder.tvName.setText(Html.fromHtml("<b>" + item.getName() + "</b>"));
        holder.tvMobile.setText(Html.fromHtml("<b>" + item.getNumber() + "</b>"));
        holder.tvUsername.setText(Html.fromHtml("<b>" + item.getUsername() + "</b>"));
        // Shows the balance in green and the DMR amount in blue, each prefixed with the rupee sign
        // and separated by six non-breaking spaces, e.g. "₹ 150.00      ₹ 20.00".
        holder.tvBalance.setText(Html.fromHtml("<font color='#007239'>\u20b9 " + item.getBalance() + "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#00abea'>\u20b9 " + item.getDmr() + "</font>"));

        holder.bttnTransfer.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // The row's creditid is the only data passed on to CreditBalance.
                Intent myIntent = new Intent(mContext, CreditBalance.class);
                myIntent.putExtra("creditid", item.getCreditid());
                mContext.startActivity(myIntent);
            }
        });

        holder.imgForgot.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                // The network request starts only from the YES button; NO just cancels the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getResources().getString(R.string.Areyousure))
                        .setMessage(mContext.getResources().getString(R.string.PasswordsendtoEmailAndMobileNumber))
                        .setPositiveButton(mContext.getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                // The progress dialog stays up until the Handler or onError hides
                                // it.
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);

                                // The request is started from a background thread so that building
                                // the URL and calling WebService stay off the thread that runs the
                                // dialog.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Username and Password come from the "MyPrefs" store
                                            // and are URL-encoded. If either key is missing,
                                            // encode receives null and throws; the catch only
                                            // prints the trace, so no message reaches the Handler.
                                            // creditid is appended unencoded.
                                            String myurl = clsVariables.DomailUrl(getContext()) + "sendpwd.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&creditid=" + item.getCreditid();
                                            mobile_recharge2(myurl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {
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
     * Wraps the URL in a WebService whose listener routes a reply to the Handler and a failure to
     * a Toast.
     */
    private void mobile_recharge2(String myurl) {
        try {
            WebService ws = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // The response must be stored before the message is sent, because the Handler
                    // reads only this field.
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            ws.execute();
        } catch (Exception ex) {
            // If building or starting the WebService throws, the Handler parses whatever
            // responseMobile already holds, which is "" on a first call.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the text of the first child of the first <tag> element under element. For
     * <status>Success</status> this yields "Success"; for an empty <message/> it yields "". If no
     * <tag> element exists, item(0) is null and the call throws.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }

    /**
     * Inflates my_dialog against the activity's content view for layout parameters, without
     * attaching it, and shows messagetxt in it.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The OK button only hides the dialog.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Caches the row's child views so getView can rebind them without new lookups.
     */
    static class ViewHolder {
        Button bttnTransfer;
        TextView tvMobile;
        TextView tvUsername;
        TextView tvName;
        TextView tvBalance;
        ImageButton imgForgot;
    }
}

/*
 * Shows one row per GridItem6 with balance type, mode, date, a colour-coded status, remarks with
 * bank, and a rupee amount. It has the same response plumbing as the grid adapters: a method that
 * fills the shared responseMobile field and posts message 0. A Handler then parses that field as
 * XML and shows the <data> element's message in a custom dialog. The row button is looked up but
 * no listener is attached in this class.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridViewAdapter6 extends ArrayAdapter<GridItem6> {

    private Context mContext;
    private int layoutResourceId;
    Activity activity;
    private ArrayList<GridItem6> mGridData = new ArrayList<GridItem6>();
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    String responseMobile = "";

    /**
     * Runs on the Looper of the thread that constructs the adapter. It hides customProgress, which
     * has to be set before message 0 arrives, then shows the first <data> element's message text.
     * Parse or lookup failures show the exception message instead.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 0) {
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

    /**
     * mContext must be an Activity for the inflater cast in getView, and act supplies the content
     * view used by showCustomDialog.
     */
    public GridViewAdapter6(Context mContext, int layoutResourceId, ArrayList<GridItem6> mGridData, Activity act) {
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
    public void setGridData(ArrayList<GridItem6> mGridData) {
        // Replaces the list that getView reads rows from, then asks the view to redraw.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ViewHolder holder;

        // Inflates a row and caches its views only when no recycled row is passed in; recycled
        // rows reuse the ViewHolder stored as their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
            holder.tvBalancetype = (TextView) row.findViewById(R.id.tvBalancetype);
            holder.tvMode = (TextView) row.findViewById(R.id.tvMode);
            holder.tvDate = (TextView) row.findViewById(R.id.tvDate);
            holder.tvRemarks = (TextView) row.findViewById(R.id.tvRemarks);
            holder.tvAmount = (TextView) row.findViewById(R.id.tvAmount);
            holder.bttnTransfer = (Button) row.findViewById(R.id.bttnTransfer);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem6 item = mGridData.get(position);
        holder.tvBalancetype.setText(Html.fromHtml("<b>" + item.getBalancetype() + "</b>"));
        holder.tvMode.setText(Html.fromHtml("<b>" + item.getMode() + "</b>"));
        holder.tvDate.setText(Html.fromHtml("<b>" + item.getDate() + "</b>"));
        // The match ignores case, so "PENDING" shows orange and "accepted" shows green; any other
        // status, including an empty string, is shown in red.
        if(item.getStatus().equalsIgnoreCase("Pending")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#F0AA51'>" + item.getStatus() + "</font>"));
        }else if(item.getStatus().equalsIgnoreCase("Accepted")){
            holder.tvStatus.setText(Html.fromHtml("<font color='#1DA261'>" + item.getStatus() + "</font>"));
        }else{
            holder.tvStatus.setText(Html.fromHtml("<font color='#B90101'>" + item.getStatus() + "</font>"));
        }
        // Remarks and bank are shown bold on two lines, split by a line break.
        holder.tvRemarks.setText(Html.fromHtml("<b>" + item.getRemarks() + "<br/>" + item.getBank() + "</b>"));
        holder.tvAmount.setText(Html.fromHtml("<font color='#007239'>\u20b9 " + item.getAmount() + "</font>"));
        return row;
    }

    /**
     * Performs a blocking GET on the calling thread, so it has to run off the main thread. Android
     * rejects network calls there.
     */
    private void mobile_recharge2(String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            // A non-200 reply stores plain text, so the Handler's XML parse fails and the dialog
            // shows the parser's exception message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                InputStreamReader read = new InputStreamReader(it);
                BufferedReader buff = new BufferedReader(read);
                StringBuilder dta = new StringBuilder();
                String chunks;
                // responseMobile is overwritten on every line, so the Handler parses only the last
                // line of the body; a single-line XML reply is parsed whole.
                while ((chunks = buff.readLine()) != null) {
                    dta.append(chunks);
                    responseMobile = chunks;
                }
                handler.sendEmptyMessage(0);
            } else {
                responseMobile = "Error in request";
                handler.sendEmptyMessage(0);
            }
        } catch (Exception ex) {
            // On a connection or read failure, the exception message becomes the text the Handler
            // tries to parse.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns the first child node's value of the first <tag> element, or "" when that element has
     * no children. It throws when no such element exists.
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
     * Builds a dialog from my_dialog with messagetxt as its text, and lets its OK button hide it.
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

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
            }
        });
    }

    /**
     * Holds the row's child views for reuse by getView.
     */
    static class ViewHolder {
        Button bttnTransfer;
        TextView tvBalancetype;
        TextView tvStatus;
        TextView tvMode;
        TextView tvDate;
        TextView tvRemarks;
        TextView tvAmount;
    }

}

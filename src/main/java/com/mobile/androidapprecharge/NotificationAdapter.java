/*
 * Shows a list of GridItem5 rows, each with three values rendered in bold, and also holds a
 * private network path that reports a server reply in a dialog. mobile_recharge2 starts a
 * WebService task. Its listener stores the reply in responseMobile and then sends message 0 to
 * handler. The handler hides the progress indicator and parses the reply as XML. It then shows the
 * status message of the first "data" element through showCustomDialog. responseMobile is the state
 * shared between the callback and the handler.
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

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class NotificationAdapter extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads rows from this field, while ArrayAdapter reports its count from the list given
     * to super. Both are the same list until setGridData replaces this field.
     */
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    Activity activity;
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    /**
     * Must be written before the handler message is sent, because the handler parses whatever this
     * holds. It starts empty.
     */
    String responseMobile="";
    public NotificationAdapter(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity=activity;
    }

    /**
     * Updates grid data and refresh grid items.
     * @param mGridData the new items to show
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The ListView passes back a recycled row when it has one, so the views are found once and
        // cached in the row's tag through ViewHolder.
        View row = convertView;
        ViewHolder holder;
        if (row == null)
        {
            // mContext must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvAddDate = (TextView) row.findViewById(R.id.tvAddDate);
            holder.tvMessage= (TextView) row.findViewById(R.id.tvMessage);
            holder.tvTitle= (TextView) row.findViewById(R.id.tvTitle);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final GridItem5 item = mGridData.get(position);
        // Each value is wrapped in <b> and passed through Html.fromHtml, so it renders bold, and
        // any markup inside the value is also interpreted. Username goes to tvMessage, name to
        // tvTitle and balance to tvAddDate.
        holder.tvMessage.setText(Html.fromHtml("<b>" +item.getUsername() + "</b>"));
        holder.tvTitle.setText(Html.fromHtml("<b>" +item.getName() + "</b>"));
        holder.tvAddDate.setText(Html.fromHtml("<b>" +item.getBalance() + "</b>"));
        return row;
    }
    /**
     * Caches the three TextViews of an inflated row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvAddDate;
        TextView tvMessage,tvTitle;

    }
    private void mobile_recharge2(String myurl)
    {
        try {
            WebService task = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData)
                {
                    // The reply is stored first and the message sent second, so the handler sees
                    // this reply rather than a stale one.
                    responseMobile=responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                }

            });
            task.execute();
        }
        catch (Exception e)
        {handler.sendEmptyMessage(0);}
    }
    /**
     * Created without an explicit Looper, so it runs messages on the looper of the thread that
     * builds the adapter.
     */
    Handler handler = new Handler()	{
        public void handleMessage(Message msg) {

            if(msg.what==0)
            {
                // Hidden before parsing, so the indicator goes away even when parsing fails.
                customProgress.hideProgress();
                try {
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                    doc.getDocumentElement().normalize();
                    NodeList pList = doc.getElementsByTagName("data");
                    String strstatus ="";
                    String strmessage = "";
                    if (pList.getLength() > 0)
                    {
                        // Both branches show the message and break, so only the first element-type
                        // "data" node is used. With two data elements, only the first one's
                        // message appears.
                        for (int s = 0; s < pList.getLength(); s++)
                        {
                            Node pnode = pList.item(s);
                            if (pnode.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element element = (Element) pnode;

                                strstatus = getValue("status", element);
                                strmessage = getValue("message", element);

                                if(strstatus.equals("Success"))
                                {
                                    showCustomDialog(strmessage);
                                    break;
                                }
                                else
                                {
                                    showCustomDialog(strmessage);
                                    break;
                                }
                            }
                        }
                    }

                }
                catch (Exception ex)
                {
                    // Any parse or lookup failure shows the exception's message instead of a
                    // server message.
                    showCustomDialog(ex.getMessage());
                }

            }}};
    /**
     * Returns the text of the first child of the first matching descendant. An element with no
     * children, such as <status/>, gives "".
     */
    private static String getValue(String tag, Element element)
    {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String  OperatorRef="";
        if(node!= null)
        {
            OperatorRef=  nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    private void showCustomDialog(String messagetxt)
    {

        // The activity's content view is used only as the parent for layout parameters, since
        // attachToRoot is false.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText=(TextView)dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk=(Button)dialogView.findViewById(R.id.buttonOk);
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
                // The OK button closes the dialog through hide().
                alertDialog.hide();
            }
        });
    }
}

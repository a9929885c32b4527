/*
 * Shows a list of bank beneficiaries and lets the user transfer to, delete or verify each one.
 * getView binds each row from a GridItem8 and wires its three buttons. Transfer opens
 * TransferMoney directly. Delete and verify first ask for confirmation, then build a request URL
 * on a new thread and pass it to mobile_recharge2 or mobile_recharge3. Those hand the URL to
 * WebService, store the reply in responseMobile and post message 0 or 1 to the handler. The
 * handler parses the XML reply and shows its message in a dialog. SharedPrefs and customProgress
 * are set in the confirm click before any request starts, and the handler and callbacks rely on
 * that.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Adapter for the beneficiary grid. It keeps its own reference to the item list that getView
 * reads, alongside the one given to ArrayAdapter.
 */
public class GridViewAdapter8 extends ArrayAdapter<GridItem8> {

    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem8> mGridData = new ArrayList<GridItem8>();
    /**
     * These fields receive the confirmed row's values when a delete or verify is confirmed. The
     * request threads build their URLs from the captured item instead.
     */
    String accountno = "";
    String ifsc = "";
    String bank = "";
    String id = "";
    String bankid = "";
    String name = "";
    /**
     * Assigned in the delete or verify confirm click, so it is null until one of those dialogs has
     * been accepted.
     */
    SharedPreferences SharedPrefs;
    Activity activity;
    /**
     * Shared progress indicator, obtained from CustomProgress.getInstance() in the confirm clicks
     * and hidden by the handler or by the onError callbacks.
     */
    CustomProgress customProgress;
    /**
     * Made with the no-argument constructor, so messages run on the Looper of the thread that
     * creates the adapter. That lets the dialogs, which are built from network callbacks, be shown
     * there. Message 0 answers a delete and 1 answers a verify.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        try {
                            // Makes the parser reject any reply that has a DOCTYPE declaration.
                            // Parsers that lack this feature throw, the throw is ignored, and
                            // parsing goes on without it.
                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // parser does not support this feature
                        }
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // Parse input string
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        // Normalize
                        doc.getDocumentElement().normalize();
                        // Find elements by tag name
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // Check whether response has elements
                        if (listOfPersons.getLength() > 0) {
                            // Only the first data element is read. A reply with no data element
                            // hides the progress and shows nothing.
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);

                            // The status match is exact and case-sensitive, so "success" counts as
                            // a failure. Both branches show the server's message.
                            if (strstatus.equals("Success")) {
                                showCustomDialog(strmessage);
                                SharedPreferences.Editor editor = SharedPrefs.edit();
                                // Only a successful delete keeps the whole raw reply under the key
                                // "data" in MyPrefs. The verify branch below keeps nothing.
                                editor.putString("data", responseMobile);
                                editor.commit();
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        // Parse errors end up here. So does the NullPointerException from getValue
                        // when status or message is missing. The dialog then shows the exception's
                        // message.
                        showCustomDialog(ex.getMessage());
                    }

                    break;
                // Same parsing as case 0, but nothing is saved on success.
                case 1:
                    customProgress.hideProgress();
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        try {
                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // parser does not support this feature
                        }
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        // Parse input string
                        Document doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        // Normalize
                        doc.getDocumentElement().normalize();
                        // Find elements by tag name
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // Check whether response has elements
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
                    break;
            }
        }
    };
    /**
     * Carries the reply body from the WebService callback to the handler. One field serves both
     * delete and verify, and it is written before the message is sent.
     */
    String responseMobile = "";

    /**
     * mContext must be an Activity, because getView casts it to get a LayoutInflater. The activity
     * argument is used only to find the content view for the custom dialog.
     */
    public GridViewAdapter8(Context mContext, int layoutResourceId, ArrayList<GridItem8> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.activity = activity;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem8> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Standard holder reuse. A new row is inflated and its views are looked up once, then
        // stored in the row's tag. A recycled row gets its holder back from that tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvAccountName = (TextView) row.findViewById(R.id.tvAccountName);
            holder.tvBank = (TextView) row.findViewById(R.id.tvBank);
            holder.tvIFSC = (TextView) row.findViewById(R.id.tvIFSC);
            holder.tvAccountNo = (TextView) row.findViewById(R.id.tvAccountNo);
            holder.bttnTransfer = (Button) row.findViewById(R.id.bttnTransfer);
            holder.bttnValidate = (Button) row.findViewById(R.id.bttnValidate);
            holder.bttnDelete = (Button) row.findViewById(R.id.bttnDelete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // item is final so the click listeners below can capture it. The listeners are set on
        // every bind because a recycled row must act on its new item, not the one it showed
        // before.
        final GridItem8 item = mGridData.get(position);
        holder.tvAccountName.setText(item.getName());
        // Bank, IFSC and account number are treated as HTML, so any markup they hold is rendered.
        // The name is shown as plain text.
        holder.tvBank.setText(Html.fromHtml(item.getBank()));
        holder.tvIFSC.setText(Html.fromHtml(item.getIfsc()));
        holder.tvAccountNo.setText(Html.fromHtml(item.getAccount()));

        holder.bttnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transfer passes the row's account, IFSC, bank, id and name straight to
                // TransferMoney as extras, with no confirmation and no network call.
                Intent myIntent = new Intent(mContext, TransferMoney.class);
                myIntent.putExtra("account", item.getAccount());
                myIntent.putExtra("ifsc", item.getIfsc());
                myIntent.putExtra("bank", item.getBank());
                myIntent.putExtra("id", item.getId());
                myIntent.putExtra("name", item.getName());
                mContext.startActivity(myIntent);

            }
        });
        holder.bttnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Are you sure want to delete beneficiary?")
                        .setMessage(item.getName())
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Loads the stored login and sender values, then shows a progress
                                // dialog that cannot be cancelled. It stays up until the handler
                                // or onError hides it.
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                                accountno = item.getAccount();
                                bank = item.getBank();
                                name = item.getName();
                                ifsc = item.getIfsc();
                                id = item.getId();
                                bankid = item.getBankid();
                                // The URL is built off the UI thread. The one-argument
                                // URLEncoder.encode uses the platform default charset. An
                                // exception here is only printed, so the progress dialog stays
                                // visible.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Deletes by sender id and beneficiary id, using the
                                            // logged-in username and password.
                                            String strURL = clsVariables.DomailUrl(getContext()) + "deletebene.aspx?"
                                                    + "UserName="
                                                    + URLEncoder.encode(SharedPrefs.getString("Username", null))
                                                    + "&Password="
                                                    + URLEncoder.encode(SharedPrefs.getString("Password", null))
                                                    + "&senderid=" + SharedPrefs.getString("senderid", null)
                                                    + "&beneid=" + item.getId();
                                            mobile_recharge2(strURL);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining only closes the confirmation. No request is made and
                                // no progress is shown.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
        holder.bttnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Are you sure want to verify beneficiary?")
                        .setMessage(item.getName())
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                                accountno = item.getAccount();
                                bank = item.getBank();
                                name = item.getName();
                                ifsc = item.getIfsc();
                                id = item.getId();
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Verification sends the full beneficiary details plus
                                            // the sender's mobile from preferences. Name, bank,
                                            // IFSC and account are URL-encoded.
                                            String strURL = clsVariables.DomailUrl(getContext()) + "beneverify.aspx?"
                                                    + "UserName="
                                                    + URLEncoder.encode(SharedPrefs.getString("Username", null))
                                                    + "&Password="
                                                    + URLEncoder.encode(SharedPrefs.getString("Password", null))
                                                    + "&mobile=" + SharedPrefs.getString("sendermobile", null)
                                                    + "&name=" + URLEncoder.encode(item.getName())
                                                    + "&bank=" + URLEncoder.encode(item.getBank())
                                                    + "&ifsc=" + URLEncoder.encode(item.getIfsc())
                                                    + "&accountno=" + URLEncoder.encode(item.getAccount())
                                                    + "&bankId=" + item.getBankid();
                                            mobile_recharge3(strURL);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        })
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
     * Runs on the worker thread started by the delete confirmation. A successful reply is posted
     * as message 0.
     */
    private void mobile_recharge2(String myurl) {
        try {
            // Prints only the part before the first '?', so the query string is not printed. A URL
            // ending in deletebene.aspx?UserName=a prints up to deletebene.aspx.
            System.out.println("output:........" + myurl.split("\\?")[0]);
            WebService webServiceTask = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webServiceTask.execute();
        } catch (Exception ex) {
            // If building or starting the task throws, the exception text is posted as if it were
            // a reply. The handler's parse of it will normally fail, so the dialog shows the parse
            // error's message.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The verify counterpart of mobile_recharge2. Its replies are posted as message 1, so success
     * is shown but not saved.
     */
    private void mobile_recharge3(String myurl) {
        try {
            System.out.println("output:........" + myurl.split("\\?")[0]);
            WebService webServiceTask = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "ERROR", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webServiceTask.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns the text of the first child of the first element named tag. An empty element such as
     * an empty message tag gives "". A missing tag makes item(0) return null, and the
     * getChildNodes call then throws.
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

    private void showCustomDialog(String messagetxt) {
        // The activity's content view is passed only so the inflated layout gets correct layout
        // params. attachToRoot is false, so the dialog view is not added to the screen's
        // hierarchy.
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        TextView tvDialogText = dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        //setting the view of the builder to our custom view that we already inflated
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The OK button belongs to the inflated view, so it needs its own listener to dismiss the
        // dialog. Setting it after show still works because the click can only come later.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Caches one row's view lookups so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvAccountName;
        TextView tvBank;
        TextView tvIFSC;
        TextView tvAccountNo;
        Button bttnTransfer;
        Button bttnValidate;
        Button bttnDelete;
    }
}

/*
 * Binds bank entries to list rows that show a name with edit and delete buttons, and sends each
 * edit or delete to a web service. Each button opens a dialog. A background thread then builds a
 * GET URL from stored credentials and the item id and hands it to WebService. The reply goes into
 * responseMobile and is routed through a Handler by message code. The Handler parses the XML
 * reply, hides the progress indicator, and shows either a plain result dialog or one whose OK
 * button reopens BankList. The fields dialog, etName, customProgress and responseMobile are shared
 * between the click handlers and the Handler, so a result always acts on the most recently opened
 * edit dialog.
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
import android.widget.ImageView;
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

public class GridViewAdapterBankList extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads each row's item from this list by position; setGridData swaps in a new list
     * and asks the adapter to redraw.
     */
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    SharedPreferences SharedPrefs;
    CustomProgress customProgress;
    Spinner etspArea;
    /**
     * Static, so the value is shared by every adapter instance; it holds the position of the last
     * row whose delete was confirmed.
     */
    static int index = -1;
    /**
     * Static; holds the position of the last row whose update was sent.
     */
    static int index2 = -1;
    static int index3 = -1;
    /**
     * Last reply text, or an exception message, written by the network paths and read by the
     * Handler when it parses the result.
     */
    String responseMobile = "";
    String AreaName = "";
    ArrayList<GridItem> griditem;
    ArrayList<String> worldlist;
    String AreaId;
    static String shopid = "";
    TextView tvDetails;
    EditText etName;
    /**
     * Edit dialog created most recently; Handler case 1 dismisses it after a successful update.
     */
    AlertDialog dialog;
    /**
     * Compared by text, not by id, against spinner entries in Handler case 2 to restore a previous
     * area choice.
     */
    static String oldareaId = "";
    Activity activity;

    public GridViewAdapterBankList(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData,Activity activity) {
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
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so inflation and findViewById run only for new
        // rows and the holder is fetched from the tag otherwise.
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            // Requires the constructor's context to be an Activity; any other Context makes this
            // cast throw.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) row.findViewById(R.id.tvName);
            holder.bttnEdit = (ImageView) row.findViewById(R.id.bttnEdit);
            holder.bttnDelete = (ImageView) row.findViewById(R.id.bttnDelete);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final GridItem5 item = mGridData.get(position);

        // The name is rendered as HTML, so the edit dialog later copies the rendered text and not
        // the raw markup.
        holder.tvName.setText(Html.fromHtml(item.getName()));
        // Final copy so the anonymous listener below can read this row's views.
        final ViewHolder holder1 = holder;

        // Listeners are set again on every bind, so a recycled row's buttons always act on the
        // item and position bound now.
        holder.bttnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.bank_edit, null);
                tvDetails = (TextView) dialogView.findViewById(R.id.tvDetails);
                etName = (EditText) dialogView.findViewById(R.id.etName);

                // Not cancelable, so the dialog closes only through Cancel or a successful update
                // in Handler case 1.
                builder.setCancelable(false);

                // tvDetails and etName are fields that are overwritten each time an edit dialog
                // opens; the update thread reads the name from whichever etName is current.
                tvDetails.setText(holder1.tvName.getText().toString());
                etName.setText(holder1.tvName.getText().toString());
                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                builder.setView(dialogView);
                Button bttnUpdate = (Button) dialogView.findViewById(R.id.bttnUpdate);
                Button bttnCancel = (Button) dialogView.findViewById(R.id.bttnCancel);
                dialog = builder.create();

                bttnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        customProgress = CustomProgress.getInstance();
                        customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                        // The URL is built and dispatched on a new thread; any exception there,
                        // such as from encoding a missing preference, is only printed.
                        final Thread thread = new Thread(new Runnable() {
                            public void run() {
                                try {

                                    index2 = position;
                                    // The credentials use the one-argument URLEncoder.encode,
                                    // which uses the platform default charset, while the bank name
                                    // is encoded as UTF-8 and the id is appended as is. For
                                    // example, the name "State Bank" becomes "State+Bank".
                                    String myurl = clsVariables.DomailUrl(getContext()) + "updatebank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null)) + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null)) +
                                            "&BankName=" + URLEncoder.encode(etName.getText().toString(), "UTF-8") + "&Id=" + item.getId();
                                    mobile_recharge3(myurl);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        thread.start();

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
                // Confirmation step: the delete request is sent only from the Yes button.
                new AlertDialog.Builder(mContext)
                        .setTitle("Are you sure?")
                        .setMessage("Want to delete bank: " + item.getName())
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPrefs = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                customProgress = CustomProgress.getInstance();
                                customProgress.showProgress(mContext, mContext.getString(R.string.title_pleasewait), false);
                                final Thread thread = new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                            // Records the deleted row's position before the
                                            // request is built.
                                            index = position;
                                            String myurl = clsVariables.DomailUrl(getContext()) + "deletebank.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                                                    "&Id=" + item.getId();
                                            mobile_recharge2(myurl);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                thread.start();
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
     * Sends the update URL through WebService. A reply is stored and posted as message 1, so
     * parsing and dialogs run on the Handler's thread. onError only shows a toast and hides the
     * progress. If construction throws, the exception message is posted as the reply instead.
     */
    private void mobile_recharge3(final String myurl) {
        try {
            WebService webService = new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Same flow as mobile_recharge3 for the delete URL, but it posts message 0 so the Handler
     * treats the reply as a delete result.
     */
    private void mobile_recharge2(final String myurl) {
        try {
            WebService webService = new WebService(mContext, myurl, new OnTaskDoneListener() {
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
            });
            webService.execute();
        } catch (Exception ex) {
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Blocking GET that must run off the main thread, because Android rejects network calls there.
     * It posts message 2 in every outcome: the reply on status 200, "Error in request" on any
     * other status, or the exception message.
     */
    private void mobile_recharge4(String myurl) {
            try {
                URL url = new URL(myurl);
                // Prints only the part before the first '?', so the query string is left out of
                // the output.
                System.out.println("OUTPUT:............" + myurl.split("\\?")[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == 200)
                {
                    InputStream it = new BufferedInputStream(urlConnection.getInputStream());
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    // dta gathers every line with the newlines removed, but responseMobile keeps
                    // only the last line read; a two-line body "<a>" and "</a>" leaves
                    // responseMobile as "</a>".
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                        responseMobile = chunks;
                    }
                    handler.sendEmptyMessage(2);
                } else {
                    responseMobile = "Error in request";
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception ex) {
                responseMobile = ex.getMessage();
                handler.sendEmptyMessage(2);
            }
        }

    /**
     * Scans the spinner in order and compares each item's toString with myString. It returns the
     * first matching position, or 0 when nothing matches, for example items [" - Select Area - ",
     * "North", "South"] with "South" give 2 and with "East" give 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(myString)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Caches a row's child views in the row's tag so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvArea;
        TextView tvMobile;
        ImageView bttnEdit;
        ImageView bttnDelete;
    }

    /**
     * Finds the first descendant element named tag and returns the value of its first child node.
     * For example, <status>Success</status> gives "Success" and an empty <message/> gives "". When
     * no such element exists, item(0) is null and the call throws; the Handler cases 0 and 1 catch
     * that and show its message.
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

    // 0: delete result, 1: update result, 2: area list
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Progress is hidden first, so it is gone before any result or error dialog
                    // appears.
                    customProgress.hideProgress();
                    Document doc;
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        // The stored reply is turned into bytes with the default charset and
                        // parsed as XML; a non-XML reply, such as an exception message, throws and
                        // is shown through showCustomDialog.
                        doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        // Merges adjacent text nodes so getValue's first-child read gets the whole
                        // text of each element.
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        String strstatus = "";
                        String strmessage = "";
                        // Only the first <data> element is read; a reply without one shows no
                        // dialog at all.
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);
                            // The status must equal "Success" exactly, with case counting; the
                            // success dialog's OK reopens BankList so the list is rebuilt.
                            if (strstatus.equals("Success")) {
                                showCustomDialog2(strmessage);
                            } else {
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
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");

                        String strstatus = "";
                        String strmessage = "";
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);
                            if (strstatus.equals("Success")) {
                                // On success, the current edit field is cleared and its dialog
                                // closed before the confirmation is shown.
                                etName.getText().clear();
                                dialog.dismiss();
                                showCustomDialog2(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        showCustomDialog(ex.getMessage());
                    }
                    break;
                case 2:
                    customProgress.hideProgress();
                    try {
                        System.out.println(responseMobile);
                        // Builds two parallel lists whose index 0 is a placeholder with opcode
                        // "0", so spinner position i matches griditem.get(i).
                        griditem = new ArrayList<GridItem>();
                        worldlist = new ArrayList<String>();
                        GridItem item = new GridItem();
                        item.setTitle(" - Select Area - ");
                        item.setOpcode("0");
                        griditem.add(item);
                        worldlist.add(" - Select Area - ");
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();

                            doc = db.parse(new InputSource(new ByteArrayInputStream(responseMobile.getBytes())));
                            doc.getDocumentElement().normalize();

                            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                            if (listOfPersons.getLength() > 0) {
                                for (int s = 0; s < listOfPersons.getLength(); s++) {
                                    Node firstPersonNode = listOfPersons.item(s);
                                    // Skips any node that is not an element before casting; each
                                    // <Recharge> element adds its Id as the opcode and its Area as
                                    // the title.
                                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {

                                        Element firstPersonElement = (Element) firstPersonNode;
                                        item = new GridItem();
                                        String Id = getValue("Id", firstPersonElement);
                                        String Title = getValue("Area", firstPersonElement);
                                        item.setTitle(Title);
                                        item.setOpcode(Id);
                                        griditem.add(item);
                                        worldlist.add(Title);
                                    }
                                }
                                etspArea.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, worldlist));
                                // Reselects the previous area by its text through getIndex, which
                                // falls back to the placeholder at position 0.
                                etspArea.setSelection(getIndex(etspArea, oldareaId));
                            } else {
                                // With no <Recharge> elements, only a toast is shown and the
                                // spinner keeps its previous adapter.
                                Toast.makeText(mContext, "No record(s) found", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
            }
        }
    };

    /**
     * Inflates my_dialog using the activity's content view for layout parameters without attaching
     * it, sets the message, and lets OK only dismiss the dialog.
     */
    private void showCustomDialog(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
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
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
    /**
     * Like showCustomDialog, but OK also starts BankList and finishes the current activity, which
     * requires mContext to be an Activity.
     */
    private void showCustomDialog2(String messagetxt) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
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
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, BankList.class);
                mContext.startActivity(intent);
                ((Activity)mContext).finish();

            }
        });
    }
}

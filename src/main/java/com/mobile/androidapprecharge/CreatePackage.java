/*
 * Shows a grid of named entries fetched from a server and lets the user add, rename or delete them
 * through dialogs. onCreate calls getsearch, which requests the list with the saved Username and
 * Password, parses the XML through parseResult into mGridData and hands it to the grid adapter.
 * Each add, edit or delete runs mobile_recharge3 from a new thread. The reply is parked in
 * responseMobile, and a message to handler moves the work onto the main thread, where the status
 * is read and a result dialog is shown. Closing the success dialog calls getsearch again, so the
 * grid reloads.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CreatePackage extends AppCompatActivity {

    private GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Receives the filled list through setGridData once parseResult has appended rows.
     */
    private GridViewAdapterCreateList mGridAdapter;
    /**
     * parseResult appends to this list, and getsearch replaces it with a new empty list on every
     * call, so a reload shows fresh rows rather than adding duplicates.
     */
    private ArrayList<GridItem5> mGridData;
    /**
     * Reassigned by whichever add or edit dialog was opened last; the background request reads its
     * text when it builds the URL.
     */
    EditText etName, etNo;
    /**
     * dialog holds the add or edit form and dialog2 holds the long-press popup; their click
     * listeners dismiss them through these fields.
     */
    AlertDialog dialog, dialog2;
    SharedPreferences SharedPrefs;
    ImageButton bttnSearch;
    Intent intent;
    private static final String TAG = Rechargehistory.class.getSimpleName();
    /**
     * Assigned just before each background request starts. handler and the request's onError both
     * call hideProgress on it, so it must be set before any response can arrive.
     */
    CustomProgress customProgress;
    /**
     * Written by the request callback and read by handler; it carries the raw XML reply between
     * the two.
     */
    String responseMobile = "";
    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread's Looper and handleMessage runs there, where dialogs can be shown.
     */
    final Handler handler = new Handler() {
        // Both message codes do the same work. They hide the progress, parse responseMobile as
        // XML, take the first <data> element and show its message. A status of "Success" gets the
        // dialog that reloads the grid on OK, and any other status gets the plain dialog. A reply
        // with no <data> element only hides the progress.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    customProgress.hideProgress();

                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                                new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        String strstatus, strmessage;
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);
                            // equals is case-sensitive, so "success" in lower case falls into the
                            // error dialog.
                            if (strstatus.equals("Success")) {
                                showCustomDialog2(strmessage);
                            } else {
                                showCustomDialog(strmessage);
                            }
                        }
                    } catch (Exception ex) {
                        // Malformed XML lands here, as does a <data> element missing its status or
                        // message child (getValue then throws), and the exception text is shown
                        // instead.
                        showCustomDialog(ex.getMessage());
                    }


                    break;

                case 1:
                    customProgress.hideProgress();

                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                                new ByteArrayInputStream(responseMobile.getBytes())));
                        doc.getDocumentElement().normalize();

                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        String strstatus, strmessage;
                        if (listOfPersons.getLength() > 0) {
                            Node firstPersonNode = listOfPersons.item(0);
                            Element firstPersonElement = (Element) firstPersonNode;
                            strstatus = getValue("status", firstPersonElement);
                            strmessage = getValue("message", firstPersonElement);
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        setTitle(getResources().getString(R.string.CreatePackage));
        // Must be loaded before getsearch, which reads the stored Username and Password from it to
        // build the request URL.
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the Up arrow is
        // enabled only when one exists.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getsearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {

            // The Up arrow simply closes this screen.
            case android.R.id.home:
                finish();

                return true;

            // The add item opens a form for a new name; nothing is sent until its update button is
            // tapped.
            case R.id.add:

                // custom dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View mView = getLayoutInflater().inflate(R.layout.add_package, null);
                TextView tvDetails = (TextView) mView.findViewById(R.id.tvDetails);
                etName = (EditText) mView.findViewById(R.id.etName);
                // Not cancelable, so back presses and outside taps leave it open and only the two
                // buttons close it.
                builder.setCancelable(false);

                SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                builder.setView(mView);

                Button bttnUpdate = (Button) mView.findViewById(R.id.bttnUpdate);
                Button bttnCancel = (Button) mView.findViewById(R.id.bttnCancel);

                dialog = builder.create();

                bttnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The form is dismissed first, and the progress overlay then covers the
                        // screen while the request runs.
                        dialog.dismiss();
                        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                        customProgress = CustomProgress.getInstance();
                        customProgress.showProgress(CreatePackage.this, getString(R.string.title_pleasewait), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sends addtype=add with the entered name as StateName and no
                                    // id. URLEncoder keeps spaces, & and = in the name or
                                    // credentials from breaking the query string.
                                    mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "addstate.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&addtype=add&StateName=" + URLEncoder.encode(etName.getText().toString(), "UTF-8"));
                                } catch (Exception ex) {
                                    // An encoding failure or a missing credential is only logged
                                    // here, and because no message then reaches handler, the
                                    // progress overlay is not hidden.
                                    ex.printStackTrace();
                                }
                            }
                        }).start();

                    }
                });

                bttnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                return true;

            default:
                // Other items fall back to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stateadd, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Rebuilds the grid adapter from scratch and starts the list request. It runs once from
     * onCreate and again after each Success result.
     */
    public void getsearch() {
        try {
            // If either preference is absent, the null passed to URLEncoder.encode throws, the
            // outer catch only logs it and the grid is never wired up.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getstate.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8");

            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            //Initialize with empty data
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapterCreateList(this, R.layout.state_item, mGridData, this);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // Column and row delays of .2 make each next cell start its fade 20% of the
            // animation's duration after the one before.
            GridLayoutAnimationController controller = new GridLayoutAnimationController(
                    animation, .2f, .2f);
            mGridView.setLayoutAnimation(controller);
            mGridView.setAdapter(mGridAdapter);
            // Only a successful parse pushes mGridData to the adapter; otherwise the raw response
            // is shown in a toast. The spinner is hidden on success, on failure and on error.
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    Integer valid = 0;
                    // parseResult also returns true when no <Recharge> rows came back, so an empty
                    // list still reaches the adapter.
                    if (parseResult(responseData))
                        valid = 1;

                    if (valid == 1) {
                        mGridAdapter.setGridData(mGridData);
                    } else {
                        Toast.makeText(CreatePackage.this, responseData, Toast.LENGTH_SHORT)
                                .show();

                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Toast.makeText(CreatePackage.this, "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

            }).execute();
            mProgressBar.setVisibility(View.VISIBLE);

            // A long press opens a popup with Edit, Delete and a close icon for the pressed item.
            mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                public boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long id) {

                    // Final so the nested edit and delete listeners can still read its name and id
                    // after this method returns.
                    final GridItem5 item = (GridItem5) parent.getItemAtPosition(postion);

                    // custom dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreatePackage.this);
                    View mView = getLayoutInflater().inflate(R.layout.popup, null);
                    builder.setCancelable(false);

                    SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                    builder.setView(mView);

                    Button bttnEdit = (Button) mView.findViewById(R.id.bttnEdit);
                    Button bttnDelete = (Button) mView.findViewById(R.id.bttnDelete);
                    ImageView imgClose = (ImageView) mView.findViewById(R.id.imgClose);

                    // Must be assigned before any of the popup's listeners run, since each of them
                    // dismisses the popup through this field.
                    dialog2 = builder.create();

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });

                    // Edit closes the popup and opens a form prefilled with the item's name;
                    // etName now points at this form's field.
                    bttnEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();

                            // custom dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(CreatePackage.this);
                            View mView = getLayoutInflater().inflate(R.layout.edit_state, null);
                            TextView tvDetails = (TextView) mView.findViewById(R.id.tvDetails);

                            etName = (EditText) mView.findViewById(R.id.etName);
                            builder.setCancelable(false);

                            etName.setText(item.getName());

                            SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                            builder.setView(mView);

                            Button bttnUpdate = (Button) mView.findViewById(R.id.bttnUpdate);
                            Button bttnCancel = (Button) mView.findViewById(R.id.bttnCancel);

                            // The edit layout's button is relabelled to Update at runtime.
                            bttnUpdate.setText("Update");

                            dialog = builder.create();

                            bttnUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                    customProgress = CustomProgress.getInstance();
                                    customProgress.showProgress(CreatePackage.this, getString(R.string.title_pleasewait), false);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Uses the same endpoint as add, but with
                                                // addtype=edit and the item's id appended after the
                                                // new name.
                                                mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "addstate.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&addtype=edit&StateName=" + URLEncoder.encode(etName.getText().toString(), "UTF-8") + "&id=" + item.getId());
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
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                        }
                    });

                    // Delete asks for confirmation first. Only Yes sends a request, and it carries
                    // addtype=delete and the id but no name.
                    bttnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();

                            new AlertDialog.Builder(CreatePackage.this)
                                    .setTitle("Are you sure?")
                                    .setMessage("Want to delete bank: " + item.getName())
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                                            customProgress = CustomProgress.getInstance();
                                            customProgress.showProgress(CreatePackage.this, getString(R.string.title_pleasewait), false);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        mobile_recharge3(clsVariables.DomailUrl(getApplicationContext()) + "addstate.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&addtype=delete&id=" + item.getId());
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }).start();
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // No closes just the confirmation and sends nothing.
                                            dialog.cancel();
                                        }
                                    }).show();
                        }
                    });

                    dialog2.show();

                    // Returning true consumes the long press, so no ordinary click is delivered
                    // for it.
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Converting InputStream to String
    String streamToString(InputStream stream) throws IOException {
        // Reads line by line and joins the lines without separators, so "a\nb" becomes "ab". The
        // stream is closed once it is drained.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));

        String data = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            data += line;
        }

        if (stream != null) {
            stream.close();

        }
        return data;
    }

    /**
     * Sends one add, edit or delete request. The reply travels through responseMobile and message
     * 1, so handler parses it on the main thread.
     */
    private void mobile_recharge3(String myurl) {
        try {
            new WebService(this, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(final String responseData) {
                    responseMobile = responseData;
                    // responseMobile must be written before the message is sent, because handler
                    // reads the field rather than the message.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError() {
                    // On error, only a toast is shown and the progress hidden; no result dialog
                    // appears and the grid is not reloaded.
                    Toast.makeText(CreatePackage.this, "Error", Toast.LENGTH_SHORT).show();
                    customProgress.hideProgress();
                }

            }).execute();

        } catch (Exception ex) {
            // A failure to start the request takes the same route. handler cannot parse the
            // exception text as XML, so its catch shows an error dialog, and the progress is still
            // hidden.
            responseMobile = ex.getMessage();
            handler.sendEmptyMessage(1);

        }
    }

    /**
     * Appends one GridItem5 per <Recharge> element, taking its Name and Id children. For example,
     * <Recharge><Name>A</Name><Id>7</Id></Recharge> adds a row named A with id 7. Returns true
     * whenever the XML parses, even with no rows (a toast says so). Returns false on any
     * exception, including a row that lacks Name or Id.
     */
    private boolean parseResult(String result) {
        try {
            System.out.println(result);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                        new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                String Name = "", Id = "";
                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        // Guards the cast below by accepting only element nodes.
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;

                            GridItem5 item = new GridItem5();

                            Name = getValue("Name", firstPersonElement);
                            Id = getValue("Id", firstPersonElement);

                            item.setName(Name);
                            item.setId(Id);

                            mGridData.add(item);
                        }
                    }
                } else
                    Toast.makeText(getApplicationContext(), "No record(s) found",Toast.LENGTH_LONG).show();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the value of the first child of the first descendant named tag, so
     * <status>Success</status> gives "Success" and an empty <status/> gives "". If no such
     * descendant exists, item(0) is null and the call throws a NullPointerException, which every
     * caller catches.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        if(node != null)
            OperatorRef=nodeList.item(0).getNodeValue();
        return OperatorRef;
    }

    /**
     * Shows the text in the my_dialog layout, and OK only hides it. Used for exceptions and for
     * statuses other than Success.
     */
    private void showCustomDialog(String messagetxt) {
        // Get the layout inflater
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view with attachToRoot false gives the layout its parent's
        // params without adding it to the screen; the builder then hosts it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
     * Same dialog as showCustomDialog, but OK also calls getsearch, so after a Success status the
     * grid reloads from the server.
     */
    private void showCustomDialog2(String messagetxt) {
        // Get the layout inflater
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);

        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);

        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                getsearch();
            }
        });
    }

}

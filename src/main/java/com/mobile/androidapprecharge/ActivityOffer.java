/*
 * Lists recharge plans for the operator passed in the starting Intent, grouped by telecom circle.
 * On creation it downloads the circle list as XML and fills a spinner whose first entry is a
 * placeholder. Picking a real circle requests that circle's plans as JSON, using the operator, the
 * saved login and the circle name. The response is saved under "opData", one tab is built per plan
 * group, and a ViewPager with OfferAdapter is bound to those tabs. griditem and worldlist are
 * filled in step so a spinner position maps straight back to a circle.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityOffer extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    Intent intent;
    Spinner spState;
    ArrayAdapter<String> adapter;
    ProgressBar progressBar;
    ImageView imgErrow;
    /**
     * stateId holds the chosen circle's id and statename its title; stateId goes back to "0"
     * whenever the placeholder is selected, while the title is what refreshData sends as Circle.
     */
    String no1="",operator1="",stateId="0",statename="0";
    /**
     * worldlist holds the spinner labels, and griditem holds the matching title/id pairs at the
     * same index, with index 0 always the placeholder.
     */
    ArrayList<String> worldlist;
    ArrayList<GridItem> griditem;
    myDbAdapter helper;
    myDbAdapter.myDbHelper myhelper;

    TextView tvNumber,tvOperator;
    /**
     * Holds 0..n-1, one entry per plan-group tab, and is handed to OfferAdapter; it is rebuilt
     * only when a successful response has a non-empty plans array.
     */
    ArrayList<Integer> subname;
    public static int itemcount=0,itemtotal=0;

    SharedPreferences SharedPrefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        // "MyPrefs" supplies the Username and Password read by refreshData and receives the raw
        // plan response under "opData".
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Select Plan");

        intent = getIntent();
        // The operator is shown in tvOperator and inserted unencoded into the plan URL.
        operator1 = intent.getStringExtra("operator1");
        no1 = intent.getStringExtra("no1");

        spState = (Spinner) findViewById(R.id.spState);
        imgErrow = (ImageView) findViewById(R.id.imgErrow);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvOperator = (TextView) findViewById(R.id.tvOperator);
        tvOperator.setText(operator1);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);


        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label must match the placeholder text added in parseResultState; a Spinner
                // reports its initial selection (position 0) when the adapter is set, and this
                // check keeps that from triggering a plan request.
                if(!adapterView.getItemAtPosition(i).toString().equalsIgnoreCase(" - Select Circle - ")) {
                    System.out.println("state: " + adapterView.getItemAtPosition(i).toString());
                    // Position i indexes griditem directly because it and worldlist were filled in
                    // the same order.
                    stateId = griditem.get(i).getOpcode();
                    statename = griditem.get(i).getTitle();
                    refreshData(statename);
                }else{
                    stateId="0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        imgErrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spState.performClick();
            }
        });

        // Starts the chain: circle list, then spinner selection, then plan loading.
        getState();
    }

    private void getState() {
        try {
            final String FEED_URL;
            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getstatelist.aspx";

            System.out.println("" + FEED_URL);

            // WebService fetches FEED_URL and hands the response body to onTaskDone, or calls
            // onError on failure.
            WebService rankWebService = new WebService(ActivityOffer.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResultState(responseData);
                }

                @Override
                public void onError() {
                    Toast.makeText(ActivityOffer.this, "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
            rankWebService.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResultState(String result) {

        try {
            System.out.println(result);
            // Both lists are recreated on every parse so the placeholder is always at index 0 and
            // earlier circles are not kept.
            griditem = new ArrayList<GridItem>();
            worldlist = new ArrayList<String>();
            GridItem item = new GridItem();
            item.setTitle(" - Select Circle - ");
            item.setOpcode("0");
            griditem.add(item);
            worldlist.add(" - Select Circle - ");

            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();

                // Each <Recharge> element is one circle, carrying <State> as its title and <Id> as
                // its id.
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                // With no <Recharge> elements no adapter is set, so the spinner stays empty and
                // only a toast is shown.
                if (listOfPersons.getLength() > 0) {
                    for (int s = 0; s < listOfPersons.getLength(); s++) {
                        Node firstPersonNode = listOfPersons.item(s);
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;

                            item = new GridItem();

                            // getValue returns "" for an empty tag but throws if the tag is
                            // absent, which lands in the catch below and shows the "Error" dialog.
                            String Title = ((getValue("State", firstPersonElement)));
                            String Id = ((getValue("Id", firstPersonElement)));

                            item.setTitle(Title);
                            item.setOpcode(Id);

                            griditem.add(item);
                            worldlist.add(Title);
                        }
                    }

                    adapter = new ArrayAdapter<String>(this,
                            R.layout.simple_spinner_item, worldlist);
                    adapter.setDropDownViewResource(R.layout.simple_dialog2);
                    spState.setAdapter(adapter);

                    progressBar.setVisibility(View.GONE);
                }else{
                    Toast.makeText(getApplicationContext(), "No state found", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                progressBar.setVisibility(View.GONE);
                showCustomDialog("Error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the plan URL from the base URL, the operator and the URL-encoded username, password
     * and circle, then loads it; for example the circle "Delhi NCR" is sent as Circle=Delhi+NCR.
     */
    public void refreshData(String code) {

        progressBar.setVisibility(View.VISIBLE);

        String FEED_URL = null;

        try {

            FEED_URL = clsVariables.DomailUrl(getApplicationContext())+"getplan.aspx?operator=" + operator1 + "&UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null),"UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null),"UTF-8") + "&Circle=" + URLEncoder.encode(code,"UTF-8") + "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        WebService rankWebService = new WebService(ActivityOffer.this, FEED_URL, new OnTaskDoneListener() {
            @Override
            public void onTaskDone(String responseData) {
                // Tabs must be rebuilt before the adapter is created, because the page count is
                // read from tabLayout.getTabCount().
                parseResult(responseData);

                viewPager = (ViewPager) findViewById(R.id.viewPager);
                OfferAdapter adapter = new OfferAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),subname);
                viewPager.setAdapter(adapter);
                // Together with the tab listener below, this keeps both sides in sync: swiping a
                // page selects its tab, and tapping a tab moves the pager.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }

            @Override
            public void onError() {
                Toast.makeText(ActivityOffer.this, "server error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        rankWebService.execute();
    }

    /**
     * Clears the old tabs, saves the raw response, then, if Status is SUCCESS in any case, adds
     * one tab per entry of "plans". For example, three plans give subname [0, 1, 2] and three
     * tabs. Other statuses show Message in a dialog that closes the screen, and JSON errors show
     * "Error".
     */
    private void parseResult(String result) {
        try {
            System.out.println(result);

            // Clearing first keeps tabs from piling up when the user picks another circle.
            tabLayout.removeAllTabs();
            try {

                // The response is stored before it is parsed, so it is saved even when the status
                // is a failure.
                SharedPreferences.Editor editor = SharedPrefs.edit();
                editor.putString("opData", result);
                editor.commit();

                JSONObject jsonRootObject = new JSONObject(result);

                String Status = jsonRootObject.get("Status").toString();
                String Message = jsonRootObject.get("Message").toString();

                if(Status.toUpperCase().equalsIgnoreCase("SUCCESS")) {
                    JSONArray jsonArray = jsonRootObject.optJSONArray("plans");
                    // An empty plans array adds no tabs and leaves subname as it was.
                    if (jsonArray.length() > 0) {
                        subname = new ArrayList<Integer>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String name = jsonObject.optString("name");

                            subname.add(i);

                            tabLayout.addTab(tabLayout.newTab().setText(name));
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }else{
                    showCustomDialog2(Message);
                }
            } catch (JSONException e) {
                progressBar.setVisibility(View.GONE);
                showCustomDialog("Error");
                e.printStackTrace();
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    /**
     * Inflates my_dialog against the content view only for layout parameters (attachToRoot is
     * false) and shows the message; OK hides the dialog and the screen stays open.
     */
    private void showCustomDialog(String messagetxt) {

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
            }
        });
    }

    /**
     * Same dialog, but OK also finishes the activity; it is used when the server returns a
     * non-success status.
     */
    private void showCustomDialog2(String messagetxt) {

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
                finish();
            }
        });
    }

    /**
     * Finds the first descendant named tag and returns the text of its first child node, or ""
     * when that element has no children.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = nodes.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * No menu resource is inflated, so the action bar shows no extra items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
}

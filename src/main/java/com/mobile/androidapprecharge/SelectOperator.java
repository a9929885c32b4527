/*
 * onCreate reads the recharge type and the title from the intent, then getsearch asks
 * getoperator.aspx for that type's operators with the saved credentials. The answer's <Recharge>
 * rows become GridItemUpi items in mGridData, which the RecyclerView adapter shows. A tapped row
 * goes to openOperator, which picks the next screen from the recharge type and passes on the
 * operator's name, logo, code and id.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// Lists the operators of the recharge type HomeFragment passes and opens the screen for the one picked.
public class SelectOperator extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private DataAdapterUpi mGridAdapter;
    private ArrayList<GridItemUpi> mGridData;
    SharedPreferences SharedPrefs;
    /**
     * Set from the intent in onCreate; both the request and openOperator's choice of screen read
     * it.
     */
    String rechargetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        rechargetype = getIntent().getStringExtra("rechargetype");
        // The title shows the rechargetypelang extra, while rechargetype, not this text, goes to
        // the server and decides the screen.
        setTitle(getIntent().getStringExtra("rechargetypelang"));
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getsearch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getsearch() {
        try {
            // Every parameter is URL-encoded, so a type such as Piped Gas travels as Piped+Gas and
            // decodes back to the same value.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + "getoperator.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + "&rechargetype=" + URLEncoder.encode(rechargetype, "UTF-8");

            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mGridData = new ArrayList<>();
            // The click position indexes mGridData, the same list the adapter draws, so a tapped
            // row maps to its own item.
            mGridAdapter = new DataAdapterUpi(this, mGridData, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    openOperator(mGridData.get(position));
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mGridAdapter);
            new WebService(SelectOperator.this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                    // parseResult adds to the list in place, so the adapter must be told the data
                    // changed before the new rows appear.
                    mGridAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                }

            }).execute();
            // Setting this after execute() is in order, because the listener runs on the main
            // thread only after this method returns.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openOperator(GridItemUpi item) {
        Class<?> screen;
        // Piped Gas and Book A Cylinder both open PipedGas, and DTH Connection opens
        // DTHConnection; any other type, say Electricity, shows the coming-soon toast and starts
        // nothing.
        if (rechargetype.equals("Piped Gas") || rechargetype.equals("Book A Cylinder")) {
            screen = PipedGas.class;
        } else if (rechargetype.equals("DTH Connection")) {
            screen = DTHConnection.class;
        } else {
            Toast.makeText(this, getResources().getString(R.string.commingsoon), Toast.LENGTH_LONG).show();
            return;
        }
        // The extras title, image, opcode and id carry the chosen operator's Name, Logo, Code and
        // Id from the answer.
        Intent intent = new Intent(this, screen);
        intent.putExtra("title", item.getName());
        intent.putExtra("image", item.getImage());
        intent.putExtra("opcode", item.getCode());
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    private void parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                    new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            // An answer with no rows is reported with a toast rather than as an error, and the
            // list stays empty.
            if (listOfPersons.getLength() > 0) {
                for (int s = 0; s < listOfPersons.getLength(); s++) {
                    Node firstPersonNode = listOfPersons.item(s);
                    // Each row needs Name, Logo, Code and Id children for the getValue calls
                    // below.
                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element firstPersonElement = (Element) firstPersonNode;
                        GridItemUpi item = new GridItemUpi();
                        item.setName(getValue("Name", firstPersonElement));
                        item.setImage(getValue("Logo", firstPersonElement));
                        item.setCode(getValue("Code", firstPersonElement));
                        item.setId(getValue("Id", firstPersonElement));
                        mGridData.add(item);
                    }
                }
            } else
                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Unparsable XML, or a row without one of the four tags, ends here with a generic
            // Error toast; items added before the failure stay in the list.
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same lookup as ListScreen.getValue: the text of the first matching tag's first child, or an
     * empty string when that tag is empty.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = node.getNodeValue();
        return OperatorRef;
    }
}

/*
 * Each subclass names a page and maps one XML row to an item. onCreate builds the request from the
 * saved credentials plus params(), and WebService fetches it. parseResult then turns every
 * <Recharge> element into an item through item(). The adapter is made once mGridData exists, and
 * setGridData hands the filled list to it after parsing. The progress bar stays up from the
 * request until the answer or the error arrives.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

// A list screen as CreatePackage's: the <Recharge> rows of page() (asked with UserName and Password), one item each.
public abstract class ListScreen<T> extends AppCompatActivity {

    private GridView mGridView;
    private ProgressBar mProgressBar;
    ArrayList<T> mGridData;
    SharedPreferences SharedPrefs;

    abstract String page();

    // The page's own parameters, after UserName and Password.
    String params() {
        return "";
    }

    // The list's adapter over mGridData, kept by the subclass for setGridData.
    abstract ArrayAdapter<T> adapter();

    // mGridAdapter.setGridData(mGridData), as CreatePackage does.
    abstract void setGridData();

    /**
     * Maps one <Recharge> element to a list item; getValue reads its child tags.
     */
    abstract T item(Element row);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);
        SharedPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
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

    private void getsearch() {
        try {
            // params() is appended as it is, so it must start with & and carry its own URL
            // encoding; the default empty string adds nothing.
            String FEED_URL = clsVariables.DomailUrl(getApplicationContext()) + page() + "?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") + params();

            mGridView = (GridView) findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            // mGridData must exist before adapter() runs, because subclasses such as
            // DownlineReport pass this list to their adapter.
            mGridData = new ArrayList<>();
            mGridView.setAdapter(adapter());
            new WebService(this, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    parseResult(responseData);
                    setGridData();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // Showing the bar after execute() is still in time: AsyncTask delivers onTaskDone or
            // onError on the main thread, which can only happen after this method returns.
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void parseResult(String result) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(
                    new ByteArrayInputStream(result.getBytes())));
            doc.getDocumentElement().normalize();
            NodeList listOfPersons = doc.getElementsByTagName("Recharge");
            for (int s = 0; s < listOfPersons.getLength(); s++) {
                mGridData.add(item((Element) listOfPersons.item(s)));
            }
            // An answer with no rows leaves the grid empty and only shows a toast; a parse failure
            // below shows the raw response text as the toast instead.
            if (listOfPersons.getLength() == 0) {
                Toast.makeText(getApplicationContext(), "No record(s) found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the text of the first child of the first matching tag under element, or an empty
     * string when that tag has no child, as in <Name/>.
     */
    static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef = "";
        if (node != null)
            OperatorRef = node.getNodeValue();
        return OperatorRef;
    }
}

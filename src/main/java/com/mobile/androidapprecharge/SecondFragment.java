/*
 * Shows the user's list of payment requests in a grid, loaded once from a remote service when the
 * fragment builds its view. getsearch builds an authenticated URL, binds an empty list to a
 * GridViewAdapter6, and sends a request. Its callback runs parseResult, which appends one
 * GridItem6 for each Recharge element in the XML reply. The adapter is refreshed only when parsing
 * succeeds; otherwise the raw reply is shown in a toast. mGridData is shared between parseResult
 * and the adapter.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SecondFragment extends Fragment {

    private static final String TAG = Rechargehistory.class.getSimpleName();
    Intent intent;

    View rootView;
    SharedPreferences SharedPrefs;

    private GridView mGridView;
    private ProgressBar mProgressBar;

    private GridViewAdapter6 mGridAdapter;
    private ArrayList<GridItem6> mGridData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The layout must be inflated and the preferences loaded before getsearch runs, because
     * getsearch looks up its views in rootView and reads the login from SharedPrefs.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        getsearch();
        return rootView;
    }

    private void getsearch() {
        try {
            // Username and password are encoded as UTF-8, and searchtext is left empty.
            String FEED_URL = clsVariables.DomailUrl(getContext()) + "paymentreqlist.aspx?UserName=" + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")+ "&searchtext=";

            mGridView = (GridView) rootView.findViewById(R.id.gridView);
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);


            // A new empty list is bound to the adapter before the request, so the grid starts
            // empty and parseResult appends to this same list.
            mGridData = new ArrayList<>();
            mGridAdapter = new GridViewAdapter6(getActivity(), R.layout.grid_item_layout6, mGridData, getActivity());
            mGridView.setAdapter(mGridAdapter);

            new WebService(getActivity(), FEED_URL, new OnTaskDoneListener() {

                public void onTaskDone(String responseData) {
                    // 1 means parseResult returned true; a thrown exception leaves it at 0, which
                    // leads to the toast branch.
                    Integer response = 0;
                    try {
                        if (parseResult(responseData))
                            response = 1;

                    } catch (Exception ex) {
                       ex.printStackTrace();
                    }
                    if (response == 1) {
                        mGridAdapter.setGridData(mGridData);
                    } else {
                        // The unparsed reply text itself is shown to the user.
                        Toast.makeText(getActivity(), responseData, Toast.LENGTH_SHORT).show();
                    }
                    mProgressBar.setVisibility(View.GONE);
                }

                public void onError() {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }).execute();
            // The spinner is shown after the request has been started; both callbacks hide it.
            mProgressBar.setVisibility(View.VISIBLE);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes "ab";
     * the stream is closed once everything has been read.
     */
    String streamToString(InputStream inputStream) throws IOException {
        String retval = "";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String curLine;

        while ((curLine = bufferedReader.readLine()) != null) {
            retval += curLine;
        }

        if (inputStream != null) {
            inputStream.close();
        }

        return retval;
    }

    /**
     * Returns true whenever the XML parses, even with zero Recharge elements (an empty grid). Any
     * exception, such as a missing child tag in getValue, returns false. Items added before that
     * exception stay in mGridData, but the caller then skips setGridData.
     */
    private boolean parseResult(String result) {
        try {
            System.out.println(result);
            Document doc = null;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                doc = db.parse(new InputSource(new ByteArrayInputStream(result.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList listOfPersons = doc.getElementsByTagName("Recharge");
                if (listOfPersons.getLength() > 0) {

                    for (int s = 0; s < listOfPersons.getLength(); s++) {

                        Node firstPersonNode = listOfPersons.item(s);
                        // Only element nodes are cast and read.
                        if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element firstPersonElement = (Element) firstPersonNode;
                            GridItem6 item = new GridItem6();
                            String Balancetype = getValue("Balancetype", firstPersonElement);
                            String Id = getValue("Id", firstPersonElement);
                            String Amount = getValue("Amount", firstPersonElement);
                            String Remarks = getValue("Remarks", firstPersonElement);
                            String Approved = getValue("Approved", firstPersonElement);
                            String Bank = getValue("Bank", firstPersonElement);
                            String PaymentMode = getValue("PaymentMode", firstPersonElement);
                            String Date = getValue("Date", firstPersonElement);

                            item.setBalancetype(Balancetype);
                            item.setId(Id);
                            item.setAmount(Amount);
                            item.setRemarks(Remarks);
                            // Approved is stored as the item's status, and PaymentMode as its
                            // mode.
                            item.setStatus(Approved);
                            item.setBank(Bank);
                            item.setMode(PaymentMode);
                            item.setDate(Date);
                            mGridData.add(item);
                        }
                    }
                }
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
     * Same lookup as in the other screens: the text of the first child of the first matching
     * element, "" if that element is empty, and an exception if the tag is absent.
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
}

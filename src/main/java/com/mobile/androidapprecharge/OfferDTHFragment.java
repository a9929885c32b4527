/*
 * Builds one tab of plans from an XML string saved under "opData" in the "MyPrefs" preferences.
 * onCreateView reads the tab's "index" argument and calls getsearch, which resets mGridData and
 * calls parseResult. parseResult picks the index-th Plan element and makes a GridItem for each
 * Plans child, with a nested GridItemInner list built from its Rs1 elements. The items are handed
 * to a ListViewDTHAdapter that also receives this fragment. getfinish returns a chosen amount to
 * the calling activity as RESULT_OK and finishes it.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OfferDTHFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    myDbAdapter.myDbHelper myhelper;
    TextView textView;
    ListViewDTHAdapter listViewAdapter;
    GridView listView;
    ArrayList<GridItem> mGridData;
    SharedPreferences SharedPrefs;
    View v;
    Intent intent;
    int index;

    public OfferDTHFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The index is set by the pager adapter under "index" and defaults to 0. getArguments()
        // must not be null here.
        index = getArguments().getInt("index", 0);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_offer_dth_fragment, container, false);
        listView = (GridView) v.findViewById(R.id.lv);
        // Parsing runs before intent is assigned, which is fine because intent is only read in
        // getfinish.
        getsearch(index);
        intent=getActivity().getIntent();
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }
    public void getfinish(String amount) {

        System.out.println("final-"+amount);
        // The launching intent is reused as the result intent, with the chosen amount under
        // "Amount".
        intent.putExtra("Amount", amount);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }
    private void getsearch(int index)
    {
        // A fresh list on each call keeps repeated searches from appending to old rows.
        mGridData = new ArrayList<>();
        parseResult(index);
    }
    private void parseResult(int result)
    {
        try
        {
            System.out.println(""+result);
            // With no saved "opData" this is null, and the getBytes call below throws. The inner
            // catch then prints the trace and shows the "Error" toast.
            String dataop = SharedPrefs.getString("opData", null);
            System.out.println(dataop);
            System.out.println("xyz1");
            try
            {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(dataop.getBytes())));
                doc.getDocumentElement().normalize();
                NodeList pList = doc.getElementsByTagName("Plan");
                if (pList.getLength() > 0)
                {
                    for (int s = 0; s < pList.getLength(); s++)
                    {
                        Node pnode = pList.item(s);
                        // getElementsByTagName lists only elements, in document order and
                        // including nested ones, so s counts Plan elements. An index of 2 selects
                        // the third Plan.
                        if (pnode.getNodeType() == Node.ELEMENT_NODE && result == s)
                        {
                            Element element = (Element) pnode;
                            // The search covers all descendants of the chosen Plan, not only its
                            // direct children.
                            NodeList pList1 = element.getElementsByTagName("Plans");
                            System.out.println(pList1.getLength());
                            if (pList1.getLength() > 0)
                            {

                                for (int s1 = 0; s1 < pList1.getLength(); s1++)
                                {
                                    Node pnode1 = pList1.item(s1);
                                    if (pnode1.getNodeType() == Node.ELEMENT_NODE)
                                    {
                                        Element element1 = (Element) pnode1;
                                        String Name = getValue("Name", element1);
                                        String Desc = getValue("Desc", element1);
                                        GridItem item = new GridItem();
                                        item.setTitle(Name);
                                        item.setOpcode(Desc);
                                        // Only a Plans entry that has at least one Rs1 gets an
                                        // inner list; otherwise setGridItemInners is never called
                                        // for that item.
                                        NodeList nodeList2 = element1.getElementsByTagName("Rs1");
                                        if (nodeList2.getLength() > 0)
                                        {
                                            ArrayList<GridItemInner> mGridData2 = new ArrayList<>();
                                            for (int s2 = 0; s2 < nodeList2.getLength(); s2++)
                                            {
                                                Node node2 = nodeList2.item(s2);
                                                if (node2.getNodeType() == Node.ELEMENT_NODE)
                                                {
                                                    Element element2 = (Element) node2;
                                                    String Title1 = getValue("Name2", element2);
                                                    String Amount1 = getValue("Amount2", element2);
                                                    GridItemInner item1 = new GridItemInner();
                                                    item1.setTitle(Title1);
                                                    item1.setAmount(Amount1);
                                                    mGridData2.add(item1);
                                                }

                                            }
                                            item.setGridItemInners(mGridData2);
                                        }
                                        mGridData.add(item);
                                    }

                                }

                            }
                            // The adapter is attached only when a Plan matches the index. If the
                            // index is at least the Plan count, the grid gets no adapter.
                            listViewAdapter = new ListViewDTHAdapter(getActivity(), R.layout.row_dth_layout, mGridData,this);
                            listView.setAdapter(listViewAdapter);
                            listViewAdapter.setGridData(mGridData);
                            // Stops after the matching Plan, since later ones cannot match.
                            break;
                        }

                    }

                }

            }
            catch(Exception ex)
            { ex.printStackTrace();
              Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show(); }

        }

        catch(Exception e)
        {  e.printStackTrace(); }
    }

    /**
     * Returns the first child's text of the first matching descendant, or "" when that element is
     * empty.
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
}

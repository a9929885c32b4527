/*
 * Builds one tab of plans from a JSON string saved under "opData" in the "MyPrefs" preferences.
 * The tab's "index" argument chooses one entry of the "plans" array, and each object in that
 * entry's "subplan" array becomes a GridItem. The items are shown through ListViewAdapter. Tapping
 * a row puts that item's amount in the launching intent as "Amount", sets RESULT_OK and finishes
 * the activity, and getfinish does the same for a given amount.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfferFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    myDbAdapter.myDbHelper myhelper;
    TextView textView;
    ListViewAdapter listViewAdapter;
    GridView listView;
    ArrayList<GridItem> mGridData;
    SharedPreferences SharedPrefs;
    View v;
    Intent intent;
    int index;

    public OfferFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Defaults to 0 when the pager adapter supplied no "index". getArguments() must not be
        // null.
        index = getArguments().getInt("index", 0);
        SharedPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_offerfragment, container, false);
        listView = (GridView) v.findViewById(R.id.lv);
        getsearch(index);
        intent=getActivity().getIntent();
        // This anonymous listener handles taps. The fragment's own onItemClick is not the one
        // registered.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                // The item comes from the grid's adapter, so it is the GridItem built in
                // parseResult for that position.
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                intent.putExtra("Amount", item.getAmount());
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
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
        intent.putExtra("Amount", amount);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    private void getsearch(int index)
    {
        mGridData = new ArrayList<>();
        parseResult(index);
    }

    private void parseResult(int result)
    {
        try
        {
            System.out.println(""+result);
            // A missing value, bad JSON or a missing "plans" array ends in one of the two catch
            // blocks, and both show the "Error" toast.
            String dataop = SharedPrefs.getString("opData", null);
            System.out.println("xyz1");

            try
            {
                JSONObject jsonObject = new JSONObject(dataop);
                // optJSONArray gives null when "plans" is absent or not an array, and the length
                // call then throws into the outer catch.
                JSONArray p = jsonObject.optJSONArray("plans");
                if(p.length()>0)
                {
                    for(int i=0;i<p.length();i++)
                    {
                        JSONObject obj=p.getJSONObject(i);
                        JSONArray p1 = obj.optJSONArray("subplan");
                        // "subplan" is read for every plan but only used for the plan whose
                        // position equals the tab index. Index 1 uses the second plan.
                        if(result==i)
                        {

                            for(int j=0;j<p1.length();j++)
                            {
                                JSONObject p1obj=p1.getJSONObject(j);
                                String price = p1obj.optString("price");
                                String plantype = p1obj.optString("plantype");
                                String data = p1obj.optString("data");
                                String valdt = p1obj.optString("validity");
                                String descr = p1obj.optString("description");
                                GridItem item = new GridItem();
                                item.setAmount(price);
                                item.setPlanType(plantype);
                                // optString yields "" for a missing key, so an empty value gets no
                                // label. A value of "2GB" becomes "Data : 2GB".
                                if(data.equalsIgnoreCase(""))
                                {
                                    item.setData("");
                                }
                                else
                                {
                                    item.setData("Data : " +data);
                                }
                                // Validity is stored through setOpcode and the description through
                                // setTitle.
                                item.setOpcode(valdt);
                                item.setTitle(descr);
                                // Each row starts collapsed at three lines.
                                item.setCollapsed(true);
                                item.setLines(3);
                                mGridData.add(item);
                            }
                            // The adapter is attached only when a plan matches the index.
                            // Otherwise the grid is left without one.
                            listViewAdapter = new ListViewAdapter(getActivity(), R.layout.row_layout3, mGridData);
                            listView.setAdapter(listViewAdapter);
                            listViewAdapter.setGridData(mGridData);
                            break;

                        }

                    }
                }
            }
            catch ( JSONException e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            }

        }

        catch(Exception e)
        {  e.printStackTrace();
           Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show(); }
    }

    /**
     * Returns the text of the first child of the first matching descendant, or "" when that
     * element has no children.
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

/*
 * Shows the privacy page inside a fragment. onCreateView inflates the layout, builds the page URL
 * from clsVariables.DomailUrl and starts a WebService request. Its listener then hides the
 * progress bar and either renders the returned HTML into tvData or shows an "Error!" toast. Any
 * exception while setting up the request is only printed, and the inflated view is returned either
 * way.
 */
package com.mobile.androidapprecharge;

import androidx.fragment.app.Fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FragmentPrivacy extends Fragment {

	View rootView;
	TextView tvData;
	
	ProgressBar mProgressBar;
	CustomProgress customProgress;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container ,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_terms_privacy, container,false);
		// Both views are looked up before the request starts because the callbacks use them.
		mProgressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
		tvData = (TextView)rootView.findViewById(R.id.tvData);
		try{
				String FEED_URL = clsVariables.DomailUrl(getActivity()) + "privacy.html";
				System.out.println(FEED_URL);
				WebService workerTask = new WebService(getActivity(), 
						FEED_URL, new OnTaskDoneListener() {
					@Override
					public void onTaskDone(String responseData) {
					        mProgressBar.setVisibility(View.GONE);
					        // Html.fromHtml turns the markup into styled text; tags a TextView
					        // cannot render are dropped.
					        tvData.setText(Html.fromHtml(responseData));
				}
					@Override
					public void onError() {
							mProgressBar.setVisibility(View.GONE);
				            Toast.makeText(getActivity(), "Error!", 
				                Toast.LENGTH_SHORT).show();
				    
					}
				});
				workerTask.execute();		

		}catch(Exception ex){
        	 ex.printStackTrace();
        }
		return rootView;
	}
	
	
	private static String getValue(String tag, Element element) {
		NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		Node node = nodes.item(0);
		String OperatorRef="";
		if(node!=null){
			OperatorRef=nodes.item(0).getNodeValue();
		}
		return OperatorRef;
	}
	
}

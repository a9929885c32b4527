/*
 * Shows a list of GridItem5 names in a grid and holds web-request helpers whose replies come back
 * through one Handler. Each request method stores the reply text in responseMobile and then sends
 * a message code to the handler. The handler parses that text as XML: codes 0 and 1 read a status
 * and a message from the first data element and show a dialog, and code 2 rebuilds the area
 * spinner from Recharge elements. The shared responseMobile field is the only channel between a
 * request and its handling, so it must be written before the message is sent.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Adapter whose rows show only a name, plus dialogs and an area spinner that are driven by replies
 * to web requests.
 */
public class GridViewAdapterCreateList extends ArrayAdapter<GridItem5> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Rows are read from this list by position in getView; the constructor and setGridData replace
     * it with the caller's list.
     */
    private ArrayList<GridItem5> mGridData = new ArrayList<GridItem5>();
    CustomProgress customProgress;
    EditText etName;
    AlertDialog dialog;
    ArrayList<GridItem> griditem;
    /**
     * Spinner filled in message case 2; its entries line up by index with griditem, so position i
     * in the spinner is griditem.get(i).
     */
    Spinner etspArea;
    ArrayList<String> worldlist;
    TextView tvDetails;
    static String shopid="";
    /**
     * Text that getIndex looks for among the spinner entries after the area list loads, so a
     * previously chosen area is shown selected again.
     */
    static String oldareaId="";
    String AreaId;
    static int index=-1;
    static int index2=-1;
    static int index3=-1;
    /**
     * Reply text handed from a request method to the handler; each request overwrites it before
     * posting its message code.
     */
    String responseMobile="";
    String AreaName="";
    SharedPreferences SharedPrefs;
    Activity activity;
    /**
     * The activity is kept separately from the context because the dialogs inflate their layout
     * against its content view.
     */
    public GridViewAdapterCreateList(Context mContext, int layoutResourceId, ArrayList<GridItem5> mGridData, Activity activity) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
        this.activity=activity;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<GridItem5> mGridData) {
        // Calls notifyDataSetChanged so the grid redraws with the new list.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so inflation and view lookups
        // happen only for new rows.
        View row = convertView;
        GridViewAdapterBankList.ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            // The holder type comes from GridViewAdapterBankList, and its edit and delete image
            // views are looked up and cached here.
            holder = new GridViewAdapterBankList.ViewHolder();
            holder.tvName = (TextView) row.findViewById(R.id.tvName); 
            
            holder.bttnEdit = (ImageView) row.findViewById(R.id.bttnEdit); 
            holder.bttnDelete = (ImageView) row.findViewById(R.id.bttnDelete); 
            
            row.setTag(holder);
        } else {
            holder = (GridViewAdapterBankList.ViewHolder) row.getTag();
        }

        final GridItem5 item = mGridData.get(position);
        // The name is passed through Html.fromHtml, so markup in it is rendered rather than shown
        // as raw tags.
        holder.tvName.setText(Html.fromHtml(item.getName()));
        

        return row;
    }
    
    // 0 and 1: status/message replies (1 also closes the edit dialog), 2: area list for the spinner
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:{
                    // The progress indicator is hidden first, before parsing, so it goes away even
                    // when the reply cannot be parsed.
                    customProgress.hideProgress();

                        try{

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            // getBytes uses the platform default charset, and the parser reads
                            // those bytes as the XML document.
                            InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));

                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            NodeList listOfPersons = doc.getElementsByTagName("data");

                            // Only the first data element is used; if there is none, no dialog
                            // appears at all.
                            if (listOfPersons.getLength() > 0) {


                                Node firstPersonNode = listOfPersons.item(0);
                                Element firstPersonElement = (Element)firstPersonNode;


                                String strstatus = getValue("status", firstPersonElement);
                                String strmessage = getValue("message", firstPersonElement);


                                 // The match is exact and case-sensitive, so any status other than
                                 // "Success" goes to the plain message dialog.
                                 if (strstatus.equals("Success")){

                                     showCustomDialog2(strmessage);


                                }else {

                                     showCustomDialog(strmessage);


                                }



                            }


                        }catch(Exception ex){


                            // Parse failures, and a missing status or message tag that makes
                            // getValue throw, are shown to the user as the exception message.
                            showCustomDialog(ex.getMessage());

                        }
                }break;

                case 1:{
                    customProgress.hideProgress();

                        try{

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));

                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            NodeList listOfPersons = doc.getElementsByTagName("data");

                            if (listOfPersons.getLength() > 0) {


                                Node firstPersonNode = listOfPersons.item(0);
                                Element firstPersonElement = (Element)firstPersonNode;


                                String strstatus = getValue("status", firstPersonElement);
                                String strmessage = getValue("message", firstPersonElement);


                                if (strstatus.equals("Success")){

                                    // On success the name field is cleared and the edit dialog
                                    // closed before the result dialog opens; on failure both stay,
                                    // so the user can correct and resend.
                                    etName.getText().clear();
                                    dialog.dismiss();
                                    showCustomDialog2(strmessage);


                                }else {

                                    showCustomDialog(strmessage);


                                }



                            }


                        }catch(Exception ex){


                            showCustomDialog(ex.getMessage());

                        }
                }break;

                case 2:{
                    customProgress.hideProgress();
                    try{
                        System.out.println(responseMobile);
                        // Both lists start with a placeholder whose opcode is "0", so real areas
                        // begin at index 1 in the spinner and in griditem.
                        griditem = new ArrayList<GridItem>();
                        worldlist = new ArrayList<String>();
                        GridItem item = new GridItem();
                        item.setTitle(" - Select Area - ");
                        item.setOpcode("0");
                        griditem.add(item);
                        worldlist.add(" - Select Area - ");

                        try{

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource(new ByteArrayInputStream(responseMobile.getBytes()));

                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            // Each Recharge element gives one area, with its Id stored as the
                            // opcode and its Area text as the title shown.
                            NodeList listOfPersons = doc.getElementsByTagName("Recharge");

                            if (listOfPersons.getLength() > 0) {

                                for (int s = 0; s < listOfPersons.getLength(); s++) {


                                    Node firstPersonNode = listOfPersons.item(s);
                                    if (firstPersonNode.getNodeType() == Node.ELEMENT_NODE) {


                                        Element firstPersonElement = (Element) firstPersonNode;

                                        item = new GridItem();

                                        String Id = getValue("Id", firstPersonElement);
                                        String Title = getValue("Area", firstPersonElement);

                                        item.setTitle(Title);
                                        item.setOpcode(Id);

                                        griditem.add(item);

                                        worldlist.add(Title);


                                    }//end of if clause


                                }// end of for loop with s variable

                                etspArea.setAdapter(new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item ,worldlist));
                                // For example, with entries " - Select Area - " and "North" and
                                // oldareaId "North", getIndex returns 1; with no match it returns
                                // 0, the placeholder.
                                etspArea.setSelection(getIndex(etspArea, oldareaId));

                            }else {


                                // A reply with no Recharge elements leaves the spinner adapter
                                // unchanged and only shows a toast.
                                Toast.makeText(mContext, "No record(s) found", Toast.LENGTH_LONG).show();

                            }


                        }catch(Exception ex){


                            // A reply that is not XML, such as "Error in request" or an exception
                            // message, ends up here and only prints a stack trace.
                            ex.printStackTrace();

                        }

                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }break;
            }
        }
    };
    
    /**
     * Sends a GET through WebService and routes the reply to message 0, which shows a status
     * dialog without closing the edit dialog.
     */
    private void mobile_recharge2(String myurl) { 
	    try { 
	    	new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile = responseData;
                    handler.sendEmptyMessage(0);

                }
                // Nothing is posted on error, so the handler never runs and the progress indicator
                // stays shown.
                @Override
                public void onError() {

                }
            }).execute();


	    } catch (Exception ex) {

	    	// If starting the request throws, the exception text takes the place of the reply and
	    	// goes through the same message path.
	    	responseMobile=ex.getMessage();
	    	handler.sendEmptyMessage(0);

	    } 
	}
    
    /**
     * Same flow as mobile_recharge2 but posts message 1, whose success branch also clears etName
     * and dismisses dialog.
     */
    private void mobile_recharge3(String myurl) { 
	    try { 
	    	new WebService(mContext, myurl, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {

                    responseMobile = responseData;
                    handler.sendEmptyMessage(1);

                }
                @Override
                public void onError() {

                }
            }).execute();


	    } catch (Exception ex) {

	    	responseMobile=ex.getMessage();
	    	handler.sendEmptyMessage(1);

	    } 
	}
    
    /**
     * Performs the HTTP GET directly on the calling thread and blocks until the reply is read,
     * then posts message 2 to fill the area spinner.
     */
    private void mobile_recharge4(String myurl) { 
	    try { 
	    	URL url = new URL(myurl);
			// Prints only the part of the URL before the first "?", leaving query parameters out
			// of the log.
			System.out.println("OUTPUT:............"+myurl.split("\\?")[0]);

	    	HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    	urlConnection.setRequestMethod("GET");
    		
    		
    		// Only a 200 response is read; any other code sends the fixed text "Error in request"
    		// through message 2.
    		if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
    			
    			
    			InputStream it = new BufferedInputStream(urlConnection.getInputStream());
        		InputStreamReader read = new InputStreamReader(it);
        		BufferedReader buff = new BufferedReader(read);
        		StringBuilder dta = new StringBuilder();
        		String chunks ;
        		// readLine drops line breaks, so the lines are joined without separators; the XML
        		// parser does not need them.
        		while((chunks = buff.readLine()) != null)
        		{
        			dta.append(chunks);
        		}
	            responseMobile=dta.toString();
	            handler.sendEmptyMessage(2);
    			
    		}else {
    			
    			responseMobile="Error in request";
	            handler.sendEmptyMessage(2);
    		}
    		
	    } catch (Exception ex) {

	    	responseMobile=ex.getMessage();
	    	handler.sendEmptyMessage(2);

	    } 
	}
    
    /**
     * Compares each entry's toString with myString, so it matches on the displayed area title.
     */
    private int getIndex(Spinner spinner, String myString){
	 
	 for (int i=0;i<spinner.getCount();i++){
	  if (spinner.getItemAtPosition(i).toString().equals(myString)){
	   return i;
	  }
	 }
	 // Returning 0 when nothing matches selects the placeholder entry.
	 return 0;
	}
    
    private static String getValue(String tag, Element element) {
        // Uses the first element with this tag anywhere under element; if the tag is absent,
        // item(0) is null and this call throws.
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodeList.item(0);
        String OperatorRef="";
        // An element with no children, such as an empty tag, yields an empty string; otherwise the
        // value of its first child node is returned.
        if(node!=null){
            OperatorRef = nodeList.item(0).getNodeValue();
        }
        return OperatorRef;
    }
    
    static class ViewHolder {
        TextView tvMobile;
        TextView tvArea;
        TextView tvName;
    }
    
    /**
     * Shows the message in the my_dialog layout; OK hides the dialog instead of dismissing it.
     */
    private void showCustomDialog(String messagetxt) {  
        final AlertDialog alertDialog;  
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);  
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);  
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);  
        tvDialogText.setText(messagetxt);  
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);  
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  
        builder.setView(dialogView);  
        alertDialog = builder.create();  
        alertDialog.show();  
        buttonOk.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
                alertDialog.hide();  
            }  
        });  
    }

    /**
     * Builds the same dialog as showCustomDialog; the handler calls this one when the status is
     * "Success".
     */
    private void showCustomDialog2(String messagetxt) {

        final AlertDialog alertDialog;
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_dialog, viewGroup, false);
        TextView tvDialogText = (TextView) dialogView.findViewById(R.id.tvDialogText);
        tvDialogText.setText(messagetxt);
        Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.hide();
            }
        });
    }

}

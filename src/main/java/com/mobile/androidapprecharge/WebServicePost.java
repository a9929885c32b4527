/*
 * Sends params as an application/x-www-form-urlencoded body to url through WebService.post, and
 * WebService's onPostExecute passes the answer or the failure to the listener.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// POSTs the map as a form in the background; the answer goes to the listener as WebService's does.
public class WebServicePost extends WebService {
    private final HashMap<String, String> params;

    public WebServicePost(Context context, String url, HashMap<String, String> params, OnTaskDoneListener listener) {
        super(context, url, listener);
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            StringBuilder form = new StringBuilder();
            // Each key and value is encoded and the pairs are joined with &, so {a: "x y"} becomes
            // a=x+y; HashMap gives the pairs no fixed order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return post(url, form.toString());
        } catch (UnsupportedEncodingException e) {
            // A null result makes onPostExecute call onError.
            return null;
        }
    }
}

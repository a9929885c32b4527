package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.AsyncTask;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Fetches the url in the background and hands the body to the listener on the main thread. A url with a query
// (the callers' UserName, Password and PIN among its parameters) is POSTed with the query as its form, so that
// they stay out of the address that servers, proxies and logs keep; one without a query is a GET.
public class WebService extends AsyncTask<String, Void, String> {
    /**
     * Package-visible so WebServicePost can post to it.
     */
    final String url;
    private final OnTaskDoneListener listener;

    /**
     * context is not kept.
     */
    public WebService(Context context, String url, OnTaskDoneListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only spaces are escaped here and callers must encode the rest; e.g. rechargeType=Google
        // Play goes out as rechargeType=Google%20Play.
        String address = url.replace(" ", "%20");
        // Splits at the first '?': "a/login.aspx?UserName=x&Password=y" posts
        // "UserName=x&Password=y" to "a/login.aspx".
        int query = address.indexOf('?');
        if (query >= 0) {
            return post(address.substring(0, query), address.substring(query + 1));
        }
        try (InputStream in = new URL(address).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any I/O failure gives null, which onPostExecute turns into onError.
            return null;
        }
    }

    // POSTs the url-encoded form to the address; the answer's body, or null when the request fails.
    static String post(String address, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The form arrives already URL-encoded and is written as it is.
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an HTTP error status, so such answers also come back as
            // null.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // null always means the request failed; an empty body still goes to onTaskDone.
        if (response == null) {
            listener.onError();
        } else {
            listener.onTaskDone(response);
        }
    }
}

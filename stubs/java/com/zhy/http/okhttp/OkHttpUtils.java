/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (okhttputils is not served): holds the
 * OkHttpClient every request goes through and starts GET and form POST requests.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client == null ? new OkHttpClient() : client;
    }

    /**
     * Later requests go through this client; null means a default OkHttpClient.
     */
    public static synchronized void initClient(OkHttpClient client) {
        // Each call replaces the instance here; the library keeps the first instance and returns
        // it, where this returns nothing.
        instance = new OkHttpUtils(client);
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils(null);
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}

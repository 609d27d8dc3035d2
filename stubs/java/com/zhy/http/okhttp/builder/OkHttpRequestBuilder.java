/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder (okhttputils is not
 * served): the url, parameters and id shared by the GET and form POST builders.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    /**
     * Replaces the parameters added so far.
     */
    public B params(Map<String, String> params) {
        this.params = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
        return self();
    }

    /**
     * The id handed back to every callback method.
     */
    public B id(int id) {
        this.id = id;
        return self();
    }

    public abstract RequestCall build();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}

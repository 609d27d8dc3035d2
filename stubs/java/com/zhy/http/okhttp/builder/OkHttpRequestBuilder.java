/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder (okhttputils is not
 * served): the url and parameters shared by the GET and form POST builders.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    /**
     * These builders carry no headers, tag or id, unlike the library's.
     */
    protected Map<String, String> params = new LinkedHashMap<>();

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public abstract RequestCall build();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}

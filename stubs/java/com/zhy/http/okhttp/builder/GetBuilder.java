/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder (okhttputils is not served):
 * a GET request with the parameters in the query string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) url: " + url);
        }
        HttpUrl.Builder target = parsed.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.addQueryParameter(param.getKey(), param.getValue());
        }
        // The id is always 0 here; the library passes the id set on its builder.
        return new RequestCall(new Request.Builder().url(target.build()).get().build(), 0);
    }
}

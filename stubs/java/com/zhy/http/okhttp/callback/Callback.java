/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback (okhttputils is not served):
 * what a request started through OkHttpUtils reports to. validateReponse and parseNetworkResponse
 * run on OkHttp's thread; onResponse and onError run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The library's onBefore, onAfter and inProgress hooks are absent here, so nothing of that kind is
 * ever called.
 */
public abstract class Callback<T> {

    /**
     * false sends the call to onError ("request failed , reponse's code is : N") without parsing.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

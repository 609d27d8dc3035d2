/*
 * Adapts the OkHttp helper library's string callback to ResultListener. A non-2xx status becomes
 * an exception in parseNetworkResponse, which the library routes to onError and on to onFailure. A
 * good body goes through onResponse to onSuccess.
 */
package com.valtato.khdawd.core.network;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseStringCallback<T>
        extends Callback<String>
        implements ResultListener<T> {

    @Override
    public String parseNetworkResponse(Response response, int id)
            throws Exception {

        String result;
        // Example: status 500 throws "code=500,response=" followed by the body.
        if (response.code() < 200 || response.code() >= 300) {
            String code = "code=" + response.code();
            String body = response.body().string();
            throw new Exception(code + ",response=" + body);
        }

        result = response.body().string();

        return result;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The request id, not the HTTP status, arrives here as the code.
        onFailure(id, e);
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return true;
    }

    @Override
    public void onResponse(String response, int id) {
        onSuccess(response);
    }

    public abstract void onFailure(int code, Exception exception);
}

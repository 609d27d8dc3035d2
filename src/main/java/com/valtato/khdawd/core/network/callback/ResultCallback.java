/*
 * Turns an OkHttp string response into a ResultBean and dispatches by its code: 1 sends the data
 * string to onData, other codes go to onFailure with message or msg, and parse or transport errors
 * go to onFailure with -1.
 */
package com.valtato.khdawd.core.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.core.bean.ResultBean;
import com.valtato.khdawd.core.network.Marker;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class ResultCallback extends Callback<String> implements Marker {
    
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // onException reports onFailure(-1, message) first; timeout and host-resolution messages
        // then also trigger onTimeout, so those errors reach both hooks.
        onException(e);
        if (e != null && e.getMessage() != null && (e.getMessage().contains("java.net.SocketTimeoutException") || e.getMessage().contains("timeout")
                || (e.getMessage().contains("Unable to resolve host") && e.getMessage().contains("No address associated with hostname")))) {
            onTimeout();
        }
    }

    @Override
    public void onResponse(String response, int id) {
        // onRaw sees every body, empty or null included, before any check.
        onRaw(response);
        try {
            if (TextUtils.isEmpty(response) || response.equals("null")) {
                onFailure(-1, "response is null.");
                return;
            }

            ResultBean resultBean = JSON.parseObject(response, ResultBean.class);

            if(resultBean != null) {
                int code = resultBean.getCode();
                if(code == 1) {
                    onData(resultBean.getData());
                } else {
                    String message = resultBean.getMessage();
                    String msg = resultBean.getMsg();
                    // Prefers message and falls back to msg when message is empty.
                    onFailure(code, TextUtils.isEmpty(message) ? msg : message);
                }
            } else {
                onFailure(-1, "response is null.");
            }

        } catch (Exception e) {
            // Catches parse errors and exceptions thrown from onData alike, both reported as -1
            // with the exception message.
            onFailure(-1, e.getMessage());
            e.printStackTrace();
        }
    }

    public void onRaw(String raw) {

    }

    public void onData(String data) {

    }

    public void onFailure(int code, String message) {

    }

    public void onException(Exception e) {
        onFailure(-1, e == null ? "" : e.getMessage());
    }
    
    public void onTimeout() {
        
    }
}

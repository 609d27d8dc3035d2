/*
 * Reads the API host in load() and then posts active records to it. load() must have run and
 * returned null before uploadActive is called, because the upload url is built from the host that
 * load() stored.
 */
package com.valtato.khdawd.core.data;

import android.text.TextUtils;

import com.valtato.khdawd.core.bean.ActiveBean;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Loads what the active upload needs, the API host. load() returns null once it is in place, else
 * why not; MainActivity reports the active only after a null.
 */
public class AppDataLoader {
    private String host;

    public String load() {
        host = CommonUtils.getApiHost();
        // A null or empty host gives the message for the caller to show; any other value counts as
        // ready.
        return TextUtils.isEmpty(host) ? "API_HOST missing" : null;
    }

    /**
     * Posts the bean as a form; the server keeps and counts it. Nothing is reported back.
     */
    public void uploadActive(ActiveBean bean) {
        // No callback is passed, so the caller gets no result. vscode is a number, and the ""
        // prefix turns it into the text a form field takes.
        OkHttpUtils.post().url(host + "/active/upload")
                .addParams("cid", bean.getCid())
                .addParams("imei", bean.getImei())
                .addParams("date", bean.getDate())
                .addParams("vscode", "" + bean.getVscode())
                .addParams("token", bean.getToken())
                .build().execute(null);
    }
}

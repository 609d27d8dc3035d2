/*
 * Builds GET requests on the host from CommonUtils.getApiHost and adds each argument as a query
 * parameter. Each endpoint passes its reply to its own callback type. Every method returns as soon
 * as the request is queued, so its result reaches the caller only through that callback and is
 * never available on return. No argument is checked here, so a null or empty value is sent as
 * given.
 */
package com.valtato.khdawd.core.api.convert;

import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.network.callback.DetailCallback;
import com.valtato.khdawd.core.network.callback.SearchCallback;
import com.valtato.khdawd.core.network.callback.SmartSearchCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Calls answered in the error/msg shape: link conversion, searches and item detail.
 */
public class ConvertApi {

    /**
     * sid goes out unchanged as the sid parameter of the conversion request.
     */
    public static void convert(String sid, ConvertCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/convert")
                .addParams("sid", sid)
                .build().execute(callback);
    }

    /**
     * A code or short link of an item finds that item; other text is searched as a keyword.
     */
    public static void smartSearch(String content, boolean isNewUser, SmartSearchCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/smart")
                .addParams("content", content)
                .addParams("newuser", isNewUser ? "1" : "0")
                .build().execute(callback);
    }

    /**
     * Page page (from 1) of pageSize items whose title holds the keyword.
     */
    public static void search(String keyword, int page, int pageSize, SearchCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/search")
                .addParams("keyword", keyword)
                .addParams("page", "" + page)
                .addParams("size", "" + pageSize)
                .build().execute(callback);
    }

    /**
     * Uses the same sid parameter as convert, but the reply goes to a DetailCallback instead.
     */
    public static void detail(String sid, DetailCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/detail")
                .addParams("sid", sid)
                .build().execute(callback);
    }
}

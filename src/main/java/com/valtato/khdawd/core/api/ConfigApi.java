/*
 * Sends the two start-up GET requests to the host given by CommonUtils.getApiHost, with no query
 * parameters. Each method returns at once, and the caller's ResultCallback receives the reply when
 * the call completes.
 */
package com.valtato.khdawd.core.api;

import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Start-up data: the page data (the AssortBean list) and the BannerBean list.
 */
public class ConfigApi {

    public static void requestPageData(ResultCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/page").build().execute(callback);
    }

    public static void requestBanners(ResultCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/banners").build().execute(callback);
    }
}

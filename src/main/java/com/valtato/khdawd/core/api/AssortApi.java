/*
 * Static builders for the app's HTTP calls. Each joins CommonUtils.getApiHost() with a path, adds
 * its arguments as query parameters (or form fields for register), and hands the built request to
 * OkHttpUtils with the caller's ResultCallback. The methods keep no state and return at once; the
 * answer arrives later only through the callback. Numbers are sent as decimal strings.
 */
package com.valtato.khdawd.core.api;

import android.content.Context;

import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Goods, categories, version, active and register calls. Every answer is code/data/message, with
 * data as JSON text (a WareBean or TbMaterielBean list, AssortBean list or Version).
 */
public class AssortApi {

    /**
     * Sends the app's version code; data carries src only when a newer version exists.
     */
    public static void fetchVersion(ResultCallback callback) {
        // Stays 0 if the package lookup throws, and the request is still sent with 0.
        int versionCode = 0;
        try {
            Context context = BaseApplication.getAppContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version code goes under the query name vscode.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/version")
                .addParams("vscode", "" + versionCode)
                .build().execute(callback);
    }

    public static void reportActive(ResultCallback callback) {
        // Sends no parameters.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/active").build().execute(callback);
    }

    /**
     * Page page (from 1) of pageSize wares of a category and sub-category; sort and order 0 keep the
     * server's order.
     */
    public static void fetchWares(int type, int subType, int sort, int order, int page, int pageSize, ResultCallback callback) {
        // Every argument goes as a decimal string. For example, type 3, sub 0, sort 0, order 0,
        // page 2, size 20 give type=3&sub=0&sort=0&order=0&page=2&size=20.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/wares")
                .addParams("type", "" + type)
                .addParams("sub", "" + subType)
                .addParams("sort", "" + sort)
                .addParams("order", "" + order)
                .addParams("page", "" + page)
                .addParams("size", "" + pageSize)
                .build().execute(callback);
    }

    /**
     * All wares of a section in one answer.
     */
    public static void loadSection(int section, ResultCallback callback) {
        // A single request with no paging parameters.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/section")
                .addParams("section", "" + section)
                .build().execute(callback);
    }

    /**
     * Page page (from 1) of pageSize goods of a material list.
     */
    public static void getMaterials(String materialId, int page, int pageSize, ResultCallback callback) {
        // The material id is passed as given, under mid, alongside the paging values.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/material")
                .addParams("mid", materialId)
                .addParams("page", "" + page)
                .addParams("size", "" + pageSize)
                .build().execute(callback);
    }

    /**
     * Registers a phone number for the rebate features (sent as a form); code 1 when accepted.
     */
    public static void register(String phone, ResultCallback callback) {
        // post() puts phone in the form body rather than in the URL.
        OkHttpUtils.post().url(CommonUtils.getApiHost() + "/register")
                .addParams("phone", phone)
                .build().execute(callback);
    }

    /**
     * Page page (from 1) of pageSize recommended wares.
     */
    public static void fetchRecommends(int page, int pageSize, ResultCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/recommend")
                .addParams("page", "" + page)
                .addParams("size", "" + pageSize)
                .build().execute(callback);
    }

    /**
     * The guess-you-like list (GuessLikeBean items).
     */
    public static void fetchGuessLike(ResultCallback callback) {
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/guess").build().execute(callback);
    }

    public static void fetchAssorts(ResultCallback callback) {
        // The same pattern as fetchGuessLike, with no parameters.
        OkHttpUtils.get().url(CommonUtils.getApiHost() + "/assorts").build().execute(callback);
    }
}

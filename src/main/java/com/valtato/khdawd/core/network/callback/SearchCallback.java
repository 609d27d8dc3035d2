/*
 * Parses a search response: after the error check it requires search_type 1, reports total_results
 * through onTotal, then parses result_list into SearchBean items for onList. Failures go to
 * onFailure with the server error code, with 1 for rejected or empty input, and with 0 for
 * exceptions.
 */
package com.valtato.khdawd.core.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.network.BaseStringCallback;

import java.util.List;

public class SearchCallback extends BaseStringCallback<SearchBean> {

    public void saveRaw(String data) {

    }

    @Override
    public void onResponse(String response, int id) {
        super.onResponse(response, id);

        try {

            if (TextUtils.isEmpty(response)
                    || response.equals("null")) {
                onFailure(1,
                        new Exception("response data is null"));
                return;
            }

            JSONObject jsonObject = JSON.parseObject(response);

            int error = jsonObject.getIntValue("error");
            String msg = jsonObject.getString("msg");

            if (error != 0) {
                onFailure(error, new Exception(msg));
                return;
            }

            int searchType = jsonObject.getIntValue("search_type");
            // A missing search_type reads as 0 and is rejected like any value other than 1; the
            // message text is the same for all of them.
            if (searchType != 1) {
                onFailure(1,
                        new Exception("searchType=2."));
                return;
            }

            int total = jsonObject.getIntValue("total_results");
            // onTotal fires before the list is parsed, so it can run even when the list then
            // fails.
            onTotal(total);

            String listStr = jsonObject.getString("result_list");

            saveRaw(listStr);
            List<SearchBean> listItems = JSON.parseArray(listStr,
                    SearchBean.class);

            // An empty array is reported as a failure, not passed on as an empty list.
            if (listItems != null
                    && listItems.size() > 0) {
                onList(listItems);
            } else {
                onFailure(1,
                        new Exception("data is null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(0, e);
        }
    }

    @Override
    public void onSuccess(String data) {

    }

    public void onList(List<SearchBean> list) {

    }

    public void onTotal(int total) {

    }

    @Override
    public void onFailure(int code, Exception exception) {

    }
}

/*
 * Handles two search response shapes chosen by search_type. Value 2 carries a count in result and
 * one SmartSearchBean in data for onSmartResult. Any other value, a missing one included, carries
 * total_results and a result_list array for onList. onCount receives the count from whichever
 * shape arrived, before its payload is parsed.
 */
package com.valtato.khdawd.core.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.bean.SmartSearchBean;
import com.valtato.khdawd.core.network.BaseStringCallback;

import java.util.List;

public class SmartSearchCallback extends
        BaseStringCallback<SmartSearchBean> {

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
            // Example: search_type 2 with result 5 calls onCount(5), then parses data; a null bean
            // is reported with code 1, and the method returns before the list path.
            if (searchType == 2) {
                int result = jsonObject.getIntValue("result");
                onCount(result);

                String data = jsonObject.getString("data");
                // saveRaw gets whichever payload string the chosen shape uses.
                saveRaw(data);

                SmartSearchBean bean = JSON.parseObject(data,
                        SmartSearchBean.class);
                if (bean != null) {
                    onSmartResult(bean);
                } else {
                    onFailure(1,
                            new Exception("bean is null"));
                }
                return;
            }

            int total = jsonObject.getIntValue("total_results");
            onCount(total);

            String listStr = jsonObject.getString("result_list");

            saveRaw(listStr);
            List<SearchBean> listItems = JSON.parseArray(listStr,
                    SearchBean.class);

            // An empty array counts as a failure here too, with code 1.
            if (listItems != null
                    && listItems.size() > 0) {
                onList(listItems);
            } else {
                onFailure(1,
                        new Exception("data is null"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from parsing or from any hook are printed, then reported as code 0.
            onFailure(0, e);
        }
    }

    @Override
    public void onSuccess(String data) {

    }

    public void onList(List<SearchBean> list) {

    }

    public void onSmartResult(SmartSearchBean smartSearchBean) {

    }

    public void onCount(int total) {

    }

    @Override
    public void onFailure(int code, Exception exception) {

    }
}

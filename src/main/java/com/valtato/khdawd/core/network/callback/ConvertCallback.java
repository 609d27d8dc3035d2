/*
 * Parses a JSON envelope with result, error, msg and data fields into a ConvertBean and hands it
 * to onConverted, sending every failure to onFailure with a code and an exception. The body first
 * passes through the base onResponse, which calls onSuccess.
 */
package com.valtato.khdawd.core.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.network.BaseStringCallback;

public class ConvertCallback extends
        BaseStringCallback<ConvertBean> {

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

            // getIntValue yields 0 for a missing key, so an absent error field counts as success
            // and an absent result leaves the coupon flag false.
            int result = jsonObject.getIntValue("result");
            int error = jsonObject.getIntValue("error");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");


            if (error != 0) {
                onFailure(error, new Exception(msg));
                return;
            }

            if (TextUtils.isEmpty(data) || data.equals("null")) {
                onFailure(1,
                        new Exception("data is null"));
                return;
            }

            // saveRaw sees the data string before bean parsing, even if parsing then fails.
            saveRaw(data);
            ConvertBean convertBean = JSON.parseObject(data,
                    ConvertBean.class);

            if (convertBean != null) {
                convertBean.setHascoupon(result == 1);
                onConverted(convertBean);
            } else {
                onFailure(1,
                        new Exception("bean is null"));
            }

        } catch (Exception e) {
            // Bad JSON and any exception thrown from onConverted both arrive here as code 0.
            onFailure(0, e);
        }
    }

    @Override
    public void onSuccess(String data) {

    }

    public void onConverted(ConvertBean data) {

    }

    @Override
    public void onFailure(int code, Exception exception) {

    }
}

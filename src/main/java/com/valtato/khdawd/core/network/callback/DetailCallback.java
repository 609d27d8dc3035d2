/*
 * Reads the error and msg fields of a JSON envelope and, on error 0, parses its data field into a
 * DetailBean for onDetail. Failures reach onFailure with the error value, with 1 for empty or
 * literal "null" input or a null bean, and with 0 for exceptions.
 */
package com.valtato.khdawd.core.network.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtato.khdawd.core.bean.convert.DetailBean;
import com.valtato.khdawd.core.network.BaseStringCallback;

public class DetailCallback extends
        BaseStringCallback<DetailBean> {

    public void saveRaw(String data) {

    }

    @Override
    public void onResponse(String response, int id) {
        // Runs the base path first, so onSuccess sees the raw body before parsing.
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

            // data is read only after the error check, so an error response is reported with its
            // msg even when data is absent.
            String data = jsonObject.getString("data");

            if (TextUtils.isEmpty(data) || data.equals("null")) {
                onFailure(1,
                        new Exception("data is null"));
                return;
            }

            saveRaw(data);
            DetailBean detailBean = JSON.parseObject(data,
                    DetailBean.class);

            if (detailBean != null) {
                onDetail(detailBean);
            } else {
                onFailure(1,
                        new Exception("bean is null"));
            }

        } catch (Exception e) {
            // Also catches exceptions thrown by onDetail or saveRaw.
            onFailure(0, e);
        }
    }

    @Override
    public void onSuccess(String data) {

    }

    public void onDetail(DetailBean data) {

    }

    @Override
    public void onFailure(int code, Exception exception) {

    }
}

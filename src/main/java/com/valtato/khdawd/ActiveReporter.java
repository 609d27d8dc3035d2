/*
 * Builds an activity report when the callback delivers a result and hands it to the loader for
 * upload. The incoming data string is ignored; the report is filled from the channel, a device id,
 * today's date and the app's version code.
 */
package com.valtato.khdawd;

import com.valtato.khdawd.core.bean.ActiveBean;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.data.AppDataLoader;
import com.valtato.khdawd.core.network.callback.ResultCallback;

class ActiveReporter extends ResultCallback {
    final AppDataLoader uploader;
    final MainActivity activity;

    ActiveReporter(MainActivity activity,AppDataLoader uploader){
        this.activity = activity;
        this.uploader = uploader;
    }
    @Override
    public void onData(String data) {
        try {
            ActiveBean activeBean = new ActiveBean();
            activeBean.setCid(CommonUtils.getUmengChannel());
            activeBean.setImei(CommonUtils.getUniqueId(activity));
            activeBean.setDate(CommonUtils.formatNow("yyyy-MM-dd"));
            activeBean.setVscode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
            activeBean.setToken("");
            uploader.uploadActive(activeBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

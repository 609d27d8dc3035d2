/*
 * Application base that, in onCreate, stores the application context and screen size in static
 * fields, then calls six init steps in a fixed order: logger, database, network, router,
 * analytics, and the subclass's initLast. Static getters expose these values and return null or
 * zero before onCreate runs.
 */
package com.valtato.khdawd.core.base;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.RequestOptions;
import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.realm.Realm;

public abstract class BaseApplication extends Application {
    private static Context appContext;
    private static int screenWidth;
    private static int screenHeight;
    private static RequestOptions glideOptions;

    public static Context getAppContext() {
        return appContext;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Built on the first call and reused after that; the same resource serves as both the
     * placeholder and the error image.
     */
    public static RequestOptions getGlideOptions() {
        if (glideOptions == null) {
            glideOptions = new RequestOptions()
                    .placeholder(R.mipmap.tb_loading)
                    .error(R.mipmap.tb_loading);
        }
        return glideOptions;
    }

    /**
     * Each call opens a Realm instance that the caller must close.
     */
    public static Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        float[] screenInfo =
                CommonUtils.getScreenMetrics(
                        appContext);

        screenWidth = (int) screenInfo[0];
        screenHeight = (int) screenInfo[1];

        initLogger();
        initDatabase();
        initNetwork();
        initRouter();
        initAnalytics();
        initLast();
    }

    protected abstract void initLast();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before other app code loads classes from them.
        MultiDex.install(this);
    }

    protected abstract void initNetwork();

    protected abstract void initLogger();

    protected abstract void initDatabase();

    protected abstract void initRouter();

     /**
      * Configures UMeng analytics with the key, the channel from CommonUtils and the phone device
      * type, then turns logging off, encryption on, process events on and page tracking to
      * automatic.
      */
     protected void initAnalytics() {
        UMConfigure.init(this, "YOUR_UMENG_APPKEY",
                CommonUtils.getUmengChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}

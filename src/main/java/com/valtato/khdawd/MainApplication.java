/*
 * Configures the shared HTTP client and the default Realm database through BaseApplication's init
 * hooks; the logger, router and last-stage hooks do nothing. Requests sent through the client
 * given to OkHttpUtils get JSON accept and content-type headers plus a User-Type header, and time
 * out after five seconds.
 */
package com.valtato.khdawd;

import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MainApplication extends BaseApplication {

    @Override
    protected void initLogger() {

    }

    @Override
    protected void initRouter() {

    }

    @Override
    protected void initLast() {

    }

    @Override
    protected void initNetwork() {

        Interceptor interceptor  =chain -> {
            Request request = chain.request();
            // The request is rebuilt with its original method and body so only headers change;
            // addHeader appends, so a header the caller already set is kept alongside the new
            // value rather than replaced.
            Request.Builder builder = request.newBuilder()
                    .addHeader("Accept", "application/json")// 设置相应类型。因为使用的是 json
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .method(request.method(), request.body());
            builder.addHeader("User-Type","MOBILE");
            return chain.proceed(builder.build());
        };

        OkHttpClient okHttpClient =  new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)//设置超时
                .addInterceptor(interceptor)
                .readTimeout(5L, TimeUnit.SECONDS)//设置读取超时
                .build();



        OkHttpUtils.initClient(okHttpClient);
    }



    @Override
    protected void initDatabase() {

        Realm.init(this);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // The file is named after the package, e.g. com.valtato.khdawd.realm.
        builder.name(this.getPackageName()+".realm");
        builder.schemaVersion(CommonUtils.getYearInt());
        // Whenever Realm would need a migration for the existing file, for a changed schema or
        // version from getYearInt, it deletes and recreates the file instead, so stored data is
        // lost.
        builder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(builder.build());
    }
}

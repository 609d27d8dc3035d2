/*
 * Shows a full-screen splash image from assets, then moves to MainActivity with page data fetched
 * in the meantime. initDimensions hides the system bars, fires the page-data and banner requests
 * and records the first launch time; initViewsAfter loads the image. When the image is ready, a
 * one-unit countdown runs and its completion opens MainActivity; if the image fails, MainActivity
 * opens at once. pageData is passed as it stands at that moment, so it is still null if the
 * page-data request has not answered yet.
 */
package com.valtato.khdawd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.valtato.khdawd.core.api.ConfigApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.StringResUtils;
import com.valtato.khdawd.core.network.ResultSubscriber;
import com.valtato.khdawd.core.network.callback.ResultCallback;

import java.util.List;

public class SplashActivity extends BaseActivity {
    ImageView img;

    /**
     * Raw page-data response; stays null until a non-empty response arrives.
     */
    private String pageData;
    /**
     * Forwarded unchanged to MainActivity as the "key" extra.
     */
    private String keyIds = "1505,1506,1507";

    private void startCountdown(){
        // The stream is composed with bindUntilEvent(DESTROY) before subscribing, tying its
        // lifetime to this activity.
        CommonUtils.startCountdown(1, new ResultSubscriber<Long>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(Long tick) {

            }

            @Override
            public void onComplete() {
                // Navigation happens here once the countdown ends; onStart and onNext do nothing.
                openMainActivity();
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe()
        ;
    }

    private void registerCallbacks(){
        ConfigApi.requestPageData(new ResultCallback() {
            @Override
            public void onData(String data) {
                // Only a non-empty answer overwrites pageData; an empty one leaves it as it was.
                if(!TextUtils.isEmpty(data)){
                    pageData = data;
                }
            }
        });


        ConfigApi.requestBanners(new ResultCallback() {
            @Override
            public void onData(String data) {
                if(TextUtils.isEmpty(data)){
                    return;
                }
                // The parsed list is not kept: icons are only warmed into the image cache for
                // later screens, and entries with an empty icon are skipped.
                List<BannerBean> beans = JSON.parseArray(data,BannerBean.class);
                if(beans!=null && beans.size()>0){
                    for (BannerBean bannerBean : beans){
                        if(!TextUtils.isEmpty(bannerBean.getBicon())){
                            ImageLoader.preload(getApplicationContext(),bannerBean.getBicon());
                        }
                    }
                }
            }
        });

    }


    /**
     * Navigation is driven by the splash image outcome. Returning false in both methods lets Glide
     * carry on its normal handling, so the target also receives the bitmap.
     */
    private RequestListener<Bitmap> imageListener =  new RequestListener<Bitmap>(){
        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if(img!=null){
                img.setImageBitmap(resource);
            }
            startCountdown();
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            openMainActivity();
            return false;
        }
    };

    private void openMainActivity(){
        Intent mainIntent = new Intent(this,MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task so MainActivity becomes its root;
        // together with finish() this means back from MainActivity never returns to the splash.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra("data",pageData);
        mainIntent.putExtra("key",keyIds);
        startActivity(mainIntent);
        finish();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        try {
            hideSystemUi();
            registerCallbacks();
            // The first-launch timestamp is written only once; later launches keep the original
            // value.
            if(!StringResUtils.contains(this,"firstapp")){
                StringResUtils.put(this,"firstapp",System.currentTimeMillis());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // The bundled asset is loaded as a bitmap and center-cropped; imageListener decides what
        // happens next.
        RequestOptions options = new RequestOptions()
                .override(-1,-1)
                .centerCrop();
        Glide.with(getApplicationContext())
                .asBitmap()
                .load("file:///android_asset/splash.png")
                .apply(options)
                .listener(imageListener)
                .into(img);
    }



    protected void hideSystemUi(){
        try {
            final View decorView = getWindow().getDecorView();
            if(decorView == null){
                return;
            }
            // API 12 to 18 gets fullscreen with hidden navigation; 19 and up adds IMMERSIVE_STICKY
            // so bars swiped in show only briefly. API 11 and below is left unchanged.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // If there is no support action bar this call throws, and the empty catch swallows
            // that like any other error here.
            getSupportActionBar().hide();
        }catch (Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash is showing.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

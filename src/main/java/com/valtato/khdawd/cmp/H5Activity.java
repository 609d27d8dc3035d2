/*
 * Shows one URL in a WebView with JavaScript on, under a title bar. Back, from the title bar or
 * the system, walks the page history before leaving the screen. When the intent asks for it, a
 * long press on an image downloads that image through OkHttpUtils into the app's external pictures
 * folder and reports the outcome by toast.
 */
package com.valtato.khdawd.cmp;

import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * A web page ("link") under a title bar ("title"). Back goes back in the page first; with
 * "saveimage" a long press on an image saves it to the app's pictures folder.
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.h5_back)
    ImageView mBack;
    @BindView(R.id.h5_title)
    TextView mTitle;
    @BindView(R.id.h5_web)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        adjustIcon(mBack);
        mTitle.setText(getIntent().getStringExtra("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The listener is added only with the flag, so without it a long press keeps the WebView's
        // default handling.
        if (getIntent().getBooleanExtra("saveimage", false))
            mWebView.setOnLongClickListener(v -> saveImage());
        mWebView.loadUrl(getIntent().getStringExtra("link"));
    }

    @OnClick(R.id.h5_back)
    public void onClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Goes one page back while the history has one; only on the first page does the activity
        // close.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    private boolean saveImage() {
        // Only a press on an image consumes the long press. Returning false elsewhere leaves the
        // event to the WebView.
        WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result == null || result.getType() != WebView.HitTestResult.IMAGE_TYPE)
            return false;
        // For an image hit, getExtra holds the image's URL.
        OkHttpUtils.get().url(result.getExtra()).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                // Each file is named by the current time in milliseconds, so every save makes a
                // new file. The returned file is what onResponse receives.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                // Copies the whole response body into the file before closing it.
                sink.writeAll(response.body().source());
                sink.close();
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast("图片保存失败");
            }

            @Override
            public void onResponse(File file, int id) {
                CommonUtils.showToast("图片已保存");
            }
        });
        // Returning true consumes the long press as soon as the download starts, before its result
        // is known.
        return true;
    }
}

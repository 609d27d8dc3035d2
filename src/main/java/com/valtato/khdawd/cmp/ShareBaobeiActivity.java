/*
 * Builds share text from the ware's name, its price after coupon, and either its code or its link,
 * and shows that text with the image. afterInit first checks that the target app is installed for
 * channels 0 and 1, then downloads the ware's image into the app's pictures folder. Once the file
 * is written, channel 2 only reports it saved; the other channels send it with the text to the
 * target package through a FileProvider URI. Every outcome, including a failed download, ends with
 * finish.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

import butterknife.BindView;
import okhttp3.Call;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Shares a ware ("bean", a WareBean as JSON) as text and image: "channel" 0 to WeChat, 1 to QQ,
 * 2 only saves the image. It closes once that is done.
 */
public class ShareBaobeiActivity extends BaseActivity {

    /**
     * PACKAGES and APPS are indexed by channel, so one index gives both the package and its
     * display name.
     */
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mobileqq"};
    private static final String[] APPS = {"微信", "QQ"};

    @BindView(R.id.share_img)
    ImageView mImg;
    @BindView(R.id.share_text)
    TextView mText;

    private int channel;
    private WareBean ware;
    /**
     * Built in initViewsAfter and reused as the shared text, so it matches what the screen shows.
     */
    private String text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_baobei;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        channel = getIntent().getIntExtra("channel", 0);
        ware = JSON.parseObject(getIntent().getStringExtra("bean"), WareBean.class);
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // The same choice as DetailActivity.link(): the short link, else the long one.
        String link = TextUtils.isEmpty(ware.getCrslink()) ? ware.getCrllink() : ware.getCrslink();
        // When a code is present the text carries the code; only without one does it carry the
        // link. For example, sprice 30 with coupon 5 gives 券后价 ￥ followed by the formatted 25.
        text = ware.getSname() + "\n券后价 ￥" + MoneyFormat.format(MoneyFormat.subtract(ware.getSprice(), ware.getCoupon()))
                + (TextUtils.isEmpty(ware.getCrtoken()) ? "\n领券链接 " + link : "\n复制这条信息" + ware.getCrtoken() + "打开手机淘宝");
        mText.setText(text);
        ImageLoader.load(this, ware.getSicon(), mImg);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Channel 2 skips the install check because it sends nothing to another app.
        if (channel < 2 && !CommonUtils.isPackageInstalled(this, PACKAGES[channel])) {
            CommonUtils.showToast("请先安装" + APPS[channel]);
            finish();
            return;
        }
        OkHttpUtils.get().url(ware.getSicon()).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                // The file is named by sid, so sharing the same ware again overwrites its file.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), ware.getSid() + ".png");
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(response.body().source());
                sink.close();
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.showToast("图片获取失败");
                finish();
            }

            @Override
            public void onResponse(File file, int id) {
                if (channel == 2) {
                    CommonUtils.showToast("图片已保存");
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage(PACKAGES[channel]);
                    intent.setType("image/*");
                    // The authority is the package name plus ".fileprovider". The read-permission
                    // flag lets the target app open the file behind the URI.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareBaobeiActivity.this, getPackageName() + ".fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(intent);
                }
                // finish follows startActivity right away, so this screen is gone when the user
                // comes back.
                finish();
            }
        });
    }
}

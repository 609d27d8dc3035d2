/*
 * Robolectric tests of the detail, search, web page, register and share screens against the local
 * backend, which is started before each test. start launches a screen with a given intent; ware
 * builds the JSON of one ware, with a share link only when a token is given; install registers a
 * package so the screens' checks for another app succeed. click and collected idle the main looper
 * after acting, so the posted work, the button's debounce reset and the repository's callback,
 * runs before the test reads the result.
 */
package com.valtato.khdawd.cmp;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.ObjectCallback;
import com.valtato.khdawd.core.repository.CollectionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {
    /**
     * Sid of the ware the backend knows, used for the detail, search, conversion and share checks.
     */
    private static final String SID = "600000000101";

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the given intent, with its extras, at the screen being launched.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** A ware of the stand-in's data, without links unless given. */
    private static String ware(String token) {
        // JSON.toJSONString writes a null token as a JSON null and any other as a quoted string;
        // crslink is added only when a token is given.
        return "{sid:'" + SID + "',sname:'碎花雪纺连衣裙女夏',sicon:'" + CommonUtils.getApiHost() + "/img/a.png',mtype:0,"
                + "sprice:89,syprice:129,coupon:20,sales:300,fcode:350,crtoken:" + JSON.toJSONString(token)
                + (token == null ? "" : ",crslink:'https://s.click.taobao.com/x'") + "}";
    }

    /**
     * Registering the package with the shadow package manager is enough for checks that look the
     * package up.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** ButterKnife's click debounce is lifted by a task on the main looper: run it. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int rows(Activity screen, int id) {
        return ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount();
    }

    private static List<String> collected() {
        List<String> sids = new ArrayList<>();
        // queryAll answers through the callback; the idle below lets it run before the list is
        // returned.
        new CollectionRepository().queryAll(new ObjectCallback<WareBean>() {
            @Override
            public void onListLoaded(List<WareBean> items) {
                for (WareBean item : items)
                    sids.add(item.getSid());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return sids;
    }

    @Test
    public void detailShowsTheWareCollectsAndBuysThroughTheCouponLink() throws Exception {
        // ware(null) has no token or links, so buying must convert first.
        DetailActivity detail = start(DetailActivity.class, new Intent().putExtra("data", ware(null)));
        assertTrue(text(detail, R.id.detail_title).endsWith("碎花雪纺连衣裙女夏"));
        // 89 - 20 = 69 after the coupon; syprice 129 is the original price; fcode 350 shows as a
        // rebate of 3.5.
        assertEquals("券后 ￥69", text(detail, R.id.detail_price));
        assertEquals("原价:129", text(detail, R.id.detail_sprice));
        assertEquals("20元券", text(detail, R.id.detail_coupon));
        assertEquals("返￥3.5元", text(detail, R.id.detail_fanli));
        // The images and the same-shop row arrive from the backend after the screen has started.
        waitFor(() -> rows(detail, R.id.detail_images) == 3 && rows(detail, R.id.detail_same) == 1);

        // The collect button toggles its label and writes the ware to Realm.
        click(detail, R.id.detail_collect);
        assertEquals("取消收藏", text(detail, R.id.detail_collect));
        assertEquals(List.of(SID), collected());
        // A fresh detail screen for the same ware reads the stored state and starts as collected.
        DetailActivity again = start(DetailActivity.class, new Intent().putExtra("data", ware(null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消收藏", text(again, R.id.detail_collect));
        // Tapping again removes the ware from Realm.
        click(detail, R.id.detail_collect);
        assertEquals("收藏", text(detail, R.id.detail_collect));
        assertTrue(collected().isEmpty());

        // No links: the buy converts first; without taobao it only says so.
        click(detail, R.id.detail_buy);
        waitFor(() -> "请先安装手机淘宝APP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // With the package installed, buying opens the converted click link in that package.
        install("com.taobao.taobao");
        click(detail, R.id.detail_buy);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.taobao.taobao", open.getComponent().getPackageName());
        assertTrue(open.getDataString().startsWith("https://s.click.taobao.com/K"));
    }

    @Test
    public void searchFindsTheKeywordLoadsMoreAndOpensARow() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("keyword", "女"));
        // Eight rows arrive first; onLoadMore adds the ninth and last of the nine matches the
        // backend counts for this keyword.
        waitFor(() -> rows(search, R.id.search_recycler) == 8);
        search.onLoadMore();
        waitFor(() -> rows(search, R.id.search_recycler) == 9);

        RecyclerView list = search.findViewById(R.id.search_recycler);
        // A manual layout is needed before findViewHolderForAdapterPosition can return a holder.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.srh_list_item).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(SID, JSON.parseObject(open.getStringExtra("data"), WareBean.class).getSid());
    }

    @Test
    public void webPageGoesBackInThePageBeforeClosing() {
        String link = CommonUtils.getApiHost() + "/guide";
        H5Activity web = start(H5Activity.class, new Intent().putExtra("title", "省钱攻略").putExtra("link", link));
        WebView view = web.findViewById(R.id.h5_web);
        assertEquals("省钱攻略", text(web, R.id.h5_title));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());

        // The page, then a link followed in it (loadUrl records no history here).
        shadowOf(view).pushEntryToHistory(link);
        shadowOf(view).pushEntryToHistory(link + "/next");
        // With two history entries, the title-bar back goes back one page and leaves the screen
        // open.
        click(web, R.id.h5_back);
        assertFalse(web.isFinishing());
        assertEquals(link, view.getOriginalUrl());
        // Once no earlier page remains, back closes the screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void registerReturnsTrueForANumberAndFalseWhenLeft() throws Exception {
        // An 11-digit number registers: a progress dialog shows, then the screen closes with state
        // true.
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.register_phone)).setText("13800138000");
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(register::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(register).getResultIntent().getBooleanExtra("state", false));

        // A seven-digit number fails with a toast and the screen stays open; leaving through back
        // returns state false.
        RegisterActivity left = start(RegisterActivity.class, new Intent());
        ((EditText) left.findViewById(R.id.register_phone)).setText("1380013");
        click(left, R.id.register_btn);
        waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(left.isFinishing());
        click(left, R.id.register_back);
        assertTrue(left.isFinishing());
        assertFalse(shadowOf(left).getResultIntent().getBooleanExtra("state", true));
    }

    @Test
    public void shareToWeChatNeedsTheAppAndSavingWritesTheImage() throws Exception {
        String bean = ware("￥K00abc￥");
        // Channel 0 without the target app installed shows a toast and closes without sending
        // anything.
        ShareBaobeiActivity share = start(ShareBaobeiActivity.class, new Intent().putExtra("channel", 0).putExtra("bean", bean));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        assertNull(shadowOf(share).getNextStartedActivity());

        install("com.tencent.mm");
        // With the app installed, the ware image is written as the sid's PNG under the external
        // pictures dir and sent through the FileProvider together with the token text.
        ShareBaobeiActivity wechat = start(ShareBaobeiActivity.class, new Intent().putExtra("channel", 0).putExtra("bean", bean));
        waitFor(wechat::isFinishing);
        File file = new File(wechat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SID + ".png");
        Intent sent = shadowOf(wechat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("￥K00abc￥"));
        assertEquals(FileProvider.getUriForFile(wechat, "com.valtato.khdawd.fileprovider", file), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the file first means the non-empty file below was written by the save channel.
        assertTrue(file.delete());
        // Channel 2 only saves the image and confirms with a toast.
        ShareBaobeiActivity save = start(ShareBaobeiActivity.class, new Intent().putExtra("channel", 2).putExtra("bean", bean));
        waitFor(save::isFinishing);
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(file.length() > 0);
    }
}

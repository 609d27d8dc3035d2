/*
 * Robolectric tests that launch MainActivity against the local BackendServer and follow its
 * start-up dialogs, tab switches and back-key handling. setUp starts the server, grants the three
 * permissions, marks the agreement as accepted and empties the stored messages, so each test
 * begins with no unread badge and only the dialogs it sets up itself. Dialogs are never held by
 * reference: find and dialogWith pick the showing dialog that contains a given view. click and
 * page idle the main looper so that posted work has run before the assertions. badge and actives
 * read what the screen draws and what the server has counted.
 */
package com.valtato.khdawd;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.center.CenterFragment;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.RegisterActivity;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.core.bean.ActiveBean;
import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.data.AppDataLoader;
import com.valtato.khdawd.core.data.MessageService;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.StringResUtils;
import com.valtato.khdawd.core.util.ClipboardUtils;
import com.valtato.khdawd.find.FindFragment;
import com.valtato.khdawd.main.MainFragment;
import com.valtato.khdawd.tj.TuijianFragment;
import com.valtato.khdawd.type.TypeFragment;

import io.realm.Realm;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Each flow starts MainActivity against the backend stand-in; dialogs are found by their views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityFlowsTest {
    /**
     * Granted in setUp and denied again by the permission test, which expects them in this order
     * in the activity's request.
     */
    private static final String[] PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, SYSTEM_ALERT_WINDOW};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Accepted by default; the permission test sets it back to false to get the agreement
        // dialog.
        StringResUtils.put(app, "user_argument", true);
        Realm realm = Realm.getDefaultInstance();
        // Messages left in Realm by an earlier test would show up as an unread count.
        realm.executeTransaction(r -> r.delete(MessageBean.class));
        realm.close();
    }

    private static Dialog find(int viewId) {
        // Returns the first match or null; the isShowing check skips dialogs that were dismissed
        // after being shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** The showing dialog that holds the view, once there is one. */
    private static Dialog dialogWith(int viewId) throws InterruptedException {
        // find runs again after the wait so the dialog returned is the one showing now.
        waitFor(() -> find(viewId) != null);
        return find(viewId);
    }

    private static void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        // Idling runs the work the click posts, such as dismissing the dialog or starting an
        // activity, before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(MainActivity main) {
        // Idling first lets a pending fragment transaction from a tab change commit, so the
        // container holds the new page.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    /** The count the 我的 tab draws in its dot, "" without one. */
    private static String badge(MainActivity main) {
        // The tab is drawn into a bitmap and the shadow canvas history is read, which needs the
        // LEGACY graphics mode set on the class. If no circle was drawn there is no dot and the
        // result is empty; otherwise the last text drawn is the count, for example "1" after one
        // unread message.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        main.rbWD.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount() == 0 ? ""
                : shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text;
    }

    private static int actives() {
        // Asks the server how many active reports it has counted, read from data.actives in the
        // JSON reply.
        Request request = new Request.Builder().url(CommonUtils.getApiHost() + "/active").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getIntValue("actives");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fiveTabsSwapTheirPages() {
        MainActivity main = launch();
        assertTrue(page(main) instanceof MainFragment);
        int[] tabs = {R.id.rb_jx, R.id.rb_fl, R.id.rb_fx, R.id.rb_tj, R.id.rb_wd};
        String[] labels = {"精选", "分类", "发现", "推荐", "我的"};
        Class<?>[] pages = {MainFragment.class, TypeFragment.class, FindFragment.class, TuijianFragment.class, CenterFragment.class};
        // Walking from the last tab back to the first means the first tab, whose page shows at
        // launch, is checked only after another one, so every check is a real swap.
        for (int i = tabs.length - 1; i >= 0; i--) {
            assertEquals(labels[i], ((RadioButton) main.findViewById(tabs[i])).getText().toString());
            main.group.check(tabs[i]);
            assertEquals(pages[i], page(main).getClass());
        }
    }

    @Test
    public void deniedPermissionsStillShowTheAgreementAndReportActive() throws Exception {
        // Denied permissions and an unaccepted agreement make this launch request the permissions
        // and show the agreement.
        shadowOf(app).denyPermissions(PERMISSIONS);
        StringResUtils.put(app, "user_argument", false);
        // Counted before launch, so the wait below sees the report this launch sends.
        int before = actives();
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1024, asked.requestCode);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Robolectric does not answer the request itself, so the denial is delivered by hand with
        // the request code the activity used.
        main.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{denied, denied, denied});
        Dialog agreement = dialogWith(R.id.d_exit_agree);
        click(agreement, R.id.d_exit_agree);
        assertFalse(agreement.isShowing());
        assertTrue(StringResUtils.getBoolean(app, "user_argument"));
        // The server's count rising shows a report was sent even though every permission was
        // denied.
        waitFor(() -> actives() > before);
        // The report carries the app's version code.
        ActiveBean[] sent = new ActiveBean[1];
        // ActiveReporter is built directly with a loader that keeps the bean instead of uploading
        // it, so the bean's fields can be checked.
        new ActiveReporter(main, new AppDataLoader() {
            @Override
            public void uploadActive(ActiveBean bean) {
                sent[0] = bean;
            }
        }).onData("");
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, sent[0].getVscode());
    }

    @Test
    public void forcedUpdateOpensTheNewApkAndLeaves() throws Exception {
        // Two versions behind the stand-in's latest (1): the update is forced.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        MainActivity main = launch();
        Dialog update = dialogWith(R.id.d_jump_btn);
        // A forced update hides the close button and ignores the back key, so the dialog stays up.
        assertEquals(View.GONE, update.findViewById(R.id.d_jump_close).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());

        // Accepting opens the apk link in a viewer and finishes the activity; the register dialog
        // never follows and new_function_dialog stays 0.
        click(update, R.id.d_jump_btn);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(CommonUtils.getApiHost() + "/apk/khdawd-1.apk", open.getDataString());
        assertTrue(main.isFinishing());
        assertNull(find(R.id.d_reg_btn));
        assertEquals(0, StringResUtils.getInt(app, "new_function_dialog"));
    }

    @Test
    public void firstStartLeadsThroughRegisterAndGuideToMine() throws Exception {
        MainActivity main = launch();
        Dialog register = dialogWith(R.id.d_reg_btn);
        // On a first start the register dialog is offered, and new_function_dialog is already 1
        // while it shows.
        assertEquals(1, StringResUtils.getInt(app, "new_function_dialog"));
        click(register, R.id.d_reg_btn);
        assertFalse(register.isShowing());

        // The register screen is started for a result; the test runs it as its own activity from
        // the same intent and feeds its result back to MainActivity.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3002, asked.requestCode);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, asked.intent).setup().get();
        ((EditText) reg.findViewById(R.id.register_phone)).setText("13800138000");
        reg.findViewById(R.id.register_btn).performClick();
        // Registration goes to the server, so the test waits for the register screen to finish
        // itself.
        waitFor(reg::isFinishing);
        shadowOf(main).receiveResult(asked.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());

        // The guide dialog follows the result; clicking it stores new_user_guide and moves to the
        // Mine tab.
        click(dialogWith(R.id.d_hb_text_a), R.id.d_hb_text_a);
        assertTrue(StringResUtils.getBoolean(app, "new_user_guide"));
        assertEquals(R.id.rb_wd, main.group.getCheckedRadioButtonId());
        assertTrue(page(main) instanceof CenterFragment);
    }

    @Test
    public void laterStartOffersTheCouponThenItsDetail() throws Exception {
        // A stored 1 skips the register dialog, so the coupon dialog comes first.
        StringResUtils.put(app, "new_function_dialog", 1);
        MainActivity main = launch();
        click(dialogWith(R.id.d_ware_btn), R.id.d_ware_btn);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the offered ware as JSON under "data".
        WareBean ware = JSON.parseObject(detail.getStringExtra("data"), WareBean.class);
        assertEquals("600000002201", ware.getSid());
        assertTrue(ware.getCrslink().startsWith("https://s.click.taobao.com/"));
        // The coupon is kept as a read message.
        assertEquals("", badge(main));
    }

    @Test
    public void closedCouponIsKeptUnreadOnTheBadgeAndMinePage() throws Exception {
        StringResUtils.put(app, "new_function_dialog", 1);
        MainActivity main = launch();
        Dialog coupon = dialogWith(R.id.d_ware_close);
        // While the coupon dialog is up, the tab shows no dot.
        assertEquals("", badge(main));
        click(coupon, R.id.d_ware_close);
        // Closing without opening stores the coupon as an unread message: the tab now draws 1, and
        // the Mine page shows the same count.
        assertEquals("1", badge(main));
        main.group.check(R.id.rb_wd);
        TextView count = page(main).getView().findViewById(R.id.center_msg_count);
        assertEquals("未读消息 1", count.getText().toString());
        // Once it is read, nothing is left unread.
        MessageBean message = JSON.parseObject(JSON.toJSONString(Realm.getDefaultInstance().where(MessageBean.class).findFirst()), MessageBean.class);
        message.setState(1);
        new MessageService().save(message);
        // Idling lets the saved change reach both the badge and the Mine page's count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", badge(main));
        assertEquals("未读消息 0", count.getText().toString());
    }

    @Test
    public void pastedCodeOffersItsWareThenTheDetail() throws Exception {
        String sid = "600000000101";
        // The clipboard code is the sid in base 36, left-padded with zeros to ten characters and
        // wrapped in currency signs; an id of n characters takes 10 - n zeros.
        String id = Long.toString(Long.parseLong(sid), 36);
        // Copied before launch so the code is already on the clipboard when the activity starts.
        ClipboardUtils.copy(app, "￥K" + "0000000000".substring(id.length()) + id + "￥");
        MainActivity main = launch();
        Dialog ware = dialogWith(R.id.d_ware_btn);
        assertEquals("碎花雪纺连衣裙女夏", ((TextView) ware.findViewById(R.id.d_ware_name)).getText().toString());
        click(ware, R.id.d_ware_btn);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sid, JSON.parseObject(detail.getStringExtra("data"), WareBean.class).getSid());
    }

    @Test
    public void pastedTextOffersASearch() throws Exception {
        ClipboardUtils.copy(app, "连衣裙");
        launch();
        Dialog search = dialogWith(R.id.d_search_btn);
        assertEquals("连衣裙", ((TextView) search.findViewById(R.id.d_search_keyword)).getText().toString());
        click(search, R.id.d_search_btn);
        // This start is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("连衣裙", next.getStringExtra("keyword"));
    }

    @Test
    public void smartSearchListOffersItsFirstWareAsASearch() throws Exception {
        MainActivity main = launch();
        // searchSmart is called directly; its first ware is offered, and accepting searches for
        // that ware's name instead of opening its detail.
        main.searchSmart("连衣裙", false);
        click(dialogWith(R.id.d_ware_btn), R.id.d_ware_btn);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("碎花雪纺连衣裙女夏", next.getStringExtra("keyword"));
    }

    @Test
    public void backGoesBackInTheFindPageThenAsksBeforeLeaving() throws Exception {
        MainActivity main = launch();
        main.group.check(R.id.rb_fx);
        WebView web = page(main).getView().findViewById(R.id.find_web_view);
        // Two history entries let the first back press go back a page instead of leaving.
        shadowOf(web).pushEntryToHistory("http://a/");
        shadowOf(web).pushEntryToHistory("http://b/");
        main.onBackPressed();
        assertEquals("http://a/", web.getUrl());
        // No confirm dialog yet: the web view used this back press.
        assertNull(find(R.id.d_confirm_sure));

        // With no history left, back asks for confirmation, and confirming finishes the activity.
        main.onBackPressed();
        click(dialogWith(R.id.d_confirm_sure), R.id.d_confirm_sure);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithALatestMessageOffersItsLink() throws Exception {
        MessageBean message = new MessageBean();
        message.setSid("600000000102");
        message.setSname("高腰显瘦牛仔裤女");
        message.setSicon(CommonUtils.getApiHost() + "/img/600000000102.png");
        message.setCrslink("https://s.click.taobao.com/K00000000002");
        // A read message saved before launch is what the back key offers here.
        message.setState(1);
        MessageService store = new MessageService();
        store.save(message);
        store.close();
        // The package is registered with the shadow package manager so the device reports it as
        // installed.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        taobao.applicationInfo = new ApplicationInfo();
        taobao.applicationInfo.packageName = taobao.packageName;
        shadowOf(app.getPackageManager()).installPackage(taobao);

        MainActivity main = launch();
        main.onBackPressed();
        // The message dialog takes the place of the exit confirmation: accepting starts a view of
        // the message's link and finishes without the confirm dialog.
        click(dialogWith(R.id.d_msg_btn), R.id.d_msg_btn);
        assertEquals(message.getCrslink(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
        assertNull(find(R.id.d_confirm_sure));
    }
}

/*
 * Robolectric tests that drive the banner list, collection and school screens against the local
 * backend or a one-answer HttpServer, and bind single rows of many adapters directly. openCollect
 * seeds Realm and starts CollectActivity; openSchool starts SchoolActivity. Both store the
 * screen's RecyclerView in list, and realm is stored by openCollect, so the tests and share read
 * these fields only after one of those helpers has run. serve rewrites API_HOST in the package
 * meta-data, which later requests read. bind parses JSON into each adapter's generic item type and
 * binds every bean into one holder in turn, the way a recycled cell is reused.
 */
package com.valtato.khdawd.cmp;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;
import com.valtato.khdawd.cmp.adapter.CollectionAdapter;
import com.valtato.khdawd.cmp.adapter.DetailSameAdapter;
import com.valtato.khdawd.cmp.adapter.GiftAdapter;
import com.valtato.khdawd.cmp.adapter.GridAdapter;
import com.valtato.khdawd.cmp.adapter.HistoryAdapter;
import com.valtato.khdawd.cmp.adapter.ImageAdapter;
import com.valtato.khdawd.cmp.adapter.MessageAdapter;
import com.valtato.khdawd.cmp.adapter.OrderLinearAdapter;
import com.valtato.khdawd.cmp.adapter.PrizeRecordAdapter;
import com.valtato.khdawd.cmp.adapter.SearchAdapter;
import com.valtato.khdawd.cmp.adapter.TixianAdapter;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.util.ClipboardUtils;
import com.valtato.khdawd.main.adapter.JxAdapter;
import com.valtato.khdawd.main.adapter.JxGoodAdapter;
import com.valtato.khdawd.main.adapter.JxHotAdapter;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen qualifier gives the lists room for every seeded row to be laid out as a child,
 * which getChildAt and the child-count waits depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CmpScreensTest {
    /**
     * Ids of the share dialog's copy-token and copy-link views, passed to share as the view to tap
     * after opening the dialog.
     */
    private static final int TOKEN = com.valtato.khdawd.core.R.id.dialog_share_token;
    private static final int LINK = com.valtato.khdawd.core.R.id.dialog_share_link;

    /**
     * Set by openCollect and read afterwards to check what the screen removed or stored.
     */
    private Realm realm;
    /**
     * The screen's RecyclerView, replaced by each test or helper that opens a screen.
     */
    private RecyclerView list;

    @Test
    public void bannerListShowsSection15FromTheBackendAndOpensAWare() throws Exception {
        // The backend must be up before the activity starts, because its first load is sent during
        // setup.
        BackendServer.start();
        BannerListActivity activity = Robolectric.setupActivity(BannerListActivity.class);
        list = activity.findViewById(R.id.banner_list_recycler_view);
        // One row is only the footer, so more than one means the section has arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Section 15 holds 11 wares, the same count ApiCallsTest reads from the backend, plus one
        // footer row.
        assertEquals(11 + 1, list.getAdapter().getItemCount()); // the wares and the footer
        // Tapping the first ware starts DetailActivity with the ware serialized as JSON under
        // "data".
        list.getChildAt(0).findViewById(R.id.list_grid_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("600000000101", JSON.parseObject(intent.getStringExtra("data"), WareBean.class).getSid());
    }

    @Test
    public void bannerListShowsTheEmptyStateOnAnEmptyOrFailedAnswer() throws Exception {
        // Every request gets code 1 with an empty data array, so the list has nothing to show.
        HttpServer server = serve("{\"code\":1,\"data\":[]}");
        // The first pass gets the empty answer; server.stop at its end makes the second pass fail
        // to connect, and both must leave "暂无数据" in place of the loading text.
        for (int i = 0; i < 2; i++) { // an empty list, then (server stopped) no answer
            // Section 99 is passed in the intent, and the one-answer server answers it like any
            // other section.
            TextView empty = Robolectric.buildActivity(BannerListActivity.class, new Intent().putExtra("section", 99))
                    .setup().get().findViewById(com.valtato.khdawd.core.R.id.recyc_list_empty_text);
            // Waits until the loading text is replaced, whatever replaces it, so the assertion
            // checks the final state.
            waitFor(() -> !text(empty).equals("数据加载中..."));
            assertEquals("暂无数据", text(empty));
            server.stop(0);
        }
    }

    @Test
    public void collectListsStoredWaresAndCancelsOneThenAll() throws Exception {
        // Two wares, "a" then "b", are seeded; the first row is "a".
        CollectActivity activity = openCollect("{sid:'a'}", "{sid:'b'}");
        // Cancelling the first row deletes "a" from Realm and removes its row.
        list.getChildAt(0).findViewById(R.id.recyc_collection_cancel).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("b", realm.where(WareBean.class).findFirst().getSid());
        // The menu opens a popup whose content is a RecyclerView; its single entry clears every
        // stored ware.
        activity.findViewById(R.id.collection_menu).performClick();
        RecyclerView menu = (RecyclerView) shadowOf(getApplication()).getLatestPopupWindow()
                .getContentView();
        waitFor(() -> menu.getChildCount() == 1);
        menu.getChildAt(0).performClick();
        assertEquals(0, realm.where(WareBean.class).count());
        // After the clear, the only child is the empty view, which has no cancel button.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.recyc_collection_cancel) == null); // the empty view
    }

    @Test
    public void collectSharesStoredLinksOrConvertedOnesAndCopiesOnlyARealToken() throws Exception {
        BackendServer.start();
        // Five cases: a real token with a coupon link, the placeholder tokens "无" and "null", an
        // empty token that the backend must convert, and a sid the backend does not know.
        openCollect("{sid:'a',crtoken:'￥T1￥',crllink:'https://uland.taobao.com/a'}", "{sid:'b',crtoken:'无',crslink:'l'}",
                "{sid:'c',crtoken:'null',crslink:'l'}", "{sid:'600000000101',crtoken:''}", "{sid:'none'}");
        // A real token is copied and the dialog closes; the link view then copies the stored
        // coupon link.
        assertFalse(share(0, TOKEN).isShowing());
        assertEquals("￥T1￥", ClipboardUtils.paste(getApplication()));
        assertFalse(share(0, LINK).isShowing());
        assertEquals("https://uland.taobao.com/a", ClipboardUtils.paste(getApplication()));
        // Placeholder tokens leave the dialog open, and the clipboard then reads empty instead of
        // the link copied before.
        assertTrue(share(1, TOKEN).isShowing());
        assertTrue(share(2, TOKEN).isShowing());
        assertEquals("", ClipboardUtils.paste(getApplication()));
        // The dialog is only opened here; the conversion runs in the background and writes the new
        // token and links back into Realm.
        share(3, 0); // no token: converted by the backend, and the links stored
        waitFor(() -> realm.where(WareBean.class).equalTo("sid", "600000000101").findFirst().getCrtoken().startsWith("￥"));
        // The link view now copies the converted click link rather than a stored one.
        ShadowDialog.getLatestDialog().findViewById(LINK).performClick();
        assertEquals("https://s.click.taobao.com/", ClipboardUtils.paste(getApplication()).substring(0, 27));
        // The unknown sid fails conversion, which shows a toast instead of a usable dialog.
        share(4, 0);
        waitFor(() -> "获取图文信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectSharesAWareConvertedWithoutACouponLink() throws Exception {
        // The answer has a token and a click link but no coupon link, so sharing must fall back to
        // what it has.
        HttpServer server = serve("{\"error\":0,\"data\":{\"tbk_pwd\":\"￥T2￥\",\"sclick_url\":\"https://item.taobao.com/item.htm?id=7\"}}");
        openCollect("{sid:'7'}");
        share(0, 0);
        // The dialog's token view appears only after the conversion answer has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(TOKEN) != null);
        ShadowDialog.getLatestDialog().findViewById(TOKEN).performClick();
        assertEquals("￥T2￥", ClipboardUtils.paste(getApplication()));
        server.stop(0);
    }

    @Test
    public void schoolRowsFollowTheRebateSwitchAndOpenTheirGuide() throws Exception {
        // By default the list has four guides; setting android.auto_update to false in the package
        // meta-data leaves only the first.
        assertEquals(4, openSchool()); // 省钱, 赚钱, 提现 and 订单 guides
        metaData().putBoolean("android.auto_update", false);
        assertEquals(1, openSchool());
        assertEquals("省钱攻略,教你如何购物更省", text(list.getChildAt(0).findViewById(R.id.school_item_title)));
        // Tapping a guide opens it in H5Activity.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachRowAdapterBindsItsBeanIntoItsLayout() {
        // Shared bean: fcode 250 shows as a rebate of 2.5, and user_type 1 labels zk_final_price
        // 30 with its own price caption.
        String search = "{title:'毛巾',zk_final_price:30,coupon:5,user_type:1,fcode:250}";
        assertRow("返￥2.5元", new SearchAdapter(R.layout.layout_srh_list_item, null), search, R.id.srh_list_fanli);
        assertRow("天猫价:30元", new DetailSameAdapter(R.layout.layout_detail_same_item, null),
                search, R.id.recycler_detail_same_sprice);
        // The price after the coupon is sprice minus coupon: 20 - 3 = 17.
        assertRow("券后价 17", new HistoryAdapter(R.layout.layout_history_item, null),
                "{sprice:20,coupon:3}", R.id.recyc_history_price);
        // 10 - 2 = 8 after the coupon, and syprice 12 is shown as the original price.
        assertRow("券后价:8元 原价:12元", new MessageAdapter(R.layout.layout_message_item, null),
                "{sprice:10,coupon:2,syprice:12,date:'2024-05-06'}", R.id.recyc_message_price);
        // dstatus 1 marks the order as arrived, and scode is shown as its points.
        assertRow("已到账:30积分", new OrderLinearAdapter(R.layout.layout_order_list_item, null),
                "{scode:'30',dstatus:1}", R.id.order_list_item_jifen);
        // The prize amount zk is joined in front of the prize name sname.
        assertRow("1.5元现金红包", new PrizeRecordAdapter(R.layout.layout_rot_record_item, null),
                "{sname:'现金红包',zk:1.5}", R.id.rot_record_item_name);
        // rcode '500' shows as 5, the same divide-by-100 as the rebate.
        assertRow("5元红包", new GiftAdapter(R.layout.layout_tixian_hongbao_item, null),
                "{rcode:'500'}", R.id.tixian_hongbao_type);
        // dstatus 0 shows the withdrawal as under review.
        assertRow("审核中", new TixianAdapter(R.layout.layout_tixian_his_item, null),
                "{dmoney:'10',dstatus:0}", R.id.tixian_his_item_state);
        // The ImageAdapter's item is a plain JSON string, and the image is sized to the full
        // screen width.
        View image = bind(new ImageAdapter(R.layout.layout_detail_info_image_item, null), "'/b.png'")
                .findViewById(R.id.detail_info_image_item_img);
        assertEquals(BaseApplication.getScreenWidth(), image.getLayoutParams().width);
        // A recycled cell shows the rebate and coupon that an earlier ware hid.
        Object[][] recycled = {
                {new GridAdapter(R.layout.layout_grid_item, null), R.id.list_grid_fanli},
                {new CollectionAdapter(R.layout.layout_coll_list_item, null), R.id.recyc_collection_coupon_layout},
                {new DetailSameAdapter(R.layout.layout_detail_same_item, null), R.id.recycler_detail_same_fanli},
                {new HistoryAdapter(R.layout.layout_history_item, null), R.id.recyc_history_coupon_layout},
                {new JxAdapter(R.layout.layout_jx_list_item, null), R.id.jx_list_fanli},
                {new JxGoodAdapter(R.layout.layout_jx_good_item, null), R.id.jx_good_fanli},
                {new JxHotAdapter(R.layout.layout_jx_hot_item, null), R.id.jx_hot_fanli},
        };
        // Each adapter binds an empty bean and then one with a rebate and coupon into the same
        // holder; the view hidden for the first must be visible again, and the assertion message
        // names the adapter.
        for (Object[] row : recycled) {
            View view = bind((BaseAdapter) row[0], "{}", "{fcode:510,coupon:32}").findViewById((int) row[1]);
            assertEquals(row[0].getClass().getSimpleName(), View.VISIBLE, view.getVisibility());
        }
        // A failed order does not show the arrival time of the order bound before it.
        TextView arrival = bind(new OrderLinearAdapter(R.layout.layout_order_list_item, null),
                "{dstatus:1,jtime:'2024-05-06'}", "{dstatus:-1}").findViewById(R.id.order_list_item_jtime);
        // A failed order (dstatus -1) clears the arrival time the earlier bean set.
        assertEquals("", text(arrival));
    }

    /**
     * Binds one bean and compares the text of one view in the resulting row.
     */
    private static void assertRow(String text, BaseAdapter adapter, String json, int id) {
        assertEquals(text, ((TextView) bind(adapter, json).findViewById(id)).getText().toString());
    }

    // The beans are JSON of the adapter's item type; one holder binds each in turn.
    private static View bind(BaseAdapter adapter, String... json) {
        // The bean type is the first type argument of the adapter's direct generic superclass; an
        // adapter that does not directly extend a parameterized type would fail this cast.
        Type type = ((ParameterizedType) adapter.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The parsed beans become the adapter's data so that positions 0..n-1 exist for binding.
        adapter.setNewData(Arrays.stream(json).map(bean -> JSON.parseObject(bean, type)).collect(Collectors.toList()));
        // A parent RecyclerView with a layout manager is given so the row layout inflates with
        // RecyclerView layout params.
        RecyclerView parent = new RecyclerView(getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        // Every position is bound into the same holder, so the returned view shows the last bean
        // after all the earlier ones.
        for (int i = 0; i < json.length; i++) {
            adapter.bindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    /**
     * Returns the adapter's count once at least one row has been laid out.
     */
    private int openSchool() throws Exception {
        list = Robolectric.setupActivity(SchoolActivity.class).findViewById(R.id.school_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return list.getAdapter().getItemCount();
    }

    private CollectActivity openCollect(String... wares) throws Exception {
        realm = BaseApplication.getRealm();
        // Clearing and seeding in one transaction leaves exactly these wares stored; a repeated
        // sid overwrites the earlier one through copyToRealmOrUpdate.
        realm.executeTransaction(r -> {
            r.delete(WareBean.class);
            for (String ware : wares) {
                r.copyToRealmOrUpdate(JSON.parseObject(ware, WareBean.class));
            }
        });
        CollectActivity activity = Robolectric.setupActivity(CollectActivity.class);
        list = activity.findViewById(R.id.collection_recycler_view);
        // Waits until every seeded ware has a laid-out row, so tests can tap any row by index.
        waitFor(() -> list.getChildCount() == wares.length);
        return activity;
    }

    // Taps share on a row, then the share dialog's view (0: none).
    private Dialog share(int row, int view) throws Exception {
        list.getChildAt(row).findViewById(R.id.recyc_collection_share).performClick();
        waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A view of 0 only opens the dialog.
        if (view != 0) {
            dialog.findViewById(view).performClick();
        }
        return dialog;
    }

    // Points the app at a server that gives every request this answer.
    private static HttpServer serve(String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Port 0 takes any free port on the loopback address; the real port is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 and the same body, with its length sent up front.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Later requests read the host from this meta-data, so they reach this server.
        metaData().putString("API_HOST", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /**
     * Returns the live meta-data bundle, so a put changes what the app reads for the rest of the
     * test.
     */
    private static Bundle metaData() {
        return shadowOf(getApplication().getPackageManager()).getInternalMutablePackageInfo("com.valtato.khdawd")
                .applicationInfo.metaData;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}


/*
 * Tests the API classes against the local backend, which is started before each test. Every
 * callback appends what it receives to seen, a raw data string, a parsed bean or list, or an
 * Integer code, and next() pumps the main looper until an unread entry exists and hands it out.
 * Each call must therefore be followed by exactly one next(), in call order. total is set by
 * SearchCallback.onTotal outside the queue.
 */
package com.valtato.khdawd.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.core.api.convert.ConvertApi;
import com.valtato.khdawd.core.bean.ActiveBean;
import com.valtato.khdawd.core.bean.AssortBean;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.bean.SmartSearchBean;
import com.valtato.khdawd.core.bean.TbMaterielBean;
import com.valtato.khdawd.core.bean.Version;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.bean.convert.DetailBean;
import com.valtato.khdawd.core.data.AppDataLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.network.callback.DetailCallback;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.network.callback.SearchCallback;
import com.valtato.khdawd.core.network.callback.SmartSearchCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Each call goes through okhttputils to the started backend stand-in; what its callback reports
 * (the data string, a parsed bean or list, or the failure code) is queued in seen.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {
    /**
     * Address the backend serves on; it also prefixes the image and apk URLs it returns.
     */
    private static final String HOST = "http://127.0.0.1:18360";
    private final List<Object> seen = new ArrayList<>();
    /**
     * Count of entries already handed out by next, which is the index of the next one to return.
     */
    private int taken;
    /**
     * Last match count reported by SearchCallback.onTotal.
     */
    private int total;

    /**
     * Queues the raw data string on success and the Integer code on failure.
     */
    private final ResultCallback result = new ResultCallback() {
        @Override
        public void onData(String raw) {
            seen.add(raw);
        }

        @Override
        public void onFailure(int code, String message) {
            seen.add(code);
        }
    };

    private final ConvertCallback convert = new ConvertCallback() {
        @Override
        public void onConverted(ConvertBean data) {
            seen.add(data);
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code);
        }
    };

    /**
     * Code or link input arrives as a bean through onSmartResult, and keyword input arrives as a
     * list through onList.
     */
    private final SmartSearchCallback smart = new SmartSearchCallback() {
        @Override
        public void onSmartResult(SmartSearchBean bean) {
            seen.add(bean);
        }

        @Override
        public void onList(List<SearchBean> list) {
            seen.add(list);
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code);
        }
    };

    /**
     * onTotal only records the count; the page's list is what gets queued.
     */
    private final SearchCallback search = new SearchCallback() {
        @Override
        public void onTotal(int count) {
            total = count;
        }

        @Override
        public void onList(List<SearchBean> list) {
            seen.add(list);
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code);
        }
    };

    private final DetailCallback detail = new DetailCallback() {
        @Override
        public void onDetail(DetailBean data) {
            seen.add(data);
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code);
        }
    };

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /** The next answer, once the main looper has delivered it. */
    @SuppressWarnings("unchecked")
    private <T> T next() throws InterruptedException {
        // At most 500 passes of 10 ms, about five seconds, before the assertion below fails.
        for (int i = 0; i < 500 && seen.size() <= taken; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", seen.size() > taken);
        // The cast is unchecked, so a caller expecting the wrong type gets a ClassCastException
        // where it uses the value.
        return (T) seen.get(taken++);
    }

    private <T> List<T> list(Class<T> type) throws InterruptedException {
        // Only valid after a ResultCallback call, whose entry is the raw JSON array.
        return JSON.parseArray((String) next(), type);
    }

    /**
     * The mutable package info lets tests change the version code and meta-data that the app
     * reads.
     */
    private PackageInfo appPackage() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    }

    @Test
    public void versionHasSrcOnlyWhenTheDataIsNewerThanTheApp() throws Exception {
        AssortApi.fetchVersion(result);
        // At the app's own version code, the answer carries no download src.
        assertNull(JSON.parseObject((String) next(), Version.class).getSrc());

        // Version code 0 makes the backend's version newer, so src points at the apk and forcea is
        // 0.
        appPackage().versionCode = 0;
        AssortApi.fetchVersion(result);
        Version newer = JSON.parseObject((String) next(), Version.class);
        assertEquals(HOST + "/apk/khdawd-1.apk", newer.getSrc());
        assertEquals(0, newer.getForcea());
    }

    @Test
    public void waresAndMaterialListsPageOn() throws Exception {
        // Only the fifth argument changes between the two calls, and it moves the single row from
        // the ware ending in 01 to the one ending in 02.
        AssortApi.fetchWares(22, 22001, 0, 0, 1, 1, result);
        List<WareBean> first = list(WareBean.class);
        AssortApi.fetchWares(22, 22001, 0, 0, 2, 1, result);
        List<WareBean> second = list(WareBean.class);
        assertEquals(1, first.size());
        assertEquals("600000002201", first.get(0).getSid());
        assertEquals("600000002202", second.get(0).getSid());

        List<List<TbMaterielBean>> pages = new ArrayList<>();
        // Pages of 5: the second starts at the sixth item, ending in 106, and the third holds the
        // last two.
        for (int page = 1; page <= 3; page++) {
            AssortApi.getMaterials("4041", page, 5, result);
            pages.add(list(TbMaterielBean.class));
        }
        assertEquals(5, pages.get(0).size());
        assertEquals(600000000106L, pages.get(1).get(0).getItemId());
        assertEquals(2, pages.get(2).size());
    }

    @Test
    public void sectionsCategoriesAndBanners() throws Exception {
        AssortApi.loadSection(15, result);
        List<WareBean> section = list(WareBean.class);
        assertEquals(11, section.size());
        assertEquals(HOST + "/img/600000000101.png", section.get(0).getSicon());

        AssortApi.fetchAssorts(result);
        String assorts = next();
        // requestPageData gets the same categories as fetchAssorts, compared as raw strings.
        ConfigApi.requestPageData(result);
        assertEquals(assorts, next());
        List<AssortBean> categories = JSON.parseArray(assorts, AssortBean.class);
        assertEquals(14, categories.size());
        // The 14th category has key 22 and child 22001, the pair fetchWares uses, and its bdata
        // points at section 15.
        AssortBean coupons = categories.get(13);
        assertEquals(22, coupons.getKey());
        assertEquals(22001, coupons.getChildren().get(0).getKey());
        assertEquals(19001, categories.get(1).getChildren().get(0).getKey());
        assertEquals(15, coupons.getBdata().getSection());

        ConfigApi.requestBanners(result);
        BannerBean banner = list(BannerBean.class).get(0);
        assertEquals(16, banner.getSection());
        assertEquals(HOST + "/img/b16.png", banner.getBicon());
    }

    @Test
    public void uploadedActiveIsKeptAndCounted() throws Exception {
        AppDataLoader loader = new AppDataLoader();
        // Nothing is stored before the first upload, so load returns null.
        assertNull(loader.load());
        AssortApi.reportActive(result);
        int before = JSON.parseObject((String) next()).getIntValue("actives");

        ActiveBean bean = new ActiveBean();
        bean.setCid("local");
        bean.setImei("864000000000001");
        bean.setDate("2020-01-01");
        bean.setVscode(2020);
        bean.setToken("");
        loader.uploadActive(bean);
        int after = before;
        // The upload runs in the background, so the count is re-read up to 50 times until it
        // changes; it must then be exactly one higher.
        for (int i = 0; i < 50 && after == before; i++) {
            AssortApi.reportActive(result);
            after = JSON.parseObject((String) next()).getIntValue("actives");
        }
        assertEquals(before + 1, after);
    }

    @Test
    public void convertedCodeAndShortLinkFindTheItem() throws Exception {
        ConvertApi.convert("600000000102", convert);
        ConvertBean withCoupon = next();
        ConvertApi.convert("600000000103", convert);
        ConvertBean without = next();
        assertTrue(withCoupon.isHascoupon());
        assertTrue(!without.isHascoupon());
        // The converted token passes the app's own code check, and the coupon link ends with the
        // item id.
        assertTrue(CommonUtils.isValidCode(withCoupon.getTbk_pwd()));
        assertTrue(withCoupon.getCoupon_click_url().endsWith("600000000102"));

        // The false flag goes with the token and the true flag with the short link; both resolve
        // back to the converted item.
        ConvertApi.smartSearch(withCoupon.getTbk_pwd(), false, smart);
        assertEquals("600000000102", SmartSearchBean.parse(next()).getSid());
        ConvertApi.smartSearch(without.getCoupon_short_url(), true, smart);
        assertEquals("600000000103", SmartSearchBean.parse(next()).getSid());

        // A plain keyword comes back as a result list rather than a single bean.
        ConvertApi.smartSearch("连衣裙", false, smart);
        List<SearchBean> found = next();
        assertEquals("600000000101", found.get(0).getItem_id());
    }

    @Test
    public void keywordSearchPagesAndDetailHasImages() throws Exception {
        // Page size 4 over nine matches: the first page is full and the second starts at the fifth
        // item, ending in 105.
        ConvertApi.search("女", 1, 4, search);
        List<SearchBean> one = next();
        ConvertApi.search("女", 2, 4, search);
        List<SearchBean> two = next();
        assertEquals(9, total);
        assertEquals(4, one.size());
        assertEquals("600000000105", two.get(0).getItem_id());
        assertEquals("花间衣橱", one.get(0).getShop_title());

        ConvertApi.detail("600000000101", detail);
        DetailBean images = next();
        // The detail lists three images, each under the host's image path.
        assertEquals(3, images.getImages().size());
        assertEquals(HOST + "/img/600000000101-1.png", images.getImages().get(0));
    }

    @Test
    public void unknownItemsAndBadInputReachOnFailure() throws Exception {
        // An unknown material id gives 404; page 0 is rejected with 400.
        AssortApi.getMaterials("9999", 1, 5, result);
        assertEquals(404, (int) next());
        AssortApi.getMaterials("4041", 0, 5, result);
        assertEquals(400, (int) next());
        // Category 99 is unknown, so its wares give 404.
        AssortApi.fetchWares(99, 1, 0, 0, 1, 1, result);
        assertEquals(404, (int) next());

        ConvertApi.convert("1", convert);
        assertEquals(404, (int) next());
        ConvertApi.detail("1", detail);
        assertEquals(404, (int) next());
        ConvertApi.smartSearch("￥K0000000001￥", false, smart);
        assertEquals(404, (int) next());
        // An empty keyword is rejected with 400.
        ConvertApi.search("", 1, 4, search);
        assertEquals(400, (int) next());
        // A page past the end has an empty list, which SearchCallback reports as code 1.
        ConvertApi.search("女", 9, 4, search);
        assertEquals(1, (int) next());
    }

    @Test
    public void refusedConnectionReachesOnException() throws Exception {
        // The host setting is read on every call: point it at a closed port.
        appPackage().applicationInfo.metaData.putString("API_HOST", "http://127.0.0.1:1");
        // ResultCallback.onException reports -1; the error/msg callbacks pass on the request id 0.
        AssortApi.fetchAssorts(result);
        assertEquals(-1, (int) next());
        ConvertApi.convert("600000000102", convert);
        // The convert callback gets the request id 0, not -1.
        assertEquals(0, (int) next());
    }
}

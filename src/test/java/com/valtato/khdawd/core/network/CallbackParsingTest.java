/*
 * Feeds raw response strings straight into each network callback's onResponse, onError and
 * onException, with no HTTP involved. The overrides append what they receive to the list seen, and
 * each test compares the whole ordered list. ResultCallback, ConvertCallback, DetailCallback,
 * SearchCallback and SmartSearchCallback each get one recording instance. The tests cover the
 * success codes, error fields, null or malformed bodies, and the search-type branches.
 */
package com.valtato.khdawd.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.bean.SmartSearchBean;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.bean.convert.DetailBean;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.network.callback.DetailCallback;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.network.callback.SearchCallback;
import com.valtato.khdawd.core.network.callback.SmartSearchCallback;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackParsingTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> seen = new ArrayList<>();

    private final ResultCallback result = new ResultCallback() {
        @Override
        public void onData(String raw) {
            seen.add("data " + raw);
        }

        @Override
        public void onFailure(int code, String message) {
            seen.add(code + " " + message);
        }

        @Override
        public void onTimeout() {
            seen.add("timeout");
        }
    };

    private final ConvertCallback convert = new ConvertCallback() {
        @Override
        public void onConverted(ConvertBean data) {
            seen.add("converted " + data.getCoupon_short_url());
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code + " " + exception.getMessage());
        }
    };

    private final DetailCallback detail = new DetailCallback() {
        @Override
        public void onDetail(DetailBean data) {
            seen.add("detail");
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code + " " + exception.getMessage());
        }
    };

    private final SearchCallback search = new SearchCallback() {
        @Override
        public void onList(List<SearchBean> list) {
            seen.add("list " + list.get(0).getTitle());
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code + " " + exception.getMessage());
        }
    };

    private final SmartSearchCallback smart = new SmartSearchCallback() {
        @Override
        public void onSmartResult(SmartSearchBean bean) {
            seen.add("smart " + bean.getTitle());
        }

        @Override
        public void onList(List<SearchBean> list) {
            seen.add("list " + list.size());
        }

        @Override
        public void onFailure(int code, Exception exception) {
            seen.add(code + " " + exception.getMessage());
        }
    };

    @Test
    public void resultCallbackPassesDataOnCodeOneAndFailsOtherwise() {
        // Code 1 passes the data string to onData. Any other code fails with that code, taking
        // "message" in preference to "msg". The body "null" and an empty body both fail with -1
        // "response is null.", and onException(null) fails with -1 and an empty message.
        result.onResponse("{\"code\":1,\"data\":\"[1]\"}", 0);
        result.onResponse("{\"code\":3,\"msg\":\"m\"}", 0);
        result.onResponse("{\"code\":3,\"message\":\"x\",\"msg\":\"m\"}", 0);
        result.onResponse("null", 0);
        result.onResponse("", 0);
        result.onException(null);
        assertEquals("[data [1], 3 m, 3 x, -1 response is null., -1 response is null., -1 ]", seen.toString());
    }

    @Test
    public void resultCallbackErrorsFailWithMinusOneThenReportATimeout() {
        // A SocketTimeoutException first fails with -1 and its message, then calls onTimeout. An
        // IOException without a message reports "null", and a null exception reports an empty
        // message.
        result.onError(null, new SocketTimeoutException("timeout"), 0);
        result.onError(null, new IOException(), 0);
        result.onError(null, null, 0);
        assertEquals("[-1 timeout, timeout, -1 null, -1 ]", seen.toString());
    }

    @Test
    public void convertCallbackChecksBodyErrorAndData() {
        // result 1 with data converts. The body "null" fails with 1 "response data is null", an
        // error field fails with its code and msg, and a missing data object fails with 1 "data is
        // null". Malformed JSON fails with code 0; only that prefix is checked, because the
        // message comes from the JSON parser.
        convert.onResponse("{\"result\":1,\"data\":{\"coupon_short_url\":\"s\"}}", 0);
        convert.onResponse("null", 0);
        convert.onResponse("{\"error\":5,\"msg\":\"bad\"}", 0);
        convert.onResponse("{\"result\":1}", 0);
        convert.onResponse("{", 0);
        assertEquals("converted s", seen.get(0));
        assertEquals("[1 response data is null, 5 bad, 1 data is null]", seen.subList(1, 4).toString());
        assertTrue(seen.get(4).startsWith("0 "));
    }

    @Test
    public void convertMarksACouponOnlyForResultOne() {
        List<Boolean> coupons = new ArrayList<>();
        // Only onConverted is overridden, so ConvertCallback supplies the failure handling itself;
        // hascoupon is true for result 1 and false for result 2.
        ConvertCallback callback = new ConvertCallback() {
            @Override
            public void onConverted(ConvertBean data) {
                coupons.add(data.isHascoupon());
            }
        };
        callback.onResponse("{\"result\":1,\"data\":{}}", 0);
        callback.onResponse("{\"result\":2,\"data\":{}}", 0);
        assertEquals("[true, false]", coupons.toString());
    }

    @Test
    public void detailCallbackNeedsData() {
        // data present reaches onDetail. error 0 without data fails with 1 "data is null", and a
        // non-zero error fails with its own code and msg.
        detail.onResponse("{\"data\":{\"images\":[\"a\"]}}", 0);
        detail.onResponse("{\"error\":0}", 0);
        detail.onResponse("{\"error\":7,\"msg\":\"gone\"}", 0);
        assertEquals("[detail, 1 data is null, 7 gone]", seen.toString());
    }

    @Test
    public void searchCallbacksFollowTheSearchType() {
        // For SearchCallback, type 1 with a list delivers it, type 2 fails with 1 "searchType=2.",
        // and an empty list fails with 1 "data is null". SmartSearchCallback sends type 2 with
        // result 1 to onSmartResult, type 1 to onList, and an error to onFailure.
        search.onResponse("{\"search_type\":1,\"total_results\":1,\"result_list\":[{\"title\":\"t\"}]}", 0);
        search.onResponse("{\"search_type\":2,\"data\":{}}", 0);
        search.onResponse("{\"search_type\":1,\"result_list\":[]}", 0);
        smart.onResponse("{\"search_type\":2,\"result\":1,\"data\":{\"title\":\"one\"}}", 0);
        smart.onResponse("{\"search_type\":1,\"result_list\":[{\"title\":\"a\"},{\"title\":\"b\"}]}", 0);
        smart.onResponse("{\"error\":2,\"msg\":\"no\"}", 0);
        assertEquals("[list t, 1 searchType=2., 1 data is null, smart one, list 2, 2 no]", seen.toString());
    }
}

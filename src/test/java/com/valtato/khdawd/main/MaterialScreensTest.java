/*
 * Runs MaterialFragment and MaterialActivity under Robolectric against the local BackendServer and
 * checks their paging, errors and clicks. setUp gives OkHttpUtils a client whose interceptor
 * counts every request. It fails all requests while offline is set and holds back any request
 * whose URL contains slowPage. The tests flip those volatile fields from the test thread while
 * requests run on OkHttp's threads. Exact request counts then show when a screen asks and when it
 * stays quiet. The waiting, tapping and item-decoding helpers come from HomeTabTest.
 */
package com.valtato.khdawd.main;

import static com.valtato.khdawd.main.HomeTabTest.tap;
import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static com.valtato.khdawd.main.HomeTabTest.ware;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.core.material.MaterialCategory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialScreensTest {
    /**
     * Failed requests are counted too, so the counts cover every call the screens make through
     * this client.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Read once per request, before the count, so a request that throws still counts.
     */
    private volatile boolean offline;
    /**
     * A URL substring; matching requests are held 300 ms on the calling thread before going on.
     */
    private volatile String slowPage;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            boolean fail = offline;
            requests.incrementAndGet();
            if (fail) {
                throw new IOException("offline");
            }
            if (slowPage != null && chain.request().url().toString().contains(slowPage)) {
                LockSupport.parkNanos(300_000_000L); // the answer comes 300 ms late
            }
            return chain.proceed(chain.request());
        }).build());
    }

    // Scrolls back to the end, which asks for the next page once the last one has been answered.
    private static boolean scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        // Always false, so inside waitFor(... || scrollToEnd(list)) it only scrolls, and the poll
        // carries on until the rows arrive.
        return false;
    }

    /**
     * Counts data items only; the header and footer rows that BaseQuickAdapter adds are left out,
     * unlike HomeTabTest.count.
     */
    private static int rows(RecyclerView recycler) {
        return ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size();
    }

    private MaterialFragment show(String code) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaterialFragment page = MaterialFragment.newInstanceByMaterialCode(code);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void materialPageLoadsPagesOnScrollAndStopsAtAnEmptyPage() throws Exception {
        // 4051 holds 51 items: page 1 has 50, page 2 one, page 3 none.
        MaterialFragment page = show(MaterialCategory.of(1).getMaterialId());
        RecyclerView list = page.mRecyclerView;
        waitFor(() -> rows(list) == 50);

        tap(list, 1, R.id.mat_item);
        assertEquals("600000000102", ware(shadowOf(page.getActivity()).getNextStartedActivity()).getSid());

        // A refresh within 10 s of the last load keeps the list and asks nothing.
        page.onRefreshing();
        // Only the first page has been asked for so far.
        assertEquals(1, requests.get());

        // With 50 per page, page 2 of the 51 items holds one item, and page 3 starts past the end
        // and is empty.
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 51);
        assertEquals(2, requests.get());
        list.scrollBy(0, 100000);
        waitFor(() -> requests.get() == 3 && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayoutCount() == 1);
        // Once the empty page 3 has put up the footer, scrolling away and back to the end asks for
        // nothing more, so the count stays at 3.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        assertEquals(3, requests.get());
        assertEquals(51, rows(list));
    }

    @Test
    public void failedFirstPageShowsItsError() throws Exception {
        // Set before the screen is built, so even the first page fails and the empty view should
        // show the error text.
        offline = true;
        MaterialFragment page = show("4041");
        waitFor(() -> {
            TextView text = page.getView().findViewById(R.id.recyc_list_empty_text);
            return text != null && "获取宝贝信息失败".equals(text.getText().toString());
        });
    }

    private MaterialActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class).putExtra("index", index);
        return Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
    }

    @Test
    public void materialScreenIndexZeroPagesItsSubCategories() throws Exception {
        MaterialActivity screen = open(0);
        assertEquals("好券直播", screen.mTitle.getText().toString());
        assertEquals(View.GONE, screen.mRefreshLayout.getVisibility());
        assertEquals(MaterialCategory.subCategories().length, screen.mViewPager.getAdapter().getCount());
        waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MaterialFragment && f.getView() != null && rows(((MaterialFragment) f).mRecyclerView) == 50));
        assertTrue(screen.mViewPager.getHeight() > 0); // below the banner, which keeps its proportions
    }

    @Test
    public void materialScreenAsksForAFailedPageAgainAndKeepsARefreshedList() throws Exception {
        MaterialActivity screen = open(1); // 4051: page 1 has 50 items, page 2 one, page 3 none
        RecyclerView list = screen.mRecyclerView;
        waitFor(() -> rows(list) == 50);
        // A failed page is asked for again by the next load-more.
        offline = true;
        list.scrollBy(0, 100000);
        waitFor(() -> requests.get() == 2);
        offline = false;
        waitFor(() -> rows(list) == 51 || scrollToEnd(list));

        // A refresh answered before a slow page 3: the empty page 3 leaves the refreshed list.
        slowPage = "page=3";
        // onLoadMore asks for page 3, which is held 300 ms, and the page 1 that onRefreshing asks
        // for overtakes it; the rows should be the refreshed 50, not 51.
        screen.onLoadMore();
        screen.onRefreshing();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getFooterLayoutCount() == 1);
        assertEquals(50, rows(list));
    }

    @Test
    public void materialScreenListsOneCategoryUnderItsBanner() throws Exception {
        // 4052 (九块九) holds five items.
        MaterialActivity screen = open(2);
        assertEquals("九块九", screen.mTitle.getText().toString());
        assertEquals(View.GONE, screen.mPagerLayout.getVisibility());
        RecyclerView list = screen.mRecyclerView;
        waitFor(() -> rows(list) == 5);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());

        // With the header at position 0, adapter position 2 is the second of the five items.
        tap(list, 2, R.id.mat_item);
        assertEquals("600000000105", ware(shadowOf(screen).getNextStartedActivity()).getSid());
        screen.mBack.performClick();
        // Lets ButterKnife's click debouncing re-enable clicks for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}

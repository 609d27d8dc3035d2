/*
 * Hosts single tab pages in a bare AppCompatActivity with BackendServer running and checks each
 * page's own behavior: the Find page's web history, the recommend list's paging and taps, and the
 * Mine page's unread count and entries. show adds a fragment synchronously so its views can be
 * looked up at once. get fetches server pages directly to find the links the web view would have
 * followed.
 */
package com.valtato.khdawd;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valtato.khdawd.center.CenterFragment;
import com.valtato.khdawd.cmp.CollectActivity;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.SchoolActivity;
import com.valtato.khdawd.cmp.adapter.GridAdapter;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.find.FindFragment;
import com.valtato.khdawd.tj.TuijianFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // A plain activity is enough as host; each test adds its page to the content view.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the transaction before returning, so getView already has the page's
        // views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String get(String url) throws Exception {
        // Any reply other than 200 fails the test before the body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    @Test
    public void findPageGoesBackAfterFollowingALink() throws Exception {
        FindFragment find = show(FindFragment.newInstance());
        WebView web = find.getView().findViewById(R.id.find_web_view);
        String page = CommonUtils.getApiHost() + "/find";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertFalse(find.canGoBack());

        // The first href on the Find page leads to a ware page; it is relative, so the host is put
        // in front.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(page));
        assertTrue(link.find());
        String item = CommonUtils.getApiHost() + link.group(1);
        assertTrue(get(item).contains("碎花雪纺连衣裙女夏"));
        // Robolectric's WebView loads nothing: the history a followed link makes is pushed here.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory(item);
        assertTrue(find.canGoBack());
        find.goBack();
        assertEquals(page, web.getUrl());
        assertFalse(find.canGoBack());
    }

    @Test
    public void recommendListRefreshesAndLoadsMore() throws Exception {
        TuijianFragment tj = show(TuijianFragment.newInstance());
        RecyclerView list = tj.getView().findViewById(R.id.tj_recycler_view);
        GridAdapter adapter = (GridAdapter) list.getAdapter();
        // The first page holds six wares; load more appends six more, so the second page's first
        // sid sits at index 6.
        waitFor(() -> adapter.getData().size() == 6);
        tj.onLoadMore();
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals("600000000201", adapter.getData().get(6).getSid());
        // Refreshing replaces the list with the first page again instead of appending.
        tj.onRefreshing();
        waitFor(() -> adapter.getData().size() == 6);

        // The row must be laid out before its child view can be clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_grid_item).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped ware as JSON, checked by its sid.
        assertTrue(detail.getStringExtra("data").contains(adapter.getData().get(1).getSid()));
    }

    @Test
    public void minePageShowsTheCountAndOpensBothScreens() {
        CenterFragment mine = new CenterFragment();
        // A count set before the page has a view still shows once the view is created, and later
        // calls update the shown text directly.
        mine.setUnreadCount(2);
        show(mine);
        TextView count = mine.getView().findViewById(R.id.center_msg_count);
        assertEquals("未读消息 2", count.getText().toString());
        mine.setUnreadCount(5);
        assertEquals("未读消息 5", count.getText().toString());

        int[] entries = {R.id.center_collect, R.id.center_school};
        Class<?>[] screens = {CollectActivity.class, SchoolActivity.class};
        // Each entry opens its own screen, checked in the same order as the two arrays.
        for (int i = 0; i < 2; i++) {
            mine.getView().findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

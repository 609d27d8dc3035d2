/*
 * Runs MainFragment and JxFragment under Robolectric in a bare AppCompatActivity against the local
 * BackendServer, then checks their tabs and lists and which screen each click opens. setUp starts
 * the server first, so the fragments' requests find it. The static helpers waitFor, count, tap and
 * ware are imported by the other test classes too. Each opened screen is read as the host's next
 * started intent, and reading it removes that intent from the host's queue.
 */
package com.valtato.khdawd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.cmp.BannerListActivity;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.material.MaterialIdCodec;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // After the first call in this JVM this returns at once, so the port is bound only once
        // however many tests run.
        BackendServer.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Polls up to 1000 times: each pass sleeps 10 ms of real time so network threads can answer,
     * then moves the main looper on 10 ms so posted work runs. If the condition is still false
     * after about 10 s, the final assert fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A list with no adapter yet counts as 0 instead of throwing, so waitFor can poll it before
     * the fragment sets one.
     */
    static int count(RecyclerView recycler) {
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /**
     * A holder exists only once the row is laid out, hence the wait; an id missing from that row
     * makes the click throw a NullPointerException.
     */
    static void tap(RecyclerView recycler, int position, int id) throws InterruptedException {
        waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private List<TextView> titles(MainFragment main) {
        // The tab title views, one per tab, sit three first-child levels below mIndicator; a
        // change in the indicator's view nesting breaks these casts.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) main.mIndicator.getChildAt(0)).getChildAt(0)).getChildAt(0);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add((TextView) strip.getChildAt(i));
        }
        return titles;
    }

    /**
     * Gives null while no MaterialFragment with that "index" argument has a view, so callers poll
     * it through waitFor.
     */
    private static MaterialFragment page(MainFragment main, int index) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof MaterialFragment && f.getArguments().getInt("index") == index && f.getView() != null) {
                return (MaterialFragment) f;
            }
        }
        return null;
    }

    @Test
    public void homeShowsJxThenCodecTabsAndIndicatorFollowsPager() throws Exception {
        MainFragment main = show(new MainFragment());
        // The copy lets 精选 be inserted without touching the codec's own list; the strip should
        // show 精选 and then each codec tab in order.
        List<String> expected = new ArrayList<>(MaterialIdCodec.getTabNames());
        expected.add(0, "精选");
        List<TextView> titles = titles(main);
        assertEquals(expected.size(), titles.size());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(expected.get(i), titles.get(i).getText().toString());
        }
        // The codec hands out a new list each call, so a second home page has one 精选 too.
        assertEquals(expected.size(), titles(show(new MainFragment())).size());

        int theme = host.getResources().getColor(R.color.theme);
        assertEquals(theme, titles.get(0).getCurrentTextColor());
        ViewPager pager = main.mViewPager;
        // Each material tab pages in the list of its code; the last, 美食, is 4044 with four items.
        for (int i = 1; i < titles.size(); i++) {
            pager.setCurrentItem(i);
            assertEquals(theme, titles.get(i).getCurrentTextColor());
            assertTrue(titles.get(0).getCurrentTextColor() != theme);
            // The lambda cannot capture the loop variable, so i is copied into an effectively
            // final local.
            int index = i;
            // A count above 1 means items arrived, given the one row the adapter counts beyond its
            // items, as the 4 + 1 below shows.
            waitFor(() -> page(main, index) != null && count(page(main, index).mRecyclerView) > 1);
        }
        // Codec position 3 is pager index 4, because 精选 at index 0 shifts each codec tab by one.
        assertEquals(4044, MaterialIdCodec.toMaterialId(MaterialIdCodec.ids[0], 3));
        assertEquals(4 + 1, count(page(main, 4).mRecyclerView));

        main.mSearchBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void jxShowsItsSectionsAndOpensTheirScreens() throws Exception {
        JxFragment jx = show(new JxFragment());
        waitFor(() -> count(jx.mBannerRecycler) == 2 && count(jx.mHotRecycler) == 11
                && count(jx.mGoodRecycler) == 9 && count(jx.mGuessRecycler) == 6);

        tap(jx.mBannerRecycler, 1, R.id.jx_static_banner_item);
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(17, banner.getIntExtra("section", 0));
        assertEquals("9块9包邮", banner.getStringExtra("title"));

        // Child 0 is the row at position 0 only because the list has not been scrolled.
        TextView coupon = jx.mHotRecycler.getChildAt(0).findViewById(R.id.jx_hot_coupon);
        assertEquals(host.getResources().getColor(R.color.yellowb), coupon.getCurrentTextColor()); // on the white card
        tap(jx.mHotRecycler, 0, R.id.jx_hot_item);
        assertEquals("600000000101", ware(shadowOf(host).getNextStartedActivity()).getSid());
        tap(jx.mGoodRecycler, 1, R.id.jx_good_item);
        assertEquals("600000000106", ware(shadowOf(host).getNextStartedActivity()).getSid());
        tap(jx.mGuessRecycler, 0, R.id.jx_list_item);
        assertEquals("600000000104", ware(shadowOf(host).getNextStartedActivity()).getSid());

        LinearLayout entries = jx.mEntryLayout;
        // Entry i should open MaterialActivity with index i; each intent is read before the next
        // click queues another.
        assertEquals(4, entries.getChildCount());
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            Intent open = shadowOf(host).getNextStartedActivity();
            assertEquals(MaterialActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(i, open.getIntExtra("index", -1));
        }
        assertEquals("好券直播", ((TextView) entries.getChildAt(0)).getText().toString());
    }

    /**
     * Fails unless the intent opens DetailActivity, then parses its "data" extra, one JSON item,
     * into a WareBean; if no screen was started, the intent is null and this throws instead.
     */
    static WareBean ware(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return JSON.parseObject(intent.getStringExtra("data"), WareBean.class);
    }
}

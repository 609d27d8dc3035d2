/*
 * Drives EasyRefreshLayout with synthetic touch sequences and RecyclerView scrolls, counting the
 * pull-to-refresh and load-more callbacks that it sends to this test. Each callback must fire once
 * and not again until refreshComplete or loadMoreComplete is called. Refresh must need a long
 * enough pull and stop when disabled. Load more must stay off until a load-more model is set.
 */
package com.valtato.khdawd.core.view.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EasyRefreshLayoutTest implements EasyRefreshLayout.EasyEvent {
    /**
     * Index 0 counts onRefreshing calls and index 1 counts onLoadMore calls.
     */
    private final int[] calls = new int[2];
    private EasyRefreshLayout layout;
    private RecyclerView list;

    @Before
    public void open() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        layout = new EasyRefreshLayout(controller.get(), null);
        list = new RecyclerView(controller.get());
        list.setLayoutManager(new LinearLayoutManager(controller.get()));
        // 40 rows make the list taller than the screen, so it can scroll and reach an end.
        list.setAdapter(new BaseAdapter<>(R.layout.layout_refresh_empty, new ArrayList<>(Collections.nCopies(40, ""))));
        layout.addView(list);
        layout.addEasyEvent(this);
        controller.get().setContentView(layout);
        controller.start().resume().visible();
    }

    public void onRefreshing() {
        calls[0]++;
    }

    public void onLoadMore() {
        calls[1]++;
    }

    private void pull(float distance) {
        // Sends a down at y 10, moves to y 30, then to half and the full distance, and lifts at
        // the full distance; the event times are 0 to 4 ms.
        float[] ys = {0, 20, distance / 2, distance, distance};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 100, 10 + ys[i], 0));
        }
    }

    private void scrollToEnd() {
        // Scrolling up first means each call reaches the end from a position away from it, so
        // every call crosses into the end.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
    }

    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        pull(400);
        // A second pull while a refresh is running is ignored; refreshComplete then returns the
        // list's translation to 0.
        pull(400);
        assertEquals(1, calls[0]);
        layout.refreshComplete();
        assertEquals(0f, list.getTranslationY(), 0);
        // A 60 px pull stays below the refresh threshold, while a 400 px pull starts a second
        // refresh.
        pull(60);
        assertEquals(1, calls[0]);
        pull(400);
        assertEquals(2, calls[0]);
        layout.refreshComplete();
        layout.setEnablePullToRefresh(false);
        pull(400);
        assertEquals(2, calls[0]);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilComplete() {
        scrollToEnd();
        // Reaching the end loads nothing until a load-more model is set; after that, two scrolls
        // give one call until loadMoreComplete is called.
        assertEquals(0, calls[1]);
        layout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        scrollToEnd();
        scrollToEnd();
        assertEquals(1, calls[1]);
        layout.loadMoreComplete();
        scrollToEnd();
        assertEquals(2, calls[1]);
        // The list is left at its end, so a downward pull here starts no refresh.
        pull(400);
        assertEquals(0, calls[0]);
    }
}

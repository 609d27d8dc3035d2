/*
 * Wraps a RecyclerView added as a child, with a ProgressBar header pinned at the top centre.
 * Pull-to-refresh works by intercepting downward moves while the list cannot scroll up, then
 * translating the list down by half the finger's travel. Releasing at or past the threshold starts
 * a refresh and holds the offset there. Load-more hangs off a scroll listener that is attached
 * when the RecyclerView is added. The refreshing and loadingMore flags each block their action
 * until the matching complete method clears them.
 */
package com.valtato.khdawd.core.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one RecyclerView. Pulled down while the list is at its top, past a threshold, it calls
 * onRefreshing and keeps a spinner shown until refreshComplete. With COMMON_MODEL, scrolling the
 * list to its last item calls onLoadMore once until loadMoreComplete.
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }

    /**
     * Shown only while the list's offset is positive.
     */
    private final ProgressBar header;
    /**
     * The minimum downward travel before the touch is intercepted, so taps and small moves still
     * reach the list.
     */
    private final int touchSlop;
    /**
     * 60 density-independent pixels; density 3 gives 180 px. Because the offset is half the
     * finger's travel, the finger must move twice that far.
     */
    private final float threshold;
    private RecyclerView list;
    private EasyEvent event;
    private LoadModel loadModel = LoadModel.NONE;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * The y of the last down event, shared by the intercept and touch handlers.
     */
    private float downY;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = getResources().getDisplayMetrics().density * 60;
        header = new ProgressBar(context);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            list = (RecyclerView) child;
            list.addOnScrollListener(loadMoreListener);
        }
    }

    private final RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Fires only on a downward scroll (dy > 0), in COMMON_MODEL, with no load running,
            // with a listener set and with a LinearLayoutManager, which includes
            // GridLayoutManager. The last item must also be visible: with 20 items, the last
            // visible position must be 19.
            if (dy > 0 && loadModel == LoadModel.COMMON_MODEL && !loadingMore && event != null
                    && manager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                // The flag is set before the callback, so later scroll events do not fire again
                // until loadMoreComplete.
                loadingMore = true;
                event.onLoadMore();
            }
        }
    };

    public void addEasyEvent(EasyEvent event) {
        this.event = event;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    public void refreshComplete() {
        refreshing = false;
        // Also hides the header, because setOffset(0) makes it invisible.
        setOffset(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, or with pull disabled, every gesture goes to the list.
        if (!enablePullToRefresh || refreshing || list == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        // Takes over only for a downward move beyond the slop while the list is at its top, which
        // is when canScrollVertically(-1) is false.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !list.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablePullToRefresh || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the travel gives the pull resistance: a 200 px drag moves the list 100
                // px. Upward drags give a negative value, which setOffset clamps to 0.
                setOffset((ev.getY() - downY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compares the list's translation, not the finger travel. With a threshold of 180,
                // a 400 px drag gives 200 ≥ 180 and starts a refresh.
                if (list != null && list.getTranslationY() >= threshold) {
                    refreshing = true;
                    setOffset(threshold);
                    if (event != null) {
                        event.onRefreshing();
                    }
                } else {
                    setOffset(0);
                }
                break;
        }
        // Consumes every event while no refresh is running, so the gesture stays with this layout.
        return true;
    }

    private void setOffset(float offset) {
        if (list != null) {
            list.setTranslationY(Math.max(0, offset));
        }
        // The header is shown for any positive offset and hidden at zero or below.
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}

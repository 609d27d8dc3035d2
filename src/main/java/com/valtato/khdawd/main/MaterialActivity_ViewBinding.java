/*
 * Assigns MaterialActivity's view fields from the layout by id, casting each one to its declared
 * type. The back button and the move-top frame also get debounced click listeners that call
 * MaterialActivity.onClick. Those two views are kept so unbind can remove their listeners. Unbind
 * nulls every field and throws if it is called a second time.
 */
package com.valtato.khdawd.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.indicator.MagicIndicator;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;

public class MaterialActivity_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind, and its null value marks the bindings as gone.
     */
    private MaterialActivity target;

    /**
     * Saved only so that unbind can detach the back button's listener.
     */
    private View backViewRef;

    /**
     * Saved for the same reason for the move-top frame.
     */
    private View moveTopViewRef;

    @UiThread
    public MaterialActivity_ViewBinding(MaterialActivity act, View source) {
        target = act;
        // One lookup serves both the mBack cast and the listener below.
        View backView = Utils.findRequiredView(source, R.id.mat_list_back, "field 'mBack' and method 'onClick'");
        act.mBack = (ImageView) Utils.castView(backView, R.id.mat_list_back, "field 'mBack'", ImageView.class);
        backViewRef = backView;
        // The debounced listener drops rapid repeat taps, so one burst of taps calls finish once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                act.onClick(v);
            }
        });
        act.mTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.mat_list_title, "field 'mTitle'", TextView.class);
        act.mBanner = (ImageView) Utils.findRequiredViewAsType(source, R.id.mat_list_banner, "field 'mBanner'", ImageView.class);
        // Both list-mode and pager-mode views are bound, since the activity toggles their
        // visibility at runtime.
        act.mRefreshLayout = (EasyRefreshLayout) Utils.findRequiredViewAsType(source, R.id.mat_list_easy_refresh, "field 'mRefreshLayout'", EasyRefreshLayout.class);
        act.mRecyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.mat_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
        act.mPagerLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.mat_list_viewpager_layout, "field 'mPagerLayout'", LinearLayout.class);
        act.mScrollView = (ScrollView) Utils.findRequiredViewAsType(source, R.id.mat_list_scroll_view, "field 'mScrollView'", ScrollView.class);
        act.mIndicator = (MagicIndicator) Utils.findRequiredViewAsType(source, R.id.mat_list_magic_indocator, "field 'mIndicator'", MagicIndicator.class);
        act.mViewPager = (ViewPager) Utils.findRequiredViewAsType(source, R.id.mat_list_viewpager, "field 'mViewPager'", ViewPager.class);
        // The move-top frame is bound like the back button: fetched once, cast, saved and
        // forwarded to onClick.
        View moveTopView = Utils.findRequiredView(source, R.id.mat_list_move_top, "field 'moveTop' and method 'onClick'");
        act.moveTop = (FrameLayout) Utils.castView(moveTopView, R.id.mat_list_move_top, "field 'moveTop'", FrameLayout.class);
        moveTopViewRef = moveTopView;
        moveTopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                act.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialActivity act = target;
        // Guards against unbinding twice; target is cleared on the next line so a repeat call
        // fails here.
        if (act == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Dropping these references leaves the activity holding no views after unbind.
        act.mBack = null;
        act.mTitle = null;
        act.mBanner = null;
        act.mRefreshLayout = null;
        act.mRecyclerView = null;
        act.mPagerLayout = null;
        act.mScrollView = null;
        act.mIndicator = null;
        act.mViewPager = null;
        act.moveTop = null;

        // The listeners capture the activity, so they are removed before the saved views are
        // released.
        backViewRef.setOnClickListener(null);
        backViewRef = null;
        moveTopViewRef.setOnClickListener(null);
        moveTopViewRef = null;
    }
}

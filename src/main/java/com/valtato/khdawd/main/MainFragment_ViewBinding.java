/*
 * Wires MainFragment's view fields to the views in the inflated layout by id, casting each one to
 * its declared type. The search bar and the two message lines also get debounced click listeners
 * that forward to MainFragment.onClick. Those three views are kept so unbind can detach their
 * listeners. Unbind clears every field and may run only once.
 */
package com.valtato.khdawd.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.indicator.MagicIndicator;

public class MainFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind and serves as the marker that bindings were already cleared.
     */
    private MainFragment target;

    /**
     * Kept only so that unbind can remove the listener from this view.
     */
    private View searchViewRef;

    private View msgViewARef;

    private View msgViewBRef;

    @UiThread
    public MainFragment_ViewBinding(MainFragment frg, View source) {
        target = frg;
        frg.headerLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.home_header_layout, "field 'headerLayout'", LinearLayout.class);
        frg.pholder = Utils.findRequiredView(source, R.id.home_header_pholder, "field 'pholder'");
        // Fetched as a plain View first because one lookup serves both the field cast and the
        // click listener.
        View searchView = Utils.findRequiredView(source, R.id.home_header_search_view, "field 'mSearchBar' and method 'onClick'");
        frg.mSearchBar = (TextView) Utils.castView(searchView, R.id.home_header_search_view, "field 'mSearchBar'", TextView.class);
        searchViewRef = searchView;
        // The debouncing listener drops repeated taps that arrive before it re-enables, so a
        // double tap starts SearchActivity only once.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                frg.onClick(v);
            }
        });
        frg.msgLayout = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.home_header_search_msgs, "field 'msgLayout'", RelativeLayout.class);
        // Same pattern as the search bar: one lookup, cast into msga, remembered for unbind,
        // forwarded to onClick.
        View msgaView = Utils.findRequiredView(source, R.id.home_header_search_msga, "field 'msga' and method 'onClick'");
        frg.msga = (TextView) Utils.castView(msgaView, R.id.home_header_search_msga, "field 'msga'", TextView.class);
        msgViewARef = msgaView;
        msgaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                frg.onClick(v);
            }
        });
        // Same wiring for msgb; both message lines reach the same branch of onClick.
        View msgbView = Utils.findRequiredView(source, R.id.home_header_search_msgb, "field 'msgb' and method 'onClick'");
        frg.msgb = (TextView) Utils.castView(msgbView, R.id.home_header_search_msgb, "field 'msgb'", TextView.class);
        msgViewBRef = msgbView;
        msgbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                frg.onClick(v);
            }
        });
        // The last three views have no listeners, so they need no saved reference.
        frg.mScrollView = (ScrollView) Utils.findRequiredViewAsType(source, R.id.home_scroll_view, "field 'mScrollView'", ScrollView.class);
        frg.mIndicator = (MagicIndicator) Utils.findRequiredViewAsType(source, R.id.home_magic_indocator, "field 'mIndicator'", MagicIndicator.class);
        frg.mViewPager = (ViewPager) Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment frg = target;
        // A second unbind finds target already null and fails here, not on the null view
        // references below.
        if (frg == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Nulling the fields means the fragment keeps no references to views after its view is
        // torn down.
        frg.headerLayout = null;
        frg.pholder = null;
        frg.mSearchBar = null;
        frg.msgLayout = null;
        frg.msga = null;
        frg.msgb = null;
        frg.mScrollView = null;
        frg.mIndicator = null;
        frg.mViewPager = null;

        // The listeners capture the fragment, so removing them breaks the link from the views back
        // to it.
        searchViewRef.setOnClickListener(null);
        searchViewRef = null;
        msgViewARef.setOnClickListener(null);
        msgViewARef = null;
        msgViewBRef.setOnClickListener(null);
        msgViewBRef = null;
    }
}

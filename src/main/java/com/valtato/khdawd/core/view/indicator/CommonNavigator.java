/*
 * Builds a FrameLayout inside the scroll view that holds a LinearLayout of titles, with a
 * full-size indicator stacked on top of it. setAdapter registers a change observer and builds the
 * strip at once. Every rebuild recreates all titles and the indicator from the adapter, then
 * reapplies the remembered selection. onPageSelected marks one title as selected and the others as
 * deselected, moves the indicator to that title and scrolls to centre it. The casts need every
 * title to be a View implementing PagerTitleView and the indicator to be a View implementing
 * IndicatorView.
 */
package com.valtato.khdawd.core.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;
import com.valtato.khdawd.core.view.indicator.abs.NavigatorAdapter;
import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;

/**
 * A horizontally scrolling row of the adapter's titles with its indicator laid over them. Title
 * taps go to the listeners the adapter sets on its titles.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final FrameLayout content;
    private final LinearLayout titles;
    private NavigatorAdapter adapter;
    private View indicator;
    /**
     * The last position passed to onPageSelected, kept so that rebuild can restore it; it starts
     * at 0.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the content to at least the viewport width when the titles together are
        // narrower than it.
        setFillViewport(true);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titles = new LinearLayout(context);
        content.addView(titles, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    private void rebuild() {
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The old indicator is removed before the new one is added, so only one overlays the
        // titles. Adding it after the titles makes it draw above them.
        content.removeView(indicator);
        indicator = (View) adapter.getIndicator(getContext());
        content.addView(indicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Reapplies the selection so the newly created title views get their selected or
        // deselected state.
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            PagerTitleView title = (PagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        // A position at or past the title count moves neither the indicator nor the scroll. For
        // example, an empty adapter with position 0 skips this block.
        if (position < count) {
            final View title = titles.getChildAt(position);
            ((IndicatorView) indicator).onSelected(title, position);
            // Posted so that it runs after layout, when getLeft and getWidth are measured. For
            // example, a title at left 300 and width 100 in a strip 400 wide scrolls to 300 - 150
            // = 150, which centres the title.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
                }
            });
        }
    }
}

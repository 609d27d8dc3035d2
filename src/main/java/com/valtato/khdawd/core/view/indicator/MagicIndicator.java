/*
 * A FrameLayout that shows one CommonNavigator filling its whole area and passes page selections
 * on to it.
 */
package com.valtato.khdawd.core.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a CommonNavigator; ViewPagerHelper.bind passes the pager's selection to it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Clears any earlier navigator so that only the latest one is shown.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        // Selections that arrive before a navigator is set are dropped, not remembered.
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}

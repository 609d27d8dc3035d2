/*
 * Connects a ViewPager to a MagicIndicator through a page-change listener.
 */
package com.valtato.khdawd.core.view.indicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * Selects the pager's current page in the indicator now and on every page change.
     */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        // Syncing the current item first covers a pager that was already moved away from page 0
        // before binding.
        indicator.onPageSelected(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}

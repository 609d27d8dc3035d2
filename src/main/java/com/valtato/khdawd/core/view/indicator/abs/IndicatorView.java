/*
 * onSelected receives the selected title view and its index, which the indicator uses for
 * positioning.
 */
package com.valtato.khdawd.core.view.indicator.abs;

import android.view.View;

/**
 * The mark under the selected title; implementations are Views laid over the titles.
 */
public interface IndicatorView {

    void onSelected(View title, int index);
}

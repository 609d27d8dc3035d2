/*
 * An abstract source of title views, one indicator and a count, with a DataSetObservable that
 * CommonNavigator listens to for rebuilds.
 */
package com.valtato.khdawd.core.view.indicator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies the titles and the indicator of a CommonNavigator.
 */
public abstract class NavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    /**
     * getTitleView is called once for each index from 0 to this count minus 1.
     */
    public abstract int getCount();

    /**
     * Called on every rebuild; the result is cast to View and added on top of the titles.
     */
    public abstract IndicatorView getIndicator(Context context);

    public abstract PagerTitleView getTitleView(Context context, int index);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Makes every navigator using this adapter rebuild its titles.
     */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}

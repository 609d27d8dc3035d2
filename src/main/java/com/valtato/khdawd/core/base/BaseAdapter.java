/*
 * Adapter base over BaseQuickAdapter with RecyclerViewHolder; it records the app icon size as
 * itemWidth at construction and leaves convert empty for subclasses to bind items.
 */
package com.valtato.khdawd.core.base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.io.Serializable;
import java.util.List;

public class BaseAdapter<T>
        extends BaseQuickAdapter<T, RecyclerViewHolder>
        implements Serializable {
    public int itemWidth;

    public BaseAdapter(
            int layoutResId,
            @Nullable List<T> data
    ) {
        super(layoutResId, data);

        itemWidth = CommonUtils.
                getAppIconSize(getContext());
    }

    /**
     * Returns the application context, so BaseApplication.onCreate must have run before an adapter
     * is built.
     */
    protected Context getContext() {
        return BaseApplication.getAppContext();
    }

    @Override
    protected void convert(RecyclerViewHolder helper, T item) {

    }
}

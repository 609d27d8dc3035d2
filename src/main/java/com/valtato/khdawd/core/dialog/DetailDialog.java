/*
 * Reuses WareDialog's binding of image, name and price and only swaps the layout, so that layout
 * must keep WareDialog's view ids.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.bean.WareBean;

/**
 * 功能描述：今日好券弹窗
 * The ware dialog with the coupon's title and button.
 */
public class DetailDialog extends WareDialog {

    public DetailDialog(Context context, WareBean ware) {
        super(context, ware);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_detail;
    }
}

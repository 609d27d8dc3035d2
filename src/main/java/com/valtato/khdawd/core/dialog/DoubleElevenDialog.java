/*
 * A dialog with fixed content, 80% of the screen wide. Its button reports to the callback and its
 * close view dismisses it. It takes no parameters, so nothing is bound beyond the two clicks.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：双十一活动弹窗
 */
public class DoubleElevenDialog extends BaseDialog {

    public DoubleElevenDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_double_eleven;
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_d11_btn);
        bindDismiss(R.id.d_d11_close);
    }
}

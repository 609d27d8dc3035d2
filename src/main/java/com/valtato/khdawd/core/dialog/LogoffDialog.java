/*
 * Confirmation dialog 80% of the screen wide and a third of it tall, on a white background with 30
 * px rounded corners. Its cancel view dismisses and its confirm view reports the tap to callback.
 * With a 1080 by 1920 screen it is 864 by 640.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：登出弹窗
 */
public class LogoffDialog extends BaseDialog {


    public LogoffDialog(Context context) {
        super(context);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_logoff;
    }

    @Override
    protected int getHeight() {
        return screenHeight / 3;
    }

    @Override
    protected void initView() {
        super.initView();
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(30);//设置圆角
        gd.setColor(Color.WHITE);
        setRootBackground(gd);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // Cancel only dismisses and never reaches callback.onClick; only the confirm view does.
        bindDismiss(R.id.d_logoff_cancel);
        bindClick(R.id.d_logoff_sure);
    }


}

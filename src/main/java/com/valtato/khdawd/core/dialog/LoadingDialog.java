/*
 * Small square loading box: a spinner centered in a rounded, semi-transparent panel 2 baseUnit
 * wide and tall. Nothing is dimmed behind it, it animates for 200 ms, and the back key cancels it.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.valtato.khdawd.core.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class LoadingDialog extends BaseDialog{

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected int getWidth() {
        return 2 * baseUnit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_loading;
    }

    @Override
    protected int getHeight() {
        return 2 * baseUnit;
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }

    @Override
    protected int getAnimDuration() {
        return 200;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        // 背景设置为半透明
        setBackgroundColor(Color.parseColor("#70000000"));

        SpinKitView loadingView = findView(R.id.d_loading_view);
        // The spinner is baseUnit square, half the panel each way; with baseUnit 100 the panel is
        // 200, the spinner 100, leaving 50 px on each side.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(baseUnit, baseUnit);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the root background with a rectangle of the given ARGB color with 15 px corners.
     * rootView must already exist, so call it only after super.initView().
     */
    public void setBackgroundColor(int color) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setCornerRadius(15);//设置圆角
        gd.setColor(color);
        rootView.setBackground(gd);
    }

    @Override
    protected boolean isFullWidth() {
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }
}

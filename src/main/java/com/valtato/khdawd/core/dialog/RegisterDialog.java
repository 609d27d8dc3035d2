/*
 * Full-screen, full-width dialog. It holds a right-aligned close icon, a centered image at 70% of
 * the width and a purple gradient button, and the back key cancels it. Both the image and the
 * button report taps to callback, and the close icon dismisses.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：注册弹窗
 */
public class RegisterDialog extends BaseDialog{

    public RegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
    }

    @Override
    protected int getWidth() {
        return screenWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_register;
    }

    @Override
    protected int getHeight() {
        return screenHeight;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        int closeSize = baseUnit / 2;
        ImageView close = findView(R.id.d_reg_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.RIGHT;
        close.setLayoutParams(closeParams);

        ImageView bg = findView(R.id.d_reg_bg);
        // Integer math on screenWidth: 1080 * 7 / 10 = 756 pixels wide, with height taken from the
        // image.
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(getWidth() * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        bgParams.gravity = Gravity.CENTER_HORIZONTAL;
        bg.setLayoutParams(bgParams);

        TextView regBtn = findView(R.id.d_reg_btn);
        // With screenWidth 1080 and baseUnit 144 the button is 360 by 86, since 86.4 is truncated,
        // with 72 above and 144 below.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(getWidth() / 3, (int) (baseUnit * 0.6));
        btnParams.setMargins(0, baseUnit / 2, 0, baseUnit);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        regBtn.setLayoutParams(btnParams);
        regBtn.setText("立即注册");
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                getResources().getColor(R.color.purple),
                getResources().getColor(R.color.purpleb)
        });
        // A radius of baseUnit is larger than half the 0.6-baseUnit height, so the ends are fully
        // rounded.
        drawable.setCornerRadius(baseUnit);
        regBtn.setBackground(drawable);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        // The image and the button both go to callback.onClick; the receiver tells them apart by
        // the view passed in.
        bindClick(R.id.d_reg_bg);
        bindClick(R.id.d_reg_btn);
        bindDismiss(R.id.d_reg_close);
    }


}

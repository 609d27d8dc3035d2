/*
 * Square "logging in" box, 3 baseUnit on each side, with a white rounded background. It holds a
 * centered spinner and a fixed text label, dims the screen behind it to 0.3, animates for 200 ms
 * and can be cancelled with the back key.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class LoginDialog extends BaseDialog {
    public LoginDialog(Context context) {
        super(context);
    }
    @Override
    protected int getWidth() {
        return 3 * baseUnit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_login;
    }

    @Override
    protected int getHeight() {
        return 3 * baseUnit;
    }

    @Override
    protected float getDimAmount() {
        return 0.3f;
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
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // The radius is in raw pixels, not dp, so the visible rounding changes with screen
        // density.
        gd.setCornerRadius(15);//设置圆角
        gd.setColor(Color.WHITE);
        setRootBackground(gd);

        // With baseUnit 144: box 432 square, spinner 72 square, margins of 36 on every side.
        int iconSize = baseUnit / 2;
        SpinKitView loadingView = findView(R.id.login_loading_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        int space = iconSize/2;
        layoutParams.setMargins(space, space, space, space);
        loadingView.setLayoutParams(layoutParams);

        TextView txt = findView(R.id.login_loading_txt);
        txt.setText("正在登录");

    }

    @Override
    protected boolean isFullWidth() {
        return false;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

}

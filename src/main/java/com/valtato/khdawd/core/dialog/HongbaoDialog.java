/*
 * Full-screen dialog holding a centered image at 90% of the screen width, a rounded yellow button
 * and a small close icon. The button reports taps through callback and the close icon dismisses.
 * Example with screenWidth 1080 and baseUnit 144: image 972 wide, button 540 by 115, close icon 72
 * square.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：红包弹窗
 */
public class HongbaoDialog extends BaseDialog{

    public HongbaoDialog(Context context) {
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
        return R.layout.layout_d_hongbao;
    }

    @Override
    protected int getHeight() {
        return screenHeight;
    }

    @Override
    protected void initView() {
        super.initView();

        ImageView bgImg = findView(R.id.d_hb_bg);
        // getWidth() is screenWidth here, so the image is 90% of the screen width, truncated to
        // int.
        RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams((int) (getWidth() * 0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        bgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        bgImg.setLayoutParams(bgParam);

        TextView btn = findView(R.id.d_hb_text_a);
        btn.setText("立即查看");
        // Multiplication comes before division: with baseUnit 144, 4 * 144 / 5 = 115, and the
        // bottom margin is 72.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(getWidth() / 2, 4 * baseUnit / 5);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnParams.setMargins(0, 0, 0, baseUnit / 2);
        btn.setLayoutParams(btnParams);
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        // A corner radius equal to baseUnit is at least half the button's 4/5-baseUnit height, so
        // the ends come out fully rounded.
        drawable.setCornerRadius(baseUnit);//设置圆角
        drawable.setColor(getResources().getColor(R.color.yellow));
        btn.setBackground(drawable);

        ImageView close = findView(R.id.d_hb_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(baseUnit / 2, baseUnit / 2);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeParams.setMargins(0, baseUnit, 0, 0);
        close.setLayoutParams(closeParams);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // Both bindings need the dialog that super.initDialog() just created.
        bindClick(R.id.d_hb_text_a);
        bindDismiss(R.id.d_hb_close);
    }
}

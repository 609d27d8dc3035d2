/*
 * Full-screen dialog that shows one CopPrize: its image, name, a price line with the amount in
 * larger type, the coupon value, a button and a close icon. The prize comes in through the varargs
 * constructor and is read back in initParams, which runs before initView uses it. The back key
 * does not close it; the button reports taps to callback and the close icon dismisses.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.bean.rotary.CopPrize;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.dialog.anim.AnimationType;

/**
 * 功能描述：转盘抽中的卷底价商品展示
 */
public class RotaryPrizeDialog extends BaseDialog {

    /**
     * No initializer on purpose: it is assigned inside the super constructor, and an initializer
     * would run afterwards and overwrite it.
     */
    private CopPrize prize;

    public RotaryPrizeDialog(Context context, CopPrize prize) {
        // The prize arrives as params[0] in initParams; it must be non-null, since initView reads
        // it straight away.
        super(context, prize);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        this.prize = (CopPrize) params[0];
    }

    @Override
    protected int getWidth() {
        return screenWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_rotary_prize;
    }

    @Override
    protected int getHeight() {
        return screenHeight;
    }


    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected AnimationType getAnimation() {
        return AnimationType.FadeIn;
    }

    @Override
    protected boolean isFullWidth() {
        return false;
    }

    @Override
    protected int getAnimDuration() {
        return 500;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();

        RelativeLayout top = findView(R.id.rot_cp_top);
        // With a 1080 by 1920 screen the top block is 864 by 480.
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.8), screenHeight / 4);
        top.setLayoutParams(topParams);

        ImageView img = findView(R.id.rot_cp_img);
        // 1.5 times baseUnit, truncated: 144 gives 216.
        int imgSize = (int) (baseUnit * 1.5);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        img.setLayoutParams(imgParams);
        ImageLoader.loadImage(getContext(), prize.getSicon(), img);

        TextView name = findView(R.id.rot_cp_name);
        name.setText(prize.getSname());

        TextView priceView = findView(R.id.rot_cp_price);
        // The number shown is what MoneyFormat.subtract returns for getZk and getCoupon, then
        // formatted.
        float price = MoneyFormat.subtract(prize.getZk(), prize.getCoupon());
        String text = "券后￥ " + MoneyFormat.format(price);
        SpannableString spannableString = new SpannableString(text);
        // The prefix before the amount is four chars long, so index 4 starts the formatted number.
        // The span makes only the amount 20 dp, as the true flag means dip. For "12.50" the text
        // is 9 chars and the span is 4 to 9.
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceView.setText(spannableString);

        TextView couponView = findView(R.id.rot_cp_coupon);
        couponView.setText(MoneyFormat.format(prize.getCoupon()));
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        couponParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This top margin is 20 raw pixels, not dp.
        couponParams.setMargins(0, 20, 0, 0);
        couponView.setLayoutParams(couponParams);

        TextView btn = findView(R.id.rot_cp_btn);
        btn.setText("立即领取");
        // Both sides come from screenWidth: 1080 gives 540 by 120, pushed down by 3 baseUnit.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 9);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.setMargins(0, 3 * baseUnit, 0, 0);
        btn.setLayoutParams(btnParams);

        ImageView close = findView(R.id.rot_cp_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(baseUnit / 2, baseUnit / 2);
        closeParams.setMargins(0, baseUnit / 2, 0, 0);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        close.setLayoutParams(closeParams);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // Only the button reaches callback.onClick; the close icon dismisses.
        bindClick(R.id.rot_cp_btn);
        bindDismiss(R.id.rot_cp_close);
    }
}

/*
 * Binds each GiftBean into a fixed-size voucher card with a background image, a title showing the
 * value, a line with the points cost and a gradient redeem button. The card size is computed once
 * in the constructor from the screen width. The other sizes come from the app icon size at bind
 * time. The redeem button is only registered for child clicks, so the owner handles the tap.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.user.GiftBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

public class GiftAdapter extends BaseAdapter<GiftBean> {
    private int cardWidth;
    private int cardHeight;

    public GiftAdapter(int layoutResId, @Nullable List<GiftBean> data) {
        super(layoutResId, data);
        int width = BaseApplication.getScreenWidth();
        // The card takes two fifths of the screen width with a 3:4 width-to-height ratio. For
        // example, a 1080 px screen gives 432 by 576 px, and integer arithmetic truncates both
        // values.
        cardWidth = 2 * width / 5;
        cardHeight = cardWidth * 4 / 3;
    }


    @Override
    protected void convert(RecyclerViewHolder helper, GiftBean item) {
        super.convert(helper, item);

        //背景宽高
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        View layout = helper.getView(R.id.tixian_hongbao_layout);
        // The container and the background image share one params object, so the image fills the
        // card exactly.
        layout.setLayoutParams(cardLayoutParams);
        ImageView bg = helper.getView(R.id.tixian_hongbao_bg);
        bg.setLayoutParams(cardLayoutParams);
        ImageLoader.loadImage(getContext(),item.getRicon(), bg);

        //文字
        int appIconSize = CommonUtils.getAppIconSize(getContext());
        TextView tvType = helper.getView(R.id.tixian_hongbao_type);
        RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        typeParams.setMargins(0,appIconSize/3,0,0);
        tvType.setLayoutParams(typeParams);
        // rcode must be a decimal integer string, or parseInt throws NumberFormatException, and
        // nothing here catches it. The title uses integer division, so "1000" shows 10 and "150"
        // shows 1.
        int score = Integer.parseInt(item.getRcode());
        tvType.setText(score/100+"元红包");

        TextView info = helper.getView(R.id.tixian_hongbao_info);
        String infoText = "兑换需 " + score + " 积分";
        SpannableString infoSpan = new SpannableString(infoText);
        // In "兑换需 1000 积分", index 3 is the space after the three-character label, and length-2
        // stops before the last two characters. So the 18 dp yellow styling covers the score with
        // its surrounding spaces.
        infoSpan.setSpan(new AbsoluteSizeSpan(18, true), 3, infoSpan.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        infoSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.yellow)), 3, infoSpan.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        info.setText(infoSpan);

        //按钮
        double btnWidth = 0.7*cardWidth;
        double btnHeight = 0.6 * appIconSize;
        TextView tvBtn = helper.getView(R.id.tixian_hongbao_btn);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams((int) btnWidth, (int) btnHeight);
        btnLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        btnLayoutParams.setMargins(0,0,0,appIconSize/3);
        tvBtn.setLayoutParams(btnLayoutParams);
        int startColor = getContext().getResources().getColor(R.color.yellow);
        int endColor = getContext().getResources().getColor(R.color.yellowb);
        GradientDrawable btnBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor,endColor});
        // A corner radius of half the icon size, by integer division, rounds the ends of the
        // left-to-right yellow gradient.
        btnBackground.setCornerRadius(appIconSize/2);
        tvBtn.setBackground(btnBackground);
        tvBtn.setText("立即兑换");
        helper.addOnClickListener(R.id.tixian_hongbao_btn);

    }
}

/*
 * Binds each SearchBean into a card in a list of similar items, and scales the image, badge and
 * coupon label from the itemWidth field inherited from BaseAdapter. The title gets a badge chosen
 * by user_type. The price area shows the post-coupon figure in large type with the pre-coupon
 * price beneath. A tinted rebate label appears only when earning is enabled and the item's fcode
 * is positive. The whole card is registered for child clicks, so the owner handles taps.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

public class DetailSameAdapter extends BaseAdapter<SearchBean> {
    public DetailSameAdapter(int layoutResId, @Nullable List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, SearchBean item) {
        super.convert(helper, item);
        //图片处理
        helper.addOnClickListener(R.id.recycler_detail_same_item);
        ImageView img = helper.getView(R.id.recycler_detail_same_img);
        // The image is a square 2.3 times itemWidth, truncated to int, with 10 px margins on every
        // side; for example, an itemWidth of 100 gives 230 px.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams((int) (itemWidth * 2.3), (int) (itemWidth * 2.3));
        imgLayoutParams.setMargins(10, 10, 10, 10);
        img.setLayoutParams(imgLayoutParams);
        ImageLoader.loadListImage(getContext(), item.getPict_url(), img);

        //标题
        String title = "  " + item.getTitle();
        SpannableString spannableTitle = new SpannableString(title);
        int resId = item.getUser_type() == 0 ? R.mipmap.taobao : R.mipmap.tmall;
        Drawable drawable = getContext().getResources().getDrawable(resId);

        // 对icon图片进行处理
        drawable.setBounds(0, 0, itemWidth / 3, itemWidth / 3);
        // Only the first of the two leading spaces is replaced by the badge, which is sized to a
        // third of itemWidth; the second space stays as a gap before the title.
        spannableTitle.setSpan(new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.recycler_detail_same_title, spannableTitle);

        //价格
        float coupon = item.getCoupon();
        float finalPrice = item.getZk_final_price();
        // The large price is finalPrice minus coupon, e.g. 50 - 10 gives 40. The smaller line
        // shows the price before the coupon.
        float endPrice = MoneyFormat.subtract(finalPrice, coupon);
        helper.setText(R.id.recycler_detail_same_price, "￥" + MoneyFormat.format(endPrice));
        // The label before the pre-coupon price uses the same user_type test as the badge, so
        // label and badge always agree.
        String sprice = (item.getUser_type() == 0 ? "淘宝价:" : "天猫价:") + MoneyFormat.format(finalPrice) + "元";
        helper.setText(R.id.recycler_detail_same_sprice, sprice);

        //销量
        helper.setText(R.id.recycler_detail_same_sales, "已售 " + item.getVolume());

        //优惠券
        TextView tvCoupon = helper.getView(R.id.recycler_detail_same_coupon);
        // The coupon label is itemWidth wide and a third as tall. Its text is set for every item,
        // whatever the coupon value.
        RelativeLayout.LayoutParams couponParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth / 3);
        couponParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tvCoupon.setLayoutParams(couponParams);
        tvCoupon.setText(MoneyFormat.format(coupon) + "元券");

        //返利金额
        if (CommonUtils.isEarningEnabled() && item.getFcode() > 0) {
            String amount = CommonUtils.formatFenAsYuan(item.getFcode());
            String desc = getContext().getResources().getString(R.string.fanli_hint, "￥" + amount);
            helper.getView(R.id.recycler_detail_same_fanli).setVisibility(View.VISIBLE);
            helper.setText(R.id.recycler_detail_same_fanli, desc);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8);
            background.setColor(getContext().getResources().getColor(R.color.pink));
            // An alpha of 30 out of 255 turns the pink fill into a faint tint behind the text. A
            // new drawable is built on each bind, so rows never share one instance's colour and
            // alpha.
            background.setAlpha(30);
            helper.getView(R.id.recycler_detail_same_fanli).setBackground(background);
        } else {
            helper.getView(R.id.recycler_detail_same_fanli).setVisibility(View.GONE);
        }
    }
}

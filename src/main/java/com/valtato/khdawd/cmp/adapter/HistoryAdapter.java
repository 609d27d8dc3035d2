/*
 * Binds each WareBean into a browsing-history row: thumbnail, badged title, post-coupon price,
 * struck original price, sales, an optional coupon badge and a delete button. The delete button's
 * click is only registered here, so the owner handles it. The whole binding runs in one try block.
 * Any exception partway through is printed, and the row keeps whatever was set before it, which
 * may include values from a recycled item.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseAdapter<WareBean> {
    public HistoryAdapter(int layoutResId, @Nullable List<WareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, WareBean item) {
        super.convert(helper, item);
        try {
            int position = helper.getLayoutPosition();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only position 0 gets a top margin, and every row has a 10 px bottom margin as its
            // separator.
            if (position == 0) layoutParams.topMargin = 10;
            layoutParams.bottomMargin = 10;

            // item
            View itemView = helper.getView(R.id.recyc_history_layout);
            itemView.setLayoutParams(layoutParams);
            itemView.setPadding(20, 10, 20, 10);

            // The thumbnail side is twice the app icon size.
            int thumbSize = CommonUtils.getAppIconSize(BaseApplication.getAppContext()) * 2;

            // 图片
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            imgLayoutParams.setMargins(0, 0, 15, 0);
            ImageView imageView = helper.getView(R.id.recyc_history_img);
            imageView.setLayoutParams(imgLayoutParams);
            ImageLoader.loadListImage(getContext(), item.getSicon(), imageView);

            //标题
            String name = "[icon] " + item.getSname();
            SpannableString title = new SpannableString(name);
            int resId = item.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall;
            Drawable drawable = getContext().getResources().getDrawable(resId);
            // 对icon图片进行处理
            drawable.setBounds(0, 0, 40, 40);
            // The six-character placeholder is replaced by the 40 px badge, and the space after it
            // separates badge and name.
            title.setSpan(new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.recyc_history_name, title);

            //价格
            float endPrice = MoneyFormat.subtract(item.getSprice(), item.getCoupon());
            String priceText = "券后价 " + MoneyFormat.format(endPrice);
            SpannableString price = new SpannableString(priceText);
            // The 17 dp size starts at index 3, the space after the three-character label, so only
            // the amount is enlarged.
            price.setSpan(new AbsoluteSizeSpan(17, true), 3, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.recyc_history_price, price);

            //原价
            String sprice = "原价:" + MoneyFormat.format(item.getSyprice());
            TextView spriceView = helper.getView(R.id.recyc_history_sprice);
            // setPaintFlags replaces the whole flag set, leaving strike-through as the only paint
            // flag on this view.
            spriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            spriceView.setText(sprice);

            //销量
            helper.setText(R.id.recyc_history_sales, "月销" + item.getSales() + "件");

            //优惠券
            if (item.getCoupon() <= 0) {
                // INVISIBLE keeps the coupon area's space, so every row keeps the same layout.
                helper.getView(R.id.recyc_history_coupon_layout).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.recyc_history_coupon_layout).setVisibility(View.VISIBLE);
                helper.setText(R.id.recyc_history_coupon, MoneyFormat.format(item.getCoupon()) + "元");
            }

            // 删除记录
            helper.setText(R.id.recyc_history_cancel, "删除记录");
            helper.addOnClickListener(R.id.recyc_history_cancel);

        } catch (Exception e) {
            // The exception is only printed. The bind is not retried, and nothing is reported to
            // the caller.
            e.printStackTrace();
        }

    }
}

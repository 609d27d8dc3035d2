/*
 * Binds each WareBean into a favourites list row. It sizes the row and the thumbnail, loads the
 * image and puts one of two badge drawables, picked by mtype, in front of the name. It then builds
 * one styled price line and shows sales and an optional coupon badge. Share and cancel taps are
 * only registered here with addOnClickListener, so the adapter's owner must handle those child
 * clicks. All sizes are raw pixels except the price text size, which is in dp.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class CollectionAdapter extends BaseAdapter<WareBean> {
    public CollectionAdapter(int layoutResId, @Nullable List<WareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, WareBean item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a top margin. Every row has a 10 px bottom margin, which acts as
        // the gap between rows.
        if (position == 0) layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 10;

        // item
        View itemView = helper.getView(R.id.recyc_collection_item);
        itemView.setLayoutParams(layoutParams);
        itemView.setPadding(20, 10, 20, 10);

        // The thumbnail is a square twice the app icon size; for example, an icon size of 72 gives
        // 144 px.
        int thumbSize = CommonUtils.getAppIconSize(BaseApplication.getAppContext()) * 2;

        // 图片
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
        imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        imgLayoutParams.setMargins(0, 0, 15, 0);
        ImageView imageView = helper.getView(R.id.recyc_collection_image);
        imageView.setLayoutParams(imgLayoutParams);
        ImageLoader.loadListImage(getContext(), item.getSicon(), imageView);

        //标题
        String name = "[icon] " + item.getSname();
        SpannableString title = new SpannableString(name);
        // An mtype of 0 selects one badge, and any other value selects the other.
        int resId = item.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall;
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // 对icon图片进行处理
        drawable.setBounds(0, 0, 40, 40);
        // The badge, given fixed 40 px bounds above, replaces the six characters of the "[icon]"
        // placeholder, and the space after it stays as a gap before the name.
        title.setSpan(new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.recyc_collection_name, title);

        //价格
        int color = getContext().getResources().getColor(R.color.theme);
        float coupon = item.getCoupon();
        float sprice = item.getSprice();
        float endPrice = MoneyFormat.subtract(sprice, coupon);
        // With a coupon, the prefix carries the post-coupon amount: sprice 50 and coupon 10 give
        // MoneyFormat.format of the subtract result, followed by two spaces. With no coupon, the
        // prefix holds only the label and no amount.
        String prefix = coupon <= 0 ? " 现价 " : "券后价 " + MoneyFormat.format(endPrice) + "  ";

        SpannableStringBuilder priceText = new SpannableStringBuilder();
        priceText.append(prefix);
        priceText.setSpan(new ForegroundColorSpan(color), 0, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The theme colour covers the whole prefix, but the 17 dp size starts at index 3, so it
        // skips the first three characters in either prefix form.
        priceText.setSpan(new AbsoluteSizeSpan(17, true), 3, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The reference shows the current price when a coupon exists and the syprice value
        // otherwise.
        String reference = coupon > 0 ? "现价:￥" + MoneyFormat.format(item.getSprice()) : "原价:￥" + MoneyFormat.format(item.getSyprice());
        priceText.append(reference);
        // The strike-through starts exactly at prefix.length(), so only the appended reference
        // text is struck. EXCLUSIVE_INCLUSIVE would also stretch it over any text appended later.
        priceText.setSpan(new StrikethroughSpan(), prefix.length(), priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        helper.setText(R.id.recyc_collection_price, priceText);

        //销量
        helper.setText(R.id.recyc_collection_sales, "月销" + item.getSales() + "件");

        //优惠券
        if (item.getCoupon() <= 0) {
            // INVISIBLE rather than GONE keeps the coupon area's space, so rows with and without
            // coupons keep the same layout.
            helper.getView(R.id.recyc_collection_coupon_layout).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.recyc_collection_coupon_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.recyc_collection_coupon, MoneyFormat.format(item.getCoupon()) + "元");
        }

        // 分享
        helper.setText(R.id.recyc_collection_share, "分享");
        helper.addOnClickListener(R.id.recyc_collection_share);

        // 取消收藏
        helper.setText(R.id.recyc_collection_cancel, "取消收藏");
        helper.addOnClickListener(R.id.recyc_collection_cancel);
    }
}

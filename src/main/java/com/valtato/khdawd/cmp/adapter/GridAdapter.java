/*
 * Binds each WareBean into a two-column grid cell whose margins alternate by position parity. The
 * cell holds a banner image half the screen width tall, a badged title, a price line, a struck
 * reference price, sales, an optional coupon and an optional rebate label. The whole cell is
 * registered for child clicks. Screen width is read once in the constructor, and the badge size
 * comes from the inherited itemWidth field.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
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

public class GridAdapter extends BaseAdapter<WareBean> {

    private int screenWidth;

    public GridAdapter(int layoutResId, @Nullable List<WareBean> data) {
        super(layoutResId, data);
        screenWidth = BaseApplication.getScreenWidth();
    }

    @Override
    protected void convert(RecyclerViewHolder helper, WareBean item) {
        super.convert(helper, item);
        // The header count is added before the parity test, so a change in header count flips
        // which cells get the wider left margin.
        int position = helper.getLayoutPosition() + getHeaderLayoutCount();

        int badgeSize = itemWidth / 3;
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Even positions get 16 px on the left and 8 px on the right, and odd ones the reverse.
        // That gives 16 px at each outer edge and a combined 16 px gutter between the two columns.
        if (position % 2 == 0) {
            cellParams.leftMargin = 16;
            cellParams.rightMargin = 8;
        } else {
            cellParams.leftMargin = 8;
            cellParams.rightMargin = 16;
        }
        cellParams.topMargin = 16;

        //item
        helper.setLayoutParams(R.id.list_grid_item, cellParams);
        helper.addOnClickListener(R.id.list_grid_item);
        helper.setBackgroundCorner(R.id.list_grid_item, 15);

        //图片
        int imageHeight = screenWidth / 2;
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        ImageView imageView = helper.getView(R.id.list_grid_img);
        imageView.setLayoutParams(imgLayoutParams);

        ImageLoader.loadCornerImage(getContext(), item.getSicon(), true, true, false, false, imageView);

        //标题
        String name = "[icon] " + item.getSname();
        SpannableString title = new SpannableString(name);
        int resId = item.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall;
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // 对icon图片进行处理
        drawable.setBounds(0, 0, badgeSize, badgeSize);
        // The badge replaces the six-character "[icon]" placeholder and is a square a third of
        // itemWidth on each side.
        title.setSpan(new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, "[icon]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.list_grid_name, title);

        //价格
        String price = item.getCoupon() > 0 ?
                "券后 ￥" + MoneyFormat.format(MoneyFormat.subtract(item.getSprice(), item.getCoupon())) :
                "现价 ￥" + MoneyFormat.format(item.getSprice());
        // Both price forms begin with exactly four characters: two label characters, a space and
        // the currency sign. The 10 dp span over indices 0 to 4 shrinks that prefix and leaves the
        // amount at the view's own size.
        Spannable priceText = new SpannableString(price);
        priceText.setSpan(new AbsoluteSizeSpan(10, true), 0,
                4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.list_grid_price, priceText);

        //优惠券
        if (item.getCoupon() <= 0) {
            // INVISIBLE keeps the coupon area's space, so cells line up whether or not they have a
            // coupon.
            helper.getView(R.id.list_grid_coupon_layout).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.list_grid_coupon_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.list_grid_coupon, MoneyFormat.format(item.getCoupon()) + "元");
        }

        //原价
        String sprice = item.getCoupon() > 0 ? "现价:" + MoneyFormat.format(item.getSprice()) : "原价:" + MoneyFormat.format(item.getSyprice());
        // The struck reference shows the current price when a coupon exists and syprice otherwise,
        // matching the price line's choice.
        helper.setText(R.id.list_grid_sprice, sprice);
        TextView spriceView = helper.getView(R.id.list_grid_sprice);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed along with
        // strike-through to keep it on.
        spriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //销量
        helper.setText(R.id.list_grid_sales, "月销" + item.getSales() + "件");

        //返利金额
        if (CommonUtils.isEarningEnabled() && item.getFcode() > 0) {
            String amount = CommonUtils.formatFenAsYuan(item.getFcode());
            String desc = mContext.getResources().getString(R.string.fanli_hint, "￥" + amount);
            helper.getView(R.id.list_grid_fanli).setVisibility(View.VISIBLE);
            helper.setText(R.id.list_grid_fanli, desc);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8);
            background.setColor(mContext.getResources().getColor(R.color.pink));
            // An alpha of 30 out of 255 leaves only a faint pink tint behind the label.
            background.setAlpha(30);
            helper.getView(R.id.list_grid_fanli).setBackground(background);
        } else {
            helper.getView(R.id.list_grid_fanli).setVisibility(View.GONE);
        }
    }
}

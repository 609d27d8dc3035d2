/*
 * Binds WareBean items into fixed-width product cards with a square image, name, price after
 * coupon, struck original price, an outlined coupon tag and an optional fanli tag. Card width and
 * image side share one value, 2.5 × itemWidth. The margins depend only on the layout position.
 */
package com.valtato.khdawd.main.adapter;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;
import com.valtato.khdawd.main.R;

import java.util.List;

public class JxHotAdapter extends BaseAdapter<WareBean> {

    public JxHotAdapter(int layoutResId, @Nullable List<WareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, WareBean bean) {
        super.convert(helper, bean);
        // The raw layout position decides the margins, with no header or footer count added.
        int position = helper.getLayoutPosition();
        // itemWidth 100 gives 250 px cards and 250 × 250 px images.
        int innerWidth = (int) (itemWidth * 2.5);
        LinearLayout item = helper.getView(R.id.jx_hot_item);
        // New params are built on each bind, so a recycled view that once sat at position 0 loses
        // its left margin when bound elsewhere.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(innerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only position 0 adds a left margin of 20, on top of the right margin of 20 that every
        // card gets.
        if (position == 0) {
            lp.leftMargin = 20;
        }
        lp.rightMargin = 20;
        item.setLayoutParams(lp);
        helper.addOnClickListener(R.id.jx_hot_item);

        ImageView imageView = helper.getView(R.id.jx_hot_img);
        ViewGroup.LayoutParams ivParams = new LinearLayout.LayoutParams(innerWidth, innerWidth);
        imageView.setLayoutParams(ivParams);
        ImageLoader.load(getContext(), bean.getSicon(), imageView);

        helper.setText(R.id.jx_hot_name, bean.getSname());

        float sprice = bean.getSprice();
        float coupon = bean.getCoupon();
        // The price after coupon comes from MoneyFormat.subtract(sprice, coupon), not from the
        // bean.
        float price = MoneyFormat.subtract(sprice, coupon);

        TextView tvPrice = helper.getView(R.id.jx_hot_price);
        SpannableString ssPrice = new SpannableString("￥" + MoneyFormat.format(price));
        // Only the ￥ sign is set to 9 dp.
        AbsoluteSizeSpan spanPrice = new AbsoluteSizeSpan(9, true);
        ssPrice.setSpan(spanPrice, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ssPrice);

        TextView tvSprice = helper.getView(R.id.jx_hot_sprice);
        tvSprice.setText("原价:" + MoneyFormat.format(sprice));
        tvSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        TextView tv = helper.getView(R.id.jx_hot_coupon);
        tv.setText("  " + MoneyFormat.format(coupon) + "元券  ");
        GradientDrawable tipDrawable = new GradientDrawable();
        // The coupon tag is an outline only: a 3 px yellowb stroke with corner radius 8 and no
        // fill color.
        tipDrawable.setStroke(3, getContext().getResources().getColor(R.color.yellowb));
        tipDrawable.setCornerRadius(8);
        tv.setBackground(tipDrawable);

        // The fanli tag needs isEarningEnabled() to be true and fcode > 0. Otherwise the view is
        // set to GONE.
        boolean withFanli = CommonUtils.isEarningEnabled() && bean.getFcode() > 0;
        if (withFanli) {
            String fanli = CommonUtils.formatFenAsYuan(bean.getFcode());
            // fcode goes through formatFenAsYuan and is inserted after a ￥ sign into fanli_hint.
            String fanliString = getContext().getResources().getString(R.string.fanli_hint, "￥" + fanli);
            helper.getView(R.id.jx_hot_fanli).setVisibility(View.VISIBLE);
            helper.setText(R.id.jx_hot_fanli, "  " + fanliString + "  ");
            GradientDrawable fanliDrawable = new GradientDrawable();
            fanliDrawable.setCornerRadius(8);
            fanliDrawable.setColor(getContext().getResources().getColor(R.color.pink));
            fanliDrawable.setAlpha(30);
            helper.getView(R.id.jx_hot_fanli).setBackground(fanliDrawable);
        } else {
            helper.getView(R.id.jx_hot_fanli).setVisibility(View.GONE);
        }
    }
}

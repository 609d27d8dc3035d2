/*
 * Binds WareBean items into product cards with a square image, name, price after coupon, struck
 * original price, buyer count, coupon text and an optional fanli tag. Unlike the JxAdapter and
 * JxHotAdapter cards, it sets no margins or card background, only the image size.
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

public class JxGoodAdapter extends BaseAdapter<WareBean> {

    public JxGoodAdapter(int layoutResId, @Nullable List<WareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, WareBean bean) {
        super.convert(helper, bean);

        // Clicks on the whole card go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.jx_good_item);

        // The image side is 2.5 × itemWidth truncated to int, so itemWidth 101 gives 252 px.
        int imgWidth = (int) (itemWidth * 2.5);

        ImageView imageView = helper.getView(R.id.jx_good_img);
        ViewGroup.LayoutParams ivParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        imageView.setLayoutParams(ivParams);
        ImageLoader.load(getContext(), bean.getSicon(), imageView);

        helper.setText(R.id.jx_good_name, bean.getSname());

        float sprice = bean.getSprice();
        float coupon = bean.getCoupon();
        // The shown price is computed, not read: MoneyFormat.subtract(sprice, coupon), so an item
        // at 39.9 with a 10 coupon shows about 29.9.
        float price = MoneyFormat.subtract(sprice, coupon);

        TextView tvPrice = helper.getView(R.id.jx_good_price);

        SpannableString ssPrice = new SpannableString("￥" + MoneyFormat.format(price));
        AbsoluteSizeSpan spanPrice = new AbsoluteSizeSpan(22, true);
        // Here the span covers the digits, from index 1 to the end, at 22 dp, and the ￥ sign keeps
        // the view's size. JxAdapter and JxHotAdapter size only the sign.
        ssPrice.setSpan(spanPrice, 1, ssPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ssPrice);

        TextView tvSprice = helper.getView(R.id.jx_good_sprice);
        tvSprice.setText("原价:" + MoneyFormat.format(sprice));
        tvSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        helper.setText(R.id.jx_good_sale, bean.getSales() + "人已购买");

        // The coupon text is padded with two spaces on each side, like the fanli tag.
        helper.setText(R.id.jx_good_coupon, "  " + MoneyFormat.format(coupon) + "元券  ");

        // Same fanli rule as the other cards: isEarningEnabled() must be true and fcode > 0. This
        // tag has rounded corners, radius 8.
        boolean withFanli = CommonUtils.isEarningEnabled() && bean.getFcode() > 0;
        if (withFanli) {
            String fanli = CommonUtils.formatFenAsYuan(bean.getFcode());
            String fanliString = getContext().getResources().getString(R.string.fanli_hint, "￥" + fanli);
            helper.getView(R.id.jx_good_fanli).setVisibility(View.VISIBLE);
            helper.setText(R.id.jx_good_fanli, "  " + fanliString + "  ");
            GradientDrawable fanliDrawable = new GradientDrawable();
            fanliDrawable.setCornerRadius(8);
            fanliDrawable.setColor(getContext().getResources().getColor(R.color.pink));
            fanliDrawable.setAlpha(30);
            helper.getView(R.id.jx_good_fanli).setBackground(fanliDrawable);
        } else {
            helper.getView(R.id.jx_good_fanli).setVisibility(View.GONE);
        }
    }
}

/*
 * Binds GuessLikeBean items into cards for a two-column grid. Each card has a white rounded
 * background, an image half the screen width tall, a title led by a shop-type icon, the price, the
 * struck original price, a sales count, a coupon and an optional fanli tag. Each bind builds new
 * layout params and backgrounds, so recycled views carry none of these over. itemWidth and
 * getContext come from BaseAdapter.
 */
package com.valtato.khdawd.main.adapter;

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

import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.GuessLikeBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;
import com.valtato.khdawd.main.R;

import java.util.List;

public class JxAdapter extends BaseAdapter<GuessLikeBean> {

    /**
     * Read once when the adapter is created and used for the image height.
     */
    private int screenWidth = BaseApplication.getScreenWidth();

    public JxAdapter(int layoutResId, @Nullable List<GuessLikeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, GuessLikeBean bean) {
        super.convert(helper, bean);
        // Header and footer counts are added before the parity test that picks the side margins.
        // Layout position 3 with one header and no footer gives 4, which is even, so the margins
        // are 20 left and 10 right; 5 would give 10 left and 20 right.
        int pos = helper.getLayoutPosition() + getHeaderLayoutCount() + getFooterLayoutCount();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos % 2 == 0) {
            lp.leftMargin = 20;
            lp.rightMargin = 10;
        } else {
            lp.leftMargin = 10;
            lp.rightMargin = 20;
        }
        lp.topMargin = 20;
        LinearLayout item = helper.getView(R.id.jx_list_item);
        item.setLayoutParams(lp);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getContext().getResources().getColor(R.color.white));
        drawable.setCornerRadius(15.0f);
        item.setBackground(drawable);
        helper.addOnClickListener(R.id.jx_list_item);

        ImageView imageView = helper.getView(R.id.jx_list_img);
        // The image fills the card width and is half the screen width tall, e.g. 540 px on a 1080
        // px screen.
        ViewGroup.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenWidth / 2);
        imageView.setLayoutParams(ivParams);

        ImageLoader.loadCornerImage(getContext(), bean.getPict_url(), true, true, false, false, imageView);

        // The icon span below covers the first of the two spaces; the second keeps a gap before
        // the title.
        String goodName = "  " + bean.getTao_title();

        TextView tv = helper.getView(R.id.jx_list_name);

        SpannableString ss = new SpannableString(goodName);
        Drawable dr = null;
        // user_type 0 uses the taobao icon; any other value uses tmall.
        if (bean.getUser_type() == 0) {
            dr = getContext().getResources().getDrawable(R.mipmap.taobao);
        } else {
            dr = getContext().getResources().getDrawable(R.mipmap.tmall);
        }
        // The icon is a square itemWidth / 3 wide, using integer division.
        dr.setBounds(0, 0, itemWidth / 3, itemWidth / 3);
        CenterImageSpan span = new CenterImageSpan(dr, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

        float coupon = bean.getCoupon_info_money();
        float price = bean.getQuanhou_jiage();
        // The struck-through original price is read from getSize().
        float sprice = bean.getSize();
        TextView tvPrice = helper.getView(R.id.jx_list_price);

        SpannableString ssPrice = new SpannableString("￥" + MoneyFormat.format(price));
        // Only the ￥ sign at index 0 is drawn at 10 dp; the digits keep the view's own size.
        AbsoluteSizeSpan spanPrice = new AbsoluteSizeSpan(10, true);
        ssPrice.setSpan(spanPrice, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ssPrice);

        TextView tvSprice = helper.getView(R.id.jx_list_sprice);
        tvSprice.setText("原价:" + MoneyFormat.format(sprice));
        tvSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        helper.setText(R.id.jx_list_sale, "已售 " + bean.getVolume());

        helper.setText(R.id.jx_list_coupon, "  " + MoneyFormat.format(coupon) + "元券  ");

        // The fanli tag appears only when isEarningEnabled() is true and fcode > 0. Its pink
        // background is drawn at alpha 30 of 255.
        boolean withFanli = CommonUtils.isEarningEnabled() && bean.getFcode() > 0;
        if (withFanli) {
            String fanli = CommonUtils.formatFenAsYuan(bean.getFcode());
            // fcode is formatted by formatFenAsYuan and inserted after a ￥ sign into the
            // fanli_hint string. Two spaces pad each side.
            String fanliString = getContext().getResources().getString(R.string.fanli_hint, "￥" + fanli);
            helper.getView(R.id.jx_list_fanli).setVisibility(View.VISIBLE);
            helper.setText(R.id.jx_list_fanli, "  " + fanliString + "  ");
            GradientDrawable fanliDrawable = new GradientDrawable();
            fanliDrawable.setColor(getContext().getResources().getColor(R.color.pink));
            fanliDrawable.setAlpha(30);
            helper.getView(R.id.jx_list_fanli).setBackground(fanliDrawable);
        } else {
            helper.getView(R.id.jx_list_fanli).setVisibility(View.GONE);
        }
    }
}

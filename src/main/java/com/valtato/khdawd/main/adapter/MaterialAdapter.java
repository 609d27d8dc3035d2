/*
 * Binds one TbMaterielBean to a grid card. On every bind it resets the card's margins and image
 * height, loads the picture, prefixes the title with an icon span and fills the price,
 * original-price, sales and coupon texts. A rebate label appears only when earning is on and the
 * bean has a positive fcode. Everything is set on each convert call, so recycled holders carry
 * nothing over from the previous item.
 */
package com.valtato.khdawd.main.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.TbMaterielBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;
import com.valtato.khdawd.main.R;

import java.util.List;

/**
 * Grid card for TbMaterielBean: the price shown is zk_final_price minus the coupon. A tap on the
 * card is a child click.
 */
public class MaterialAdapter extends BaseAdapter<TbMaterielBean> {

    /**
     * Read once per adapter; the image is half this tall, so 1080 gives 540 px.
     */
    private int screenWidth = BaseApplication.getScreenWidth();

    public MaterialAdapter(int layoutResId, @Nullable List<TbMaterielBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, TbMaterielBean bean) {
        super.convert(helper, bean);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in raw pixels, not density-independent units.
        lp.setMargins(10, 20, 10, 0);
        helper.setLayoutParams(R.id.mat_item, lp);
        // Registers the card as a child-click target, so the host's OnItemChildClickListener
        // receives taps on it.
        helper.addOnClickListener(R.id.mat_item);

        ImageView imageView = helper.getView(R.id.mat_item_img);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2));
        ImageLoader.load(getContext(), bean.getPict_url(), imageView);

        // user_type 0 is taobao, any other value tmall; the icon covers the first space.
        SpannableString ss = new SpannableString("  " + bean.getTitle());
        Drawable dr = getContext().getResources().getDrawable(bean.getUser_type() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
        // The icon is a square with sides a third of itemWidth.
        dr.setBounds(0, 0, itemWidth / 3, itemWidth / 3);
        // The span covers only index 0, so the second space stays as a gap between the icon and
        // the title.
        ss.setSpan(new CenterImageSpan(dr, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.mat_item_name, ss);

        float sprice = bean.getZk_final_price();
        float coupon = bean.getCoupon_amount();
        // The coupon is subtracted before formatting; a price of 39.9 with a coupon of 10 gives
        // 29.9, which MoneyFormat then formats.
        helper.setText(R.id.mat_item_price, "￥" + MoneyFormat.format(MoneyFormat.subtract(sprice, coupon)));
        TextView tvSprice = helper.getView(R.id.mat_item_sprice);
        tvSprice.setText("原价:" + MoneyFormat.format(sprice));
        // The strike-through marks the 原价 text as the old price.
        tvSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.mat_item_sale, "已售 " + bean.getVolume());
        helper.setText(R.id.mat_item_coupon, "  " + MoneyFormat.format(coupon) + "元券  ");

        // Both branches set the visibility, which recycled views need. GONE makes the hidden label
        // take no space.
        if (CommonUtils.isEarningEnabled() && bean.getFcode() > 0) {
            // fcode goes through formatFenAsYuan and is then put into the fanli_hint string after
            // a ￥ sign.
            String fanli = CommonUtils.formatFenAsYuan(bean.getFcode());
            helper.setText(R.id.mat_item_fanli, "  " + getContext().getResources().getString(R.string.fanli_hint, "￥" + fanli) + "  ");
            GradientDrawable fanliDrawable = new GradientDrawable();
            fanliDrawable.setCornerRadius(8);
            fanliDrawable.setColor(getContext().getResources().getColor(R.color.pink));
            // An alpha of 30 out of 255 makes the pink background a faint tint behind the label,
            // with corners rounded by 8 px.
            fanliDrawable.setAlpha(30);
            helper.getView(R.id.mat_item_fanli).setBackground(fanliDrawable);
            helper.getView(R.id.mat_item_fanli).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.mat_item_fanli).setVisibility(View.GONE);
        }
    }
}

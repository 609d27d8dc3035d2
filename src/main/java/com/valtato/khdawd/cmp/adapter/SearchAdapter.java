/*
 * Binds each SearchBean to a card in a two-column result grid. Each card has alternating side
 * margins, a header image, a title prefixed with a store badge, a price line that switches between
 * coupon and plain price, a struck-through reference price, sales, a shop name and an optional
 * rebate tag. The price label, the coupon block and the reference price each test getCoupon() > 0
 * separately, so all three switch together. The rebate tag depends on both the global
 * isEarningEnabled switch and the item's fcode.
 */
package com.valtato.khdawd.cmp.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：搜索结果显示适配器</p>
 */
public class SearchAdapter extends BaseAdapter<SearchBean> {

    public SearchAdapter(int layoutResId, @Nullable List<SearchBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, SearchBean item) {
        super.convert(helper, item);
        // The title badge is a third of the itemWidth field.
        final int badgeSize = itemWidth /3;
        //设置Item Layout
        int position = helper.getLayoutPosition() + getHeaderLayoutCount();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // Even positions get 16 px on the left and 8 px on the right, and odd ones mirror that.
        // Two neighbouring cards therefore leave a 16 px gap between them, matching the 16 px
        // outer edges.
        if(position % 2 == 0) {    //偶数  配置左边距离
            params.leftMargin = 16;
            params.rightMargin = 8;
        } else {                //奇数
            params.leftMargin = 8;
            params.rightMargin = 16;
        }
        params.topMargin = 16;
        helper.setLayoutParams(R.id.srh_list_item, params);
        helper.setBackgroundCorner(R.id.srh_list_item, 15F);
        //添加Item Listener
        helper.addOnClickListener(R.id.srh_list_item);
        //配置位置
        int screenWidth = BaseApplication.getScreenWidth();
        // The image height is half the screen width, e.g. 540 for 1080.
        int imageHeight = screenWidth /2;
        //显示图片
        ImageView icon = helper.getView(R.id.srh_list_img);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(MATCH_PARENT, imageHeight);
        icon.setLayoutParams(imgParams);
        String imageUrl = item.getWhite_image();
        // Falls back to pict_url when white_image is empty.
        if (TextUtils.isEmpty(imageUrl)){
            imageUrl = item.getPict_url();
        }
        ImageLoader.loadCornerImage(getContext(), imageUrl, true, true, false, false, icon);
        //显示标题
        String title = "[icon] " + item.getTitle();
        SpannableString spannableString = new SpannableString(title);
        // A user_type of 0 picks the taobao badge, and any other value picks tmall. The drawable
        // is bounded to a badgeSize square before wrapping.
        Drawable drawable = getContext().getResources().getDrawable(item.getUser_type() == 0?R.mipmap.taobao:R.mipmap.tmall);
        drawable.setBounds(0, 0, badgeSize, badgeSize);
        CenterImageSpan imageSpan = new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.srh_list_name, spannableString);
        //显示现价，有优惠券时显示劵后价
        String price = item.getCoupon() > 0
                ? "券后 ￥" + MoneyFormat.format(MoneyFormat.subtract(item.getZk_final_price(), item.getCoupon()))
                : "现价 ￥" + MoneyFormat.format(item.getZk_final_price());
        SpannableString spannablePrice = new SpannableString(price);
        // Both prefixes, "券后 ￥" and "现价 ￥", are four characters long. The 10 dp span therefore
        // shrinks only the label and the currency sign, and the number keeps its normal size.
        spannablePrice.setSpan(new AbsoluteSizeSpan(10, true), 0, 4 ,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setText(R.id.srh_list_price, spannablePrice);
        //显示优惠券金额
        if (item.getCoupon() <= 0) {
            helper.getView(R.id.srh_list_coupon_layout).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.srh_list_coupon_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.srh_list_coupon, MoneyFormat.format(item.getCoupon()) + "元");
        }
        //显示原价
        String sprice = (item.getCoupon() > 0?"现价:":"原价:") + MoneyFormat.format(item.getCoupon() > 0?item.getZk_final_price():item.getReserve_price());
        helper.setText(R.id.srh_list_sprice, sprice);
        //设置原价划线
        ((TextView) helper.getView(R.id.srh_list_sprice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        //显示销量
        helper.setText(R.id.srh_list_sales, "月销售"+item.getVolume()+"件");
        //显示店铺名称
        String shopName = item.getShop_title();
        // The shop title falls back to provcity, then to a fixed placeholder when both are empty.
        if (TextUtils.isEmpty(shopName)) {
            shopName = item.getProvcity();
            if (TextUtils.isEmpty(shopName)) {
                shopName = "店铺:--";
            }
        }
        TextView shop = helper.getView(R.id.srh_list_shop);
        shop.setText(shopName);
        //显示返利信息
        if (!CommonUtils.isEarningEnabled() || item.getFcode() <= 0) {   //无返利
            // The rebate shows only when isEarningEnabled() is true and fcode is positive. GONE
            // removes its space from the layout.
            helper.getView(R.id.srh_list_fanli).setVisibility(View.GONE);
        } else {
            String fanli = CommonUtils.formatFenAsYuan(item.getFcode());
            // The amount, prefixed with a yuan sign, is inserted into the fanli_hint string
            // resource.
            String hint = mContext.getResources().getString(R.string.fanli_hint, "￥"+ fanli);
            helper.setText(R.id.srh_list_fanli, hint);
            GradientDrawable fanliBackground = new GradientDrawable();
            fanliBackground.setCornerRadius(8);
            fanliBackground.setColor(mContext.getResources().getColor(R.color.pink));
            // An alpha of 30 out of 255 is about 12 percent opacity, which gives a faint pink tint
            // behind the rebate text.
            fanliBackground.setAlpha(30);
            helper.getView(R.id.srh_list_fanli).setBackground(fanliBackground);
            helper.getView(R.id.srh_list_fanli).setVisibility(View.VISIBLE);
        }
    }
}

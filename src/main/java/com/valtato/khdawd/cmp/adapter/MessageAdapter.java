/*
 * Binds each MessageBean to a notification row by overriding the base adapter's convert. It sizes
 * the row and its icon, loads the icon through ImageLoader, and builds a coloured price line from
 * the bean's price minus its coupon. It then shows or hides an unread badge from the state field
 * and writes the date. Every bind builds fresh layout params, spans and drawables, so nothing
 * styled for one item is reused for the next apart from inherited values such as itemWidth.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：用户通知提示消息列表 </p>
 */
public class MessageAdapter extends BaseAdapter<MessageBean> {

    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, MessageBean item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();
        // A new params object per bind means rows other than the first get topMargin 0 again, so a
        // recycled first-row view does not keep its extra gap. Margins here are in pixels.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置item
        if (position == 0){
            rowParams.topMargin = 10;
        }
        rowParams.bottomMargin = 10;
        helper.setLayoutParams(R.id.recyc_message_item, rowParams);
        helper.addOnClickListener(R.id.recyc_message_item);
        //加载图片
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // The icon is a square whose side is the inherited itemWidth, with a 5 px gap on its right
        // before the text.
        iconParams.setMargins(0,0,5,0);
        ImageView icon = helper.getView(R.id.recyc_message_icon);
        icon.setLayoutParams(iconParams);
        ImageLoader.loadBitmapImage(getContext(), item.getSicon(), icon);
        //商品名称
        helper.setText(R.id.recyc_message_name, item.getSname());
        //显示价格
        int themeColor = getContext().getResources().getColor(R.color.theme);
        String value = MoneyFormat.format(MoneyFormat.subtract(item.getSprice(), item.getCoupon()));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("券后价:");
        builder.append(value);
        builder.append("元");
        // The theme colour covers the whole text built so far. Because the span end is exclusive,
        // the original price appended below stays in the default colour.
        builder.setSpan(new ForegroundColorSpan(themeColor), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // "券后价:" is four characters, so the 17 dp size covers exactly the price digits: for value
        // "12.50" the span runs from 4 to 9.
        builder.setSpan(new AbsoluteSizeSpan(17, true), 4, 4+value.length() , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" 原价:"+MoneyFormat.format(item.getSyprice())+"元");
        helper.setText(R.id.recyc_message_price, builder);
        //显示信息标识
        TextView unreadFlag = helper.getView(R.id.recyc_message_unread);
        // Only state 0 counts as unread, and the 100 corner radius rounds the badge into a pill.
        // Other states use INVISIBLE, which keeps the badge's space so the row text does not
        // shift.
        if (item.getState() == 0){      //未读
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(100);
            badge.setColor(getContext().getResources().getColor(R.color.theme));
            unreadFlag.setBackground(badge);
            unreadFlag.setVisibility(View.VISIBLE);
        } else {
            unreadFlag.setVisibility(View.INVISIBLE);
        }
        //显示时间
        helper.setText(R.id.recyc_message_date, item.getDate().substring(0, 10));
    }
}

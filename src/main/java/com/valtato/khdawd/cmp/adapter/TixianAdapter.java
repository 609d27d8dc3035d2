/*
 * Binds each ExchargeBean withdrawal record to a striped row showing the time, amount, status text
 * and redemption code, plus a copy button. Row height and button size come from the inherited
 * itemWidth. The copy button registers a click listener on every bind, and the copy itself is left
 * to whatever handles child clicks for this adapter.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.user.ExchargeBean;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：提现记录列表 </p>
 */
public class TixianAdapter extends BaseAdapter<ExchargeBean> {

    public TixianAdapter(int layoutResId, @Nullable List<ExchargeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, ExchargeBean item) {
        super.convert(helper, item);
        //改变背景颜色
        int position = helper.getLayoutPosition();
        // Positions start at 0. Even positions use bgcolor and odd ones white, which gives
        // alternating stripes.
        int bgColor = position % 2 == 0? R.color.bgcolor:R.color.white;
        helper.getView(R.id.tixian_his_item_layout).setBackgroundColor(getContext().getResources().getColor(bgColor));
        //改变布局
        View rowLayout = helper.getView(R.id.tixian_his_item_layout);
        // The row height equals itemWidth in pixels.
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
        //时间
        helper.setText(R.id.tixian_his_item_time, item.getCtime());
        //金额
        helper.setText(R.id.tixian_his_item_money, item.getDmoney());
        //状态
        String statusText = "";
        // Codes other than -1, 0 and 1 leave the status text empty.
        switch (item.getDstatus()){ //0 审核中，1 已打款，-1 未通过
            case -1:
                statusText = "未通过";
                break;
            case 0:
                statusText = "审核中";
                break;
            case 1:
                statusText = "已打款";
                break;
        }
        helper.setText(R.id.tixian_his_item_state, statusText);
        //兑换码
        helper.setText(R.id.tixian_his_item_qcode, item.getQcode());
        //复制兑换码
        TextView copyButton = helper.getView(R.id.tixian_his_item_qcode_copy);
        copyButton.setText("复制");
        // The copy button is itemWidth by 0.4 of it, truncated: itemWidth 100 gives 100 by 40 px.
        // The radius of itemWidth/2, 50 in that example, rounds the ends fully.
        LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth*0.4));
        copyParams.setMargins(10,0,10,0);
        copyButton.setLayoutParams(copyParams);
        GradientDrawable copyBackground = new GradientDrawable();
        copyBackground.setCornerRadius(itemWidth/2);
        copyBackground.setColor(Color.LTGRAY);
        copyButton.setBackground(copyBackground);
        helper.addOnClickListener(R.id.tixian_his_item_qcode_copy);
    }
}

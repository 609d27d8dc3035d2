/*
 * Binds each CopPrize draw record to a row with an image, a title, a time line and an action
 * button. Cash red-envelope prizes are recognised by their exact name. They show the amount, plus
 * a claim button driven by state. Every other prize shows its expiry date and a use button that
 * stays active until that date has passed. Within this method a click listener is added only for
 * the claimable and still-usable variants.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.rotary.CopPrize;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：用户抽奖记录列表 </p>
 */
public class PrizeRecordAdapter extends BaseAdapter<CopPrize> {

    public PrizeRecordAdapter(int layoutResId, @Nullable List<CopPrize> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, CopPrize item) {
        super.convert(helper, item);
        //设置图片
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        coverParams.setMargins(10,10,10,10);
        coverParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView cover = helper.getView(R.id.rot_record_item_img);
        cover.setLayoutParams(coverParams);
        String icon = item.getSicon();
        // Without an icon url the row shows the bundled red-envelope mipmap instead of calling the
        // loader.
        if (TextUtils.isEmpty(icon)) {
            cover.setImageResource(R.mipmap.prize_hb);
        } else {
            ImageLoader.loadImage(getContext(), icon, cover);
        }
        //获奖礼品的名称
        TextView title = helper.getView(R.id.rot_record_item_name);
        TextView time = helper.getView(R.id.rot_record_item_dtime);
        TextView button = helper.getView(R.id.rot_record_item_btn);
        //修改button的样式
        String titleText = item.getSname();
        // The button is 1.5 by 0.5 of itemWidth with integer division, e.g. 150 by 50 px for
        // itemWidth 100. Its corner radius of itemWidth/2 is at least half that height, so the
        // ends are fully round.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(3*itemWidth/2, itemWidth/2);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.setMargins(0,0,20,0);
        button.setLayoutParams(buttonParams);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(itemWidth/2);
        // This compares against the literal name, so a null name throws here. Only that exact text
        // takes the cash path, which prefixes the formatted zk amount in yuan to the title.
        if (titleText.equals("现金红包")){
            titleText = MoneyFormat.format(item.getZk()) + "元" + titleText;
            time.setText(item.getDtime() + " 获得");
            // State 0 means unclaimed. Any other value shows the claimed form: grey and without a
            // click listener.
            if (item.getState() == 0) { //未领取
                button.setText("立即领取");
                buttonBackground.setColor(getContext().getResources().getColor(R.color.redb));
                helper.addOnClickListener(R.id.rot_record_item_btn);
            } else {
                button.setText("已领取");
                buttonBackground.setColor(getContext().getResources().getColor(R.color.gray));
            }
        } else {
            time.setText(item.getEtime() + " 过期");
            //过期时间没到，显示立即使用
            long expireTime = CommonUtils.parseTimeMillis("yyyy-MM-dd", item.getEtime());
            // A zero or negative difference means now is at or before the parsed expiry instant,
            // so the prize is still usable. One millisecond later the row shows as expired.
            if (System.currentTimeMillis() - expireTime <= 0) {
                button.setText("立即使用");
                buttonBackground.setColor(getContext().getResources().getColor(R.color.redb));
                helper.addOnClickListener(R.id.rot_record_item_btn);
            } else {
                button.setText("已过期");
                buttonBackground.setColor(getContext().getResources().getColor(R.color.gray));
            }
        }
        title.setText(titleText);//获奖礼品
        // The background is applied once, after both branches, so each path only has to pick its
        // colour.
        button.setBackground(buttonBackground);
    }
}

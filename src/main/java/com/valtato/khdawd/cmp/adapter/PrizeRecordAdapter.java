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
        LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        aParams.setMargins(10,10,10,10);
        aParams.gravity = Gravity.CENTER_VERTICAL;
        ImageView cover = helper.getView(R.id.rot_record_item_img);
        cover.setLayoutParams(aParams);
        String icon = item.getSicon();
        // Without an icon URL, a local mipmap is shown instead of loading an image.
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
        String btnText = "";
        String title_txt = item.getSname();
        // The button is 1.5 times itemWidth wide and half itemWidth high, e.g. 150x50 for
        // itemWidth 100. The corner radius of itemWidth/2 is at least half that height.
        RelativeLayout.LayoutParams rPrams = new RelativeLayout.LayoutParams(3*itemWidth/2, itemWidth/2);
        rPrams.addRule(RelativeLayout.CENTER_VERTICAL);
        rPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rPrams.setMargins(0,0,20,0);
        button.setLayoutParams(rPrams);
        GradientDrawable bgGrp = new GradientDrawable();
        bgGrp.setCornerRadius(itemWidth/2);
        // A prize titled "现金红包" gets the formatted zk amount in front of its title, and its time
        // line shows when it was obtained. All other prizes show an expiry date instead.
        if (title_txt.equals("现金红包")){
            title_txt = MoneyFormat.format(item.getZk()) + "元" + title_txt;
            time.setText(item.getDtime() + " 获得");
            // Only state 0 gets the click listener. Claimed prizes turn gray and are not
            // clickable.
            if (item.getState() == 0) { //未领取
                btnText = "立即领取";
                button.setText(btnText);
                bgGrp.setColor(getContext().getResources().getColor(R.color.redb));
                helper.addOnClickListener(R.id.rot_record_item_btn);
            } else {
                btnText = "已领取";
                button.setText(btnText);
                bgGrp.setColor(getContext().getResources().getColor(R.color.gray));
            }
        } else {
            time.setText(item.getEtime() + " 过期");
            //过期时间没到，显示立即使用
            long expireTime = CommonUtils.parseTimeMillis("yyyy-MM-dd", item.getEtime());
            // A zero or negative difference means the current time has not passed the parsed
            // expiry, so a prize is still usable at the exact expiry moment.
            if (System.currentTimeMillis() - expireTime <= 0) {
                btnText = "立即使用";
                button.setText(btnText);
                bgGrp.setColor(getContext().getResources().getColor(R.color.redb));
                helper.addOnClickListener(R.id.rot_record_item_btn);
            } else {
                btnText = "已过期";
                button.setText(btnText);
                bgGrp.setColor(getContext().getResources().getColor(R.color.gray));
            }
        }
        title.setText(title_txt);//获奖礼品
        button.setBackground(bgGrp);
    }
}

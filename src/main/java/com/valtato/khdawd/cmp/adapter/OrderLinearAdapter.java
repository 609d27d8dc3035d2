/*
 * Binds each OrderBean to an order row. It sets row margins and padding, loads the product image,
 * and writes the name, order id and paid amount. It then turns the dstatus code into a status
 * label, a colour, and optional points and arrival-time texts. The image, status tag and points
 * tag are all sized from the inherited itemWidth, so changing that field rescales every box in the
 * row together.
 */
package com.valtato.khdawd.cmp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtato.khdawd.cmp.R;
import com.valtato.khdawd.core.base.BaseAdapter;
import com.valtato.khdawd.core.bean.user.OrderBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * <p>描述：订单信息列表 </p>
 */
public class OrderLinearAdapter extends BaseAdapter<OrderBean> {

    public OrderLinearAdapter(int layoutResId, @Nullable List<OrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, OrderBean item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a 10 px top margin. The fresh params make every other row start
        // at 0, and all rows get a 10 px bottom gap.
        if (position == 0){
            rowParams.topMargin = 10;
        }
        rowParams.bottomMargin = 10;
        View rowLayout = helper.getView(R.id.order_list_item_layout);
        rowLayout.setLayoutParams(rowParams);
        rowLayout.setPadding(20,20,20,20);
        //加载图片信息
        int width = (int) (1.5 * itemWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView imageView = helper.getView(R.id.order_list_item_img);
        imageView.setLayoutParams(params);
        ImageLoader.loadBitmapImage(getContext(), item.getSicon(), imageView);
        //产品名称
        helper.setText(R.id.order_list_item_title, item.getSname());
        //平台订单编号
        String oid = item.getOid();
        // Treats an empty id or the literal text "null" as missing and shows a dash placeholder
        // instead.
        if (TextUtils.isEmpty(oid) || oid.equals("null")) {
            oid = "  - -  ";
        }
        helper.setText(R.id.order_list_item_oid, "订单编号:" + oid);
        //订单成交价格
        helper.setText(R.id.order_list_item_price,"成交金额:"+item.getFmoney());
        //订单到账状态
        String statusText = ""; //订单到账状态，文字描述
        String jifenLabel = "";  //积分提示文字
        String jtimeLabel = "";  //时间提示文字
        // Holds a colour resource id, not a colour value. It is resolved with getColor when the
        // tag and the points text are styled.
        int colorValue = 0; //颜色值
        // Only -1, 0 and 1 set values here. For -1 the points text and the arrival-time label stay
        // empty, and the checks below use that to clear those fields.
        switch (item.getDstatus()){ //0 待确认，1 已到账，-1 确认失败，
            case -1:
                colorValue = R.color.grey;
                statusText = "订单失效";
                break;
            case 0:
                colorValue = R.color.yellowb;
                statusText = "即将到账";
                jifenLabel = "预计到账";
                jtimeLabel = "预计到账时间";
                break;
            case 1:
                colorValue = R.color.greenb;
                statusText = "已到账";
                jifenLabel = "已到账";
                jtimeLabel = "到账时间";
                break;
        }
        //显示订单状态
        TextView status = helper.getView(R.id.order_list_item_state);
        status.setText(statusText);
        GradientDrawable statusBackground = new GradientDrawable();
        statusBackground.setCornerRadius(15F);
        // The status tag gets a solid fill in the state colour, while the points tag below gets
        // only an outline in that same colour.
        statusBackground.setColor(getContext().getResources().getColor(colorValue));
        status.setBackground(statusBackground);
        //显示状态相关信息
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(width, itemWidth /2);
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        statusParams.setMargins(0,10,0,10);
        status.setLayoutParams(statusParams);
        //显示积分
        TextView jifen = helper.getView(R.id.order_list_item_jifen);
        // An empty label, which happens for state -1, only clears the text. The text colour,
        // outline and sizing in the other branch are applied only when there is points text to
        // show.
        if (TextUtils.isEmpty(jifenLabel)) {
            jifen.setText("");
        } else {
            jifen.setText(jifenLabel+":"+item.getScode()+"积分");
            jifen.setTextColor(getContext().getResources().getColor(colorValue));
            GradientDrawable jifenBackground = new GradientDrawable();
            jifenBackground.setCornerRadius(15F);
            jifenBackground.setStroke(2, getContext().getResources().getColor(colorValue));
            jifen.setBackground(jifenBackground);
            // The points tag is twice the image width, e.g. 300 by 50 px for itemWidth 100, pinned
            // to the parent's right edge and vertically centred.
            RelativeLayout.LayoutParams jifenParams = new RelativeLayout.LayoutParams(2*width, itemWidth /2);
            jifenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            jifenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            jifenParams.setMargins(0,10,0,10);
            jifen.setLayoutParams(jifenParams);
        }
        //显示时间标签
        helper.setText(R.id.order_list_item_ctime,"创建时间:"+item.getCtime());
        // The arrival time is written only when a label was chosen above, which happens for states
        // 0 and 1; other states clear it.
        if (!TextUtils.isEmpty(jtimeLabel)) {
            helper.setText(R.id.order_list_item_jtime,jtimeLabel+":"+item.getJtime());
        } else {
            helper.setText(R.id.order_list_item_jtime,"");
        }
    }
}

/*
 * Shows one stored message as a goods card: its image, its name and the price after the coupon. It
 * has two buttons that both report to the callback, and a close view that only dismisses. The
 * callback tells the two buttons apart by the tags set in initView.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.bean.MessageBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.MoneyFormat;

/**
 * 功能描述：最新消息弹窗（返回键时展示）
 */
public class MessageDialog extends BaseDialog {

    /**
     * Assigned in initParams during the super constructor, so it keeps no initializer.
     */
    private MessageBean message;

    public MessageDialog(Context context, MessageBean message) {
        super(context, message);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        // params[0] is the MessageBean handed to super. A null message makes initView throw when
        // it reads the icon.
        message = (MessageBean) params[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_message;
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView img = findView(R.id.d_msg_img);
        // loadImage shows the app's placeholder until the icon arrives, and the error image if the
        // load fails.
        ImageLoader.loadImage(getContext(), message.getSicon(), img);
        TextView name = findView(R.id.d_msg_name);
        name.setText(message.getSname());
        TextView price = findView(R.id.d_msg_price);
        // For example, sprice 9.9 and coupon 5 give 4.9, shown as "券后￥4.9  券￥5"; MoneyFormat keeps
        // the decimal digits exact.
        float finalPrice = MoneyFormat.subtract(message.getSprice(), message.getCoupon());
        price.setText("券后￥" + MoneyFormat.format(finalPrice) + "  券￥" + MoneyFormat.format(message.getCoupon()));
        // Tag 1 opens the message's link, tag 0 only records that the user left.
        findView(R.id.d_msg_btn).setTag(1);
        findView(R.id.d_msg_exit).setTag(0);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_msg_btn);
        // Both buttons go to the same callback; only their tags differ.
        bindClick(R.id.d_msg_exit);
        bindDismiss(R.id.d_msg_close);
    }
}

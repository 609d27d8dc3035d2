package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.MoneyFormat;

/**
 * 功能描述：今日好券弹窗
 */
public class DetailDialog extends BaseDialog {

    /**
     * Assigned in initParams during the super constructor, so it keeps no initializer.
     */
    private WareBean ware;

    public DetailDialog(Context context, WareBean ware) {
        super(context, ware);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        ware = (WareBean) params[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_detail;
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
        ImageView img = findView(R.id.d_detail_img);
        ImageLoader.loadImage(getContext(), ware.getSicon(), img);
        TextView name = findView(R.id.d_detail_name);
        name.setText(ware.getSname());
        TextView price = findView(R.id.d_detail_price);
        float finalPrice = MoneyFormat.subtract(ware.getSprice(), ware.getCoupon());
        price.setText("券后￥" + MoneyFormat.format(finalPrice) + "  券￥" + MoneyFormat.format(ware.getCoupon()));
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_detail_btn);
        bindDismiss(R.id.d_detail_close);
    }
}

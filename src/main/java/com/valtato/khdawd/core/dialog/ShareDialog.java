/*
 * Bottom sheet a third of the screen tall and full width, offering five share options and a cancel
 * row. Each option is a text view with its icon on top, sized to baseUnit, and carries an index
 * tag from 0 to 4. Taps on the options go to callback.onClick, and cancel only dismisses.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

public class ShareDialog extends BaseDialog {

    private TextView tokenView, linkView, wechatView, qqView, saveView, cancelView;

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_share;
    }

    @Override
    protected int getWidth() {
        return screenWidth;
    }

    @Override
    protected int getHeight() {
        return screenHeight / 3;
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        bindDismiss(R.id.dialog_share_cancel);
        bindClick(R.id.dialog_share_token);
        bindClick(R.id.dialog_share_link);
        bindClick(R.id.dialog_share_wechat);
        bindClick(R.id.dialog_share_qq);
        bindClick(R.id.dialog_share_save);
    }

    @Override
    protected void initView() {
        super.initView();
        tokenView = findView(R.id.dialog_share_token);
        // The tags 0 to 4 let whoever handles callback.onClick(view) tell the five options apart
        // with getTag().
        tokenView.setTag(0);
        setIconText(tokenView, "复制淘口令", R.mipmap.ic_share_token, baseUnit);

        linkView = findView(R.id.dialog_share_link);
        linkView.setTag(1);
        setIconText(linkView, "复制链接", R.mipmap.ic_share_link, baseUnit);

        wechatView = findView(R.id.dialog_share_wechat);
        wechatView.setTag(2);
        setIconText(wechatView, "微信好友", R.mipmap.ic_share_wechat, baseUnit);

        qqView = findView(R.id.dialog_share_qq);
        qqView.setTag(3);
        setIconText(qqView, "QQ好友", R.mipmap.ic_share_qq, baseUnit);

        saveView = findView(R.id.dialog_share_save);
        saveView.setTag(4);
        setIconText(saveView, "保存图片", R.mipmap.ic_share_save, baseUnit);

        cancelView = findView(R.id.dialog_share_cancel);
        // The cancel row fills the width and is exactly baseUnit tall.
        cancelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, baseUnit));
    }

    /**
     * Callers pass baseUnit as iconSize.
     */
    private void setIconText(TextView textView, String text, int resId, int iconSize) {
        // The deprecated single-argument getDrawable uses the context's current theme implicitly.
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the bounds as given, so they must be set to size the icon to
        // iconSize square.
        drawable.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(null, drawable, null, null);
        // The gap between the icon and the text is 15 raw pixels.
        textView.setCompoundDrawablePadding(15);
        textView.setText(text);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}

/*
 * A confirmation dialog that shows one message, 80% of the screen wide and as tall as its content.
 * The message reaches initParams as params[0] from the constructor and is written into the text
 * view in initView.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：确认弹窗
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * Assigned in initParams during the super constructor, so it keeps no initializer.
     */
    private String message;

    public ConfirmDialog(Context context, String message) {
        super(context, message);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        // params[0] is the message handed to super; anything other than a String here throws
        // ClassCastException.
        message = (String) params[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_confirm;
    }

    @Override
    protected int getWidth() {
        // For example, a 1080 px wide screen gives an 864 px dialog; the cast drops any fraction.
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView msg = findView(R.id.d_confirm_msg);
        msg.setText(message);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // Sure goes to callback.onClick, and cancel dismisses.
        bindClick(R.id.d_confirm_sure);
        bindDismiss(R.id.d_confirm_cancel);
    }
}

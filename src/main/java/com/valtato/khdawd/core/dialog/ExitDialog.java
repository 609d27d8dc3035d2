/*
 * Builds a fixed layout 80% of the screen wide and wires its two buttons. Agree is handled here in
 * initView; quit is left to the caller's callback through bindClick.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.helper.StringResUtils;

/**
 * 功能描述：用户协议弹窗
 * Agreeing stores "user_argument" and closes it. The quit button goes to callback.onClick. Back and
 * outside touches do not close it.
 */
public class ExitDialog extends BaseDialog {

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_exit;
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
        findView(R.id.d_exit_agree).setOnClickListener(v -> {
            // StringResUtils writes with apply, so the flag is in memory at once and reaches disk
            // later; a getBoolean right after already sees true.
            StringResUtils.put(getContext(), "user_argument", true);
            cancelDialog();
        });
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_exit_quit);
    }
}

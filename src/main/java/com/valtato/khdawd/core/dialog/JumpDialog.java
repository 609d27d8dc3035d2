/*
 * An update prompt 80% of the screen wide: the update button reports to the callback and the close
 * view dismisses it. setOptional needs the dialog to exist before it can change the back and
 * outside-touch settings.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：版本更新弹窗
 * The update button goes to callback.onClick. Only an optional update can be closed.
 */
public class JumpDialog extends BaseDialog {

    public JumpDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_jump;
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Optional: the close view, back and outside touches close it. Forced: none of them.
     */
    public void setOptional(boolean optional) {
        // GONE removes the close view from the layout, so a forced update leaves no gap where it
        // stood.
        findView(R.id.d_jump_close).setVisibility(optional ? View.VISIBLE : View.GONE);
        // While dialog is still null, only the close view changes, and back and outside touches
        // keep whatever setting they had.
        if (dialog != null) {
            dialog.setBackCancelable(optional);
            dialog.setOutsideCancelable(optional);
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_jump_btn);
        bindDismiss(R.id.d_jump_close);
    }
}

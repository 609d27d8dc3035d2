/*
 * Full-screen dialog with a square background at 70% of the screen width, a button pinned to its
 * bottom center and a close icon below it. The button reports taps to callback and the close icon
 * dismisses.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

public class RotaryLoginDialog extends BaseDialog {

    public RotaryLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getWidth() {
        return screenWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_rotary_login;
    }

    @Override
    protected int getHeight() {
        return screenHeight;
    }

    @Override
    protected void initView() {
        super.initView();
        // With screenWidth 1080, bgSize is 756, so the button is 252 by 84.
        int bgSize = (int) (screenWidth * 0.7);

        RelativeLayout bg = findView(R.id.d_rot_login_bg);
        LinearLayout.LayoutParams bgLayoutParams = new LinearLayout.LayoutParams(bgSize, bgSize);
        bgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        bg.setLayoutParams(bgLayoutParams);
        bg.setBackgroundResource(R.mipmap.ic_d_rot_bg);

        TextView btn = findView(R.id.d_rot_login_btn);
        btn.setText("立即登录");
        btn.setBackgroundResource(R.mipmap.ic_d_rot_btn);
        // RelativeLayout rules are valid here because the button sits inside the bg
        // RelativeLayout, aligned to its bottom edge.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(bgSize / 3, bgSize / 9);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btn.setLayoutParams(btnParams);

        ImageView close = findView(R.id.d_rot_login_close);
        // Only the width is fixed to baseUnit / 2; the height follows the image's aspect.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(baseUnit/2, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        close.setLayoutParams(closeParams);
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        bindClick(R.id.d_rot_login_btn);
        bindDismiss(R.id.d_rot_login_close);
    }
}

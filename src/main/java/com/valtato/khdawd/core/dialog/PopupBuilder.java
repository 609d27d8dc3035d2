/*
 * Fluent builder that shows contentView as a drop-down PopupWindow at an anchor view and can dim
 * the activity by fading its window alpha. The setters only store values. show creates the
 * PopupWindow on its first call and reuses it afterwards, so width and height set after the first
 * show have no effect. Dimming animates over 300 ms to dimAmount on show and back to 1 on dismiss.
 */
package com.valtato.khdawd.core.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBuilder {

    private Activity activity;

    private int height, width;

    /**
     * Zero turns dimming off. Otherwise it is the window alpha held while the popup is up; 0.6
     * fades the activity from 1 to 0.6.
     */
    private float dimAmount = 0f;

    private View contentView, anchor;

    private int gravity, offsetX = 0, offsetY = 0;

    private PopupWindow popupWindow;


    public PopupBuilder(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    private void animateAlpha(final float start, float end, int duration) {
        // One attributes object is fetched and reused, and each animation frame writes its alpha
        // into it and reapplies it to the window.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            lp.alpha = (Float) animation.getAnimatedValue();
            activity.getWindow().setAttributes(lp);
        });
        animator.start();
    }

    private PopupWindow createPopupWindow() {
        PopupWindow window = new PopupWindow(activity);

        window.setContentView(contentView);
        window.setWidth(width);
        window.setHeight(height);
        // Focusable and outside-touchable, so a touch outside the popup closes it, which runs the
        // dismiss listener.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        // Restores alpha however the window closes, whether through dismiss() or an outside touch.
        window.setOnDismissListener(() -> {
            if (dimAmount > 0) {
                animateAlpha(dimAmount, 1f, 300);
            }
        });
        return window;
    }

    public PopupBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public PopupBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public PopupBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupBuilder setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public PopupBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public PopupBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public PopupBuilder show() {
        if (popupWindow == null) {
            popupWindow = createPopupWindow();
        }
        // Skipping a popup that is already showing keeps repeated show calls from starting another
        // dim animation.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, offsetX, offsetY, gravity);
            if (dimAmount > 0) {
                animateAlpha(1f, dimAmount, 300);
            }
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

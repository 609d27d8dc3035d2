/*
 * Wraps an Android Dialog so callers configure it through setters before showing it. setRootView
 * installs the content, and the size, gravity and dim setters write straight into the dialog
 * window's attributes. The cancel and listener setters forward to the Dialog's own methods.
 * setAnimation only stores a type and duration, which onStart reads each time the dialog starts.
 * setRootView should come before setViewClickListener and setDismissView, because those look views
 * up in the content already set.
 */
package com.valtato.khdawd.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.annotation.StyleRes;

import com.valtato.khdawd.core.view.dialog.anim.AnimationType;

/**
 * A Dialog whose content, window size, gravity, dim and cancel rules are set by setters before
 * show.
 */
public class CustomDialog extends Dialog {

    /**
     * Kept so onStart can animate the content; while it is null, no animation runs.
     */
    private View rootView;
    private AnimationType animation;
    /**
     * Passed to Animation.setDuration, so it is in milliseconds; the default of 0 makes the fade
     * instant.
     */
    private int duration;

    public CustomDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        setContentView(rootView);
    }

    public void setDialogWidth(int width) {
        // Reads, changes and writes back the window attributes, so the other attribute fields keep
        // their values.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    public void setDialogHeight(int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }

    public void setDialogGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setAnimation(AnimationType animation, int duration) {
        // Only stored; it takes effect at the next onStart, so calling it after show applies to
        // the next showing.
        this.animation = animation;
        this.duration = duration;
    }

    public void setDimAmount(float dimAmount) {
        getWindow().setDimAmount(dimAmount);
    }

    /**
     * Call before setOutsideCancelable: allowing outside touches also lets the back key cancel.
     */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Full width overrides the width set before; false leaves it as it is.
     */
    public void setFullWidth(boolean fullWidth) {
        if (fullWidth) setDialogWidth(WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setShowListener(OnShowListener listener) {
        setOnShowListener(listener);
    }

    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        // An id that is not in the content gives null, and the listener is then dropped without
        // error.
        if (view != null) view.setOnClickListener(listener);
    }

    public void setDismissView(int id) {
        // Uses dismiss rather than cancel, so the dismiss listener fires but no cancel listener
        // does.
        setViewClickListener(id, view -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the fade replays each time the dialog is shown again.
        if (animation == AnimationType.FadeIn && rootView != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(duration);
            rootView.startAnimation(fadeIn);
        }
    }
}

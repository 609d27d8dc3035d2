/*
 * Base for the app's dialogs built on CustomDialog. The constructor runs initParams, then
 * initView, then initDialog. That order means screen size and baseUnit are set before the layout
 * is sized, and rootView exists before the dialog is configured. Subclasses supply the layout id,
 * width and height, and may override the protected getters to change gravity, animation, dim and
 * cancel rules. Show, close and bound-click events all go to the one DialogListener held in
 * callback.
 */
package com.valtato.khdawd.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.base.BaseApplication;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.view.dialog.CustomDialog;
import com.valtato.khdawd.core.view.dialog.DialogListener;
import com.valtato.khdawd.core.view.dialog.anim.AnimationType;

public abstract class BaseDialog {

    /**
     * Stays null if the CustomDialog constructor in initDialog throws, so every method that uses
     * it checks for null first.
     */
    protected CustomDialog dialog;
    public View rootView;
    private Context context;

    public DialogListener callback;

    public int screenWidth;
    public int screenHeight;
    /**
     * A size unit taken from the app icon size; subclasses multiply or divide it to size buttons,
     * icons and margins.
     */
    public int baseUnit;

    public BaseDialog(Context context) {
        this.context = context;
        // initParams gets an empty array here. All three steps run inside the super constructor,
        // before a subclass's own field initializers, so they must not rely on initialized
        // subclass fields.
        initParams();
        initView();
        initDialog();
    }

    /**
     * The params are passed straight to initParams, so a subclass reads its own arguments there
     * by position.
     */
    public BaseDialog(Context context, Object... params) {
        this.context = context;
        initParams(params);
        initView();
        initDialog();
    }

    protected abstract int getLayoutId();

    protected abstract int getWidth();

    protected abstract int getHeight();

    @CallSuper
    protected void initView() {

        // Inflated with no parent, so the root element's layout_ attributes are not applied; the
        // dialog's size comes from getWidth and getHeight in initDialog instead.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Only valid once initView has inflated rootView. The result is cast to whatever T the caller
     * assigns, so a wrong view type fails at that assignment.
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @CallSuper
    protected void initDialog() {
        try {
            dialog = new CustomDialog(context, R.style.Dialog_Transparent);
            // Clears the decor view's padding so it does not shrink or offset the root view inside
            // the window.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.setRootView(rootView);
            dialog.setDialogWidth(getWidth());
            dialog.setDialogHeight(getHeight());
            dialog.setAnimation(getAnimation(), getAnimDuration());
            dialog.setDialogGravity(getGravity());
            dialog.setDimAmount(getDimAmount());
            dialog.setBackCancelable(isCancelable());
            dialog.setOutsideCancelable(isOutsideCancelable());
            dialog.setFullWidth(isFullWidth());
            // The listeners read callback when the event fires, so setCallback may be called after
            // construction; while callback is null, events are dropped.
            dialog.setShowListener(dialogInterface -> {
                if (callback != null) callback.onShow();
            });
            dialog.setDismissListener(dialogInterface -> {
                if (callback != null) callback.onClose();
            });

        } catch (Exception e) {
            // A failure is only logged. If it happens after the dialog is created, the settings
            // after the failing step are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Must run after super.initDialog(), since it does nothing while dialog is null; the tapped
     * view is handed to callback.onClick.
     */
    protected void bindClick(int id) {
        if (dialog != null) dialog.setViewClickListener(id, view -> {
            if (callback != null) callback.onClick(view);
        });
    }

    protected void bindDismiss(int id) {
        if (dialog != null) dialog.setDismissView(id);
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected AnimationType getAnimation() {
        return AnimationType.FadeIn;
    }

    protected boolean isOutsideCancelable() {
        return false;
    }

    protected boolean isCancelable() {
        return false;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    public void setCallback(DialogListener callback) {
        this.callback = callback;
    }

    protected boolean isFullWidth() {
        return false;
    }

    protected void setRootBackground(Drawable drawable) {
        if (rootView != null) rootView.setBackground(drawable);
    }

    @CallSuper
    protected void initParams(Object... params) {
        // Most getWidth and getHeight overrides read these values, so super.initParams must run
        // before anything that sizes views.
        screenWidth = BaseApplication.getScreenWidth();
        screenHeight = BaseApplication.getScreenHeight();
        baseUnit = CommonUtils.getAppIconSize(context);
    }

    protected int getAnimDuration() {
        return 500;
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    public void cancelDialog() {
        if (dialog != null) dialog.cancel();
    }

    public boolean isShowing() {
        // Read into a local so the null check and the isShowing call see the same object.
        Dialog current = dialog;
        return current != null && current.isShowing();
    }

    protected Resources getResources(){
        return context.getResources();
    }

}

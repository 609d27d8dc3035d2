/*
 * A BaseViewHolder with two helpers that act on a child view found by id: one replaces its layout
 * params, the other gives its background rounded corners.
 */
package com.valtato.khdawd.core.view.recycler;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(View view) {
        super(view);
    }

    /**
     * The params should match the type of the view's parent, for example LinearLayout params for a
     * child of a LinearLayout.
     */
    public void setLayoutParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
    }

    /**
     * Rounds the view's background corners, keeping its colour.
     */
    public void setBackgroundCorner(int viewId, float radius) {
        View view = getView(viewId);
        Drawable background = view.getBackground();
        // An existing GradientDrawable is changed in place, so its other settings are kept.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(radius);
            return;
        }
        // Any other background, or none, is replaced by a new drawable. Only a plain
        // ColorDrawable's colour carries over.
        GradientDrawable drawable = new GradientDrawable();
        if (background instanceof ColorDrawable) {
            drawable.setColor(((ColorDrawable) background).getColor());
        }
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }
}

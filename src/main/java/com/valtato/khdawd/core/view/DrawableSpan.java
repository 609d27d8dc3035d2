/*
 * Passes a fixed ALIGN_BASELINE up; the drawing itself comes from CenterImageSpan's own draw.
 */
package com.valtato.khdawd.core.view;

import android.graphics.drawable.Drawable;

/**
 * An icon standing for a whole text (such as a back arrow), centred like CenterImageSpan.
 */
public class DrawableSpan extends CenterImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }
}

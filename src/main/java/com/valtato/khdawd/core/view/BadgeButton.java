/*
 * Draws a count badge over the normal radio button drawing. setBadgeCount stores the count and
 * invalidates the view, so onDraw repaints with the new number. A count of 0 or less draws nothing
 * extra.
 */
package com.valtato.khdawd.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A bottom-bar tab that draws its unread count in a red dot at its top right; 0 hides the dot.
 */
public class BadgeButton extends AppCompatRadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount <= 0) {
            return;
        }
        String text = String.valueOf(badgeCount);
        // For example, a text size of 40 px gives badge text of 32 px.
        paint.setTextSize(getTextSize() * 4 / 5);
        // With 32 px text the radius is at least 24. A wide count such as "128" grows the circle
        // to half its width plus 4 px of padding.
        float radius = Math.max(paint.getTextSize() * 3 / 4, paint.measureText(text) / 2 + 4);
        // The centre sits two radii right of the view's middle, and cy puts the top of the circle
        // 2 px below the view's top.
        float cx = getWidth() / 2f + radius * 2;
        float cy = radius + 2;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        // Subtracting the mean of ascent and descent moves the glyphs' vertical middle onto cy.
        canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

/*
 * Draws a rounded bar at its own bottom edge, on a canvas laid over the title row, spanning the
 * selected title horizontally. onSelected only stores the title and index and asks for a redraw.
 * onDraw reads the title's current bounds, so the bar follows wherever the title is laid out. The
 * title's left and right are relative to the title row, which sits at the origin of the same
 * FrameLayout as this view, so the coordinates line up.
 */
package com.valtato.khdawd.core.view.indicator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;

/**
 * A rounded line along the bottom of the selected title.
 */
public class LinePagerIndicator extends View implements IndicatorView {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Three density-independent pixels tall; for example, density 2 gives 6 px.
     */
    private final float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    /**
     * Colours cycle by index: with 3 colours, index 4 uses colours[1]. When this is null or empty,
     * the paint keeps its default colour.
     */
    private Integer[] colors;
    private View title;
    private int index;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = context.getResources().getDisplayMetrics().density * 3;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onSelected(View title, int index) {
        this.title = title;
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (title == null) {
            return;
        }
        float inset = 0;
        // MODE_WRAP_CONTENT on a title that is not a TextView falls back to the full title width.
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            // Half of the width the text leaves unused. For example, a title 200 px wide with 120
            // px of text gives an inset of 40, so the bar runs from left+40 to right-40.
            inset = (title.getWidth() - textView.getPaint().measureText(textView.getText().toString())) / 2;
        }
        line.set(title.getLeft() + inset, getHeight() - lineHeight, title.getRight() - inset, getHeight());
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[index % colors.length]);
        }
        // A corner radius of half the height gives the bar fully round ends.
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}

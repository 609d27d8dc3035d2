/*
 * A centred, single-line text title with horizontal padding of 10 density-independent pixels. It
 * switches its text colour between two stored values when CommonNavigator selects or deselects it.
 */
package com.valtato.khdawd.core.view.indicator.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;

/**
 * A title that takes the selected colour while its page is shown and the normal colour otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {
    /**
     * Both colours default to 0, which as a colour int is fully transparent, so they need setting
     * before the first selection.
     */
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Only stored; the colour takes effect at the next onSelected or onDeselected call, not
     * immediately.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }
}

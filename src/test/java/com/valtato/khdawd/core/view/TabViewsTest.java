/*
 * Checks the tab strip and the badge button. The test class itself is the NavigatorAdapter, so
 * CommonNavigator calls its getCount, getIndicator and getTitleView when it builds the strip. The
 * test keeps the title views and the line indicator it hands out. ViewPagerHelper.bind forwards
 * pager page changes to the MagicIndicator, which recolours the titles and moves the line. Tapping
 * a title sets the pager's current item, and notifyDataSetChanged on this adapter rebuilds the
 * strip. LEGACY graphics mode lets the shadow Canvas record draw calls for the drawing assertions.
 */
package com.valtato.khdawd.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtato.khdawd.core.view.indicator.CommonNavigator;
import com.valtato.khdawd.core.view.indicator.MagicIndicator;
import com.valtato.khdawd.core.view.indicator.ViewPagerHelper;
import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;
import com.valtato.khdawd.core.view.indicator.abs.NavigatorAdapter;
import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;
import com.valtato.khdawd.core.view.indicator.indicators.LinePagerIndicator;
import com.valtato.khdawd.core.view.indicator.view.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The test is also the navigator adapter its strip reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TabViewsTest extends NavigatorAdapter {
    /**
     * Mutable, so that a fourth tab can be added before the strip is rebuilt.
     */
    private final List<String> names = new ArrayList<>(Arrays.asList("精选", "女装", "美食"));
    /**
     * Filled in index order each time the navigator asks for title views; it is cleared before a
     * rebuild so that indices match tab positions again.
     */
    private final List<SimplePagerTitleView> titles = new ArrayList<>();
    private ViewPager pager;
    private LinePagerIndicator line;

    public int getCount() {
        return names.size();
    }

    public IndicatorView getIndicator(Context context) {
        // Kept in a field so the test can draw the indicator by itself and read where its line
        // lands.
        line = new LinePagerIndicator(context);
        line.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return line;
    }

    public PagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView title = new SimplePagerTitleView(context);
        title.setNormalColor(Color.GRAY);
        title.setSelectedColor(Color.RED);
        title.setText(names.get(index));
        // The listener reads the pager field when clicked, so pager must be assigned before any
        // title is tapped.
        title.setOnClickListener(v -> pager.setCurrentItem(index));
        titles.add(title);
        return title;
    }

    @Test
    public void indicatorFollowsPagerAndTitleTapMovesIt() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        pager = new ViewPager(controller.get());
        // Only getCount matters here: it lets setCurrentItem accept indices 0 to 2, or 0 to 3 once
        // a tab is added.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return names.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        MagicIndicator indicator = new MagicIndicator(controller.get(), null);
        CommonNavigator navigator = new CommonNavigator(controller.get());
        navigator.setAdapter(this);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
        controller.get().setContentView(indicator);
        // Making the activity visible measures and lays out the strip, which gives the title views
        // real left and right bounds for the line check.
        controller.start().resume().visible();

        assertEquals(Color.RED, titles.get(0).getCurrentTextColor());
        pager.setCurrentItem(2);
        assertEquals(Color.GRAY, titles.get(0).getCurrentTextColor());
        assertEquals(Color.RED, titles.get(2).getCurrentTextColor());
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        // The indicator draws a rounded rect; its left edge must fall inside the bounds of the
        // third title once page 2 is selected.
        line.draw(canvas);
        float left = shadowOf(canvas).getLastDrawnRoundRect().left;
        assertTrue(left > titles.get(2).getLeft() && left < titles.get(2).getRight());

        titles.get(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        names.add("母婴");
        titles.clear();
        // Rebuilding creates four new title views, and the current page, set to 1 by the tap
        // above, stays highlighted in red.
        notifyDataSetChanged();
        assertEquals(4, titles.size());
        assertEquals(Color.RED, titles.get(1).getCurrentTextColor());
    }

    @Test
    public void badgeDrawsItsCountUntilZero() {
        BadgeButton button = new BadgeButton(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // A layout is needed to give the button a size before it draws its badge.
        button.layout(0, 0, 200, 150);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888));
        button.setBadgeCount(7);
        button.draw(canvas);
        // A count of 7 draws one circle and the text "7"; after the history is reset, a count of 0
        // draws no circle.
        assertEquals(1, shadowOf(canvas).getCirclePaintHistoryCount());
        assertEquals("7", shadowOf(canvas).getDrawnTextEvent(shadowOf(canvas).getTextHistoryCount() - 1).text);
        shadowOf(canvas).resetCanvasHistory();
        button.setBadgeCount(0);
        button.draw(canvas);
        assertEquals(0, shadowOf(canvas).getCirclePaintHistoryCount());
    }
}

/*
 * Checks that an activity and a fragment built on the shared base screen classes each manage their
 * own loading and empty view. A Page fragment is hosted inside a Screen activity. Each one creates
 * its own empty view in initViewsAfter and calls showLoading there. The test then switches each
 * view to an empty state in turn, confirming that changing one leaves the other untouched. It
 * finally checks the window styling that the base activity applies during setup.
 */
package com.valtato.khdawd.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtato.khdawd.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * Attaches its empty view to the window's content frame; initViewsAfter runs once the layout
     * has been set, so android.R.id.content can already be found.
     */
    public static class Screen extends BaseActivity {
        View empty;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_refresh_empty;
        }

        @Override
        protected void initViewsAfter() {
            empty = createEmptyView((ViewGroup) findViewById(android.R.id.content));
            showLoading(11, "");
        }
    }

    /**
     * Attaches its empty view to the bound root, so the ButterKnife binding must be done before
     * initViewsAfter runs; the test's non-null check on root confirms this.
     */
    public static class Page extends BaseFragment {
        @BindView(R.id.recyc_list_empty_layout)
        LinearLayout root;
        View empty;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_refresh_empty;
        }

        @Override
        protected void initViewsAfter() {
            empty = createEmptyView(root);
            showLoading(11, "");
        }
    }

    /**
     * Reads the empty view's label text and the visibility of its spinner, which together identify
     * the loading state or an empty state.
     */
    private static void assertState(View empty, String text, int spinner) {
        assertEquals(text, ((TextView) empty.findViewById(R.id.recyc_list_empty_text)).getText().toString());
        assertEquals(spinner, empty.findViewById(R.id.recyc_list_empty_loading).getVisibility());
    }

    @Test
    public void screenAndItsFragmentShowLoadingThenEmpty() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Page page = new Page();
        // commitNow runs the fragment's lifecycle synchronously, so its initViewsAfter has already
        // called showLoading before the assertions below.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertState(screen.empty, "数据加载中...", View.VISIBLE);
        assertState(page.empty, "数据加载中...", View.VISIBLE);
        assertTrue(page.root != null && page.screenHeight > 0 && page.iconSize > 0);

        // Code 1 shows a different label from code 0, hides the spinner and sets a top compound
        // drawable (index 1 of getCompoundDrawables is the top slot), while the fragment's view
        // keeps its loading state.
        screen.showEmpty(1, 11, "");
        assertState(screen.empty, "网络出错了", View.GONE);
        assertNotNull(((TextView) screen.empty.findViewById(R.id.recyc_list_empty_text)).getCompoundDrawables()[1]);
        assertState(page.empty, "数据加载中...", View.VISIBLE);
        page.showEmpty(0, 11, "");
        assertState(page.empty, "暂无数据", View.GONE);

        // The base activity is expected to make the status bar transparent and to set the
        // light-status-bar flag on the decor view.
        assertEquals(Color.TRANSPARENT, screen.getWindow().getStatusBarColor());
        assertTrue((screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}

/*
 * Runs TypeFragment under Robolectric against the local BackendServer. Given category JSON, it
 * should build its pages from that; given null, it fetches the list, here 14 categories. The tests
 * move its ViewPager and read the header gradient. They also open SmallTypeFragment pages to check
 * sub-categories, wares, the banner and load-more. click idles the main looper after every click
 * so that later clicks still register.
 */
package com.valtato.khdawd.type;

import static com.valtato.khdawd.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valtato.khdawd.cmp.BannerListActivity;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.cmp.adapter.GridAdapter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TypeFragmentTest {
    /**
     * Two categories, keys 0 and 19, each with one child; the pager should show exactly these two
     * pages.
     */
    private static final String TWO = "[{\"key\":0,\"value\":\"女装\",\"children\":[{\"key\":1,\"value\":\"连衣裙\"}]},"
            + "{\"key\":19,\"value\":\"美妆个护\",\"children\":[{\"key\":19001,\"value\":\"面膜\"}]}]";
    private AppCompatActivity host;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * A null argument makes the fragment fetch its categories, which the second test waits for.
     */
    private TypeFragment show(String assorts) {
        TypeFragment fragment = TypeFragment.newInstance(assorts);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Clicks and runs the main looper: ButterKnife's debouncing listener re-enables itself there. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int headerStart(TypeFragment fragment) {
        // The first colour of the header's gradient; it should follow the selected page.
        return ((GradientDrawable) fragment.headerLayout.getBackground()).getColors()[0];
    }

    /** The page FragmentPagerAdapter made for position, under the tag it gives it. */
    private SmallTypeFragment page(TypeFragment fragment, int position) throws InterruptedException {
        fragment.mViewPager.setCurrentItem(position);
        // FragmentPagerAdapter tags each page by its item id, which is the position unless
        // getItemId is overridden.
        String tag = "android:switcher:" + fragment.mViewPager.getId() + ":" + position;
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (SmallTypeFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static int wares(SmallTypeFragment page) {
        return ((GridAdapter) page.mRecyclerView.getAdapter()).getData().size();
    }

    @Test
    public void argumentCategoriesHeaderColourAndSearchField() {
        TypeFragment fragment = show(TWO);
        assertEquals(2, fragment.mViewPager.getAdapter().getCount());
        assertEquals(host.getResources().getColor(R.color.bg_st_a), headerStart(fragment));
        fragment.mViewPager.setCurrentItem(1);
        assertEquals(host.getResources().getColor(R.color.bg_st_c), headerStart(fragment));

        CharSequence hint = fragment.mTitle.getText();
        assertEquals("  搜索商品名或粘贴宝贝标题", hint.toString());
        // The single ImageSpan over the first character draws an icon in place of the first space.
        assertEquals(1, ((Spanned) hint).getSpans(0, 1, ImageSpan.class).length);
        click(fragment.mTitle);
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetchedCategoryPagesShowSubCategoriesWaresAndMore() throws Exception {
        TypeFragment fragment = show(null);
        // Counts whole categories, so this waits for the fetched list to arrive.
        waitFor(() -> fragment.mViewPager.getAdapter().getCount() == 14);
        SmallTypeFragment women = page(fragment, 0);
        assertEquals(4, women.mChildren.getChildCount());
        assertEquals("连衣裙", ((TextView) women.mChildren.getChildAt(0).findViewById(R.id.small_type_item_name)).getText());
        waitFor(() -> wares(women) == 2);
        assertEquals(View.VISIBLE, women.mBanner.getVisibility());
        click(women.mBanner);
        Intent banner = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(15, banner.getIntExtra("section", 0));

        // The fourth child should narrow the wares to one.
        click(women.mChildren.getChildAt(3));
        waitFor(() -> wares(women) == 1);
        RecyclerView list = women.mRecyclerView;
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_grid_item));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The raw JSON string is searched instead of parsed, so the sid has to match with its
        // quotes.
        assertTrue(detail.getStringExtra("data").contains("\"sid\":\"600000000103\""));

        SmallTypeFragment coupons = page(fragment, 13);
        waitFor(() -> wares(coupons) == 6);
        // Page 13 is the last of the 14; loading more there should add one ware to the six.
        coupons.onLoadMore();
        waitFor(() -> wares(coupons) == 7);
    }
}

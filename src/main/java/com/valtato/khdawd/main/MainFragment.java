/*
 * Builds the home screen: a gradient header with a status-bar spacer, a rounded search bar and two
 * message lines, and below it a tab strip bound to a pager. initDimensions fills tabNames, and
 * both the tab adapter and the pager adapter take their page count and titles from that one list,
 * so the list must be filled before either adapter is queried. Page 0 is a JxFragment and every
 * later page is a MaterialFragment. Taps on the search bar and the message lines reach onClick
 * through the listeners that MainFragment_ViewBinding attaches.
 */
package com.valtato.khdawd.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtato.khdawd.cmp.H5Activity;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.material.MaterialIdCodec;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.indicator.CommonNavigator;
import com.valtato.khdawd.core.view.indicator.MagicIndicator;
import com.valtato.khdawd.core.view.indicator.ViewPagerHelper;
import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;
import com.valtato.khdawd.core.view.indicator.abs.NavigatorAdapter;
import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;
import com.valtato.khdawd.core.view.indicator.indicators.LinePagerIndicator;
import com.valtato.khdawd.core.view.indicator.view.SimplePagerTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainFragment extends BaseFragment {

    /**
     * Static, so every instance shares it; it comes from the first entry of MaterialIdCodec.ids
     * and is passed unchanged to every page after the first.
     */
    private static int categoryId =  MaterialIdCodec.ids[0];
    /**
     * Shown after the search icon; setSearchIcon puts three spaces in front of it.
     */
    private String searchHint = "复制宝贝标题搜索";

    /**
     * These views are assigned by MainFragment_ViewBinding and set back to null by its unbind.
     */
    LinearLayout headerLayout;
    View pholder;
    TextView mSearchBar;
    ScrollView mScrollView;
    MagicIndicator mIndicator;
    ViewPager mViewPager;
    RelativeLayout msgLayout;
    TextView msga;
    TextView msgb;

    /**
     * Index i is both the title of tab i and the pager position i, so the indicator and the pager
     * always agree on count and order.
     */
    private List<String> tabNames;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_main;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        tabNames = MaterialIdCodec.getTabNames();
        // Inserting at 0 shifts every codec name up by one. For example, codec names [A, B] become
        // ["精选", A, B], giving 3 pages, and page 2 is titled B.
        tabNames.add(0, "精选");
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();

        int themeColor = getResources().getColor(R.color.theme);
        int redbColor = getResources().getColor(R.color.redb);
        // Left-to-right gradient from the theme color to redb behind the whole header.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(new int[] { themeColor, redbColor});
        headerLayout.setBackground(gradientDrawable);
        // 虚位以待
        pholder.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, statusBarHeight));
        // 搜索框
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(screenWidth * 9 / 10, iconSize * 7 / 10);
        // Margins here are raw pixels. The bar is 9/10 of the screen wide and 7/10 of iconSize
        // tall, so a 1080-wide screen gives 972.
        searchParams.setMargins(0, 20, 0, 20);
        mSearchBar.setLayoutParams(searchParams);
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius equals the bar height, which is at least half the height, so both ends
        // come out fully round.
        drawable.setCornerRadius(iconSize * 7 / 10);
        drawable.setColor(Color.WHITE);
        mSearchBar.setBackground(drawable);
        setSearchIcon();

        // Same 9/10 width as the search bar so the message row lines up under it, with only a 20
        // px bottom margin.
        LinearLayout.LayoutParams msgsParams = new LinearLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        msgsParams.setMargins(0, 0, 0, 20);
        msgLayout.setLayoutParams(msgsParams);
        msga.setText(getString(R.string.main_header_msga));
        msgb.setText(getString(R.string.main_header_msgb));

        // Sets the strip height to 4/5 of iconSize, e.g. 80 when iconSize is 100.
        mScrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, iconSize * 4 / 5));
        // init viewpager
        PagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // init indicator
        CommonNavigator navigator = new CommonNavigator(getContext());
        // indicatorAdapter is a field initializer, so it already exists when this runs.
        navigator.setAdapter(indicatorAdapter);
        mIndicator.setNavigator(navigator);

        // Links the indicator to the pager so that swiping the pager moves the tab highlight.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on the search bar opens SearchActivity. A tap on either message line opens the
     * money-saving guide page in H5Activity. Any other id does nothing, and each branch logs its
     * own analytics event.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_header_search_view) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
            Analytics.logEvent(0, "");
        } else if (id == R.id.home_header_search_msga || id == R.id.home_header_search_msgb) {
            CommonUtils.startWebActivity(getContext(), H5Activity.class, "省钱攻略", CommonUtils.getSaveMoneyGuideUrl(), true);
            Analytics.logEvent(1, "");
        }
    }

    /**
     * The first of the three leading spaces is covered by the icon span, and the other two leave a
     * gap before the hint. The drawable needs explicit bounds because ImageSpan sizes itself from
     * them. With iconSize 90 the icon is 30 by 30.
     */
    private void setSearchIcon() {
        String txt = "   " + searchHint;
        SpannableString spannableString = new SpannableString(txt);
        Drawable drawable = getResources().getDrawable(R.mipmap.search_gray);
        drawable.setBounds(0, 0, iconSize / 3, iconSize / 3);
        CenterImageSpan span = new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers only character 0, the first space.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSearchBar.setText(spannableString);
    }

    /**
     * Supplies one title per entry of tabNames and a single theme-colored line under the selected
     * one.
     */
    private NavigatorAdapter indicatorAdapter = new NavigatorAdapter() {

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public IndicatorView getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(new Integer[] {getResources().getColor(R.color.theme)});
            return indicator;
        }

        @Override
        public PagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView titleView = new SimplePagerTitleView(context);
            titleView.setNormalColor(Color.DKGRAY);
            titleView.setSelectedColor(getResources().getColor(R.color.theme));

            titleView.setText(tabNames.get(index));
            titleView.setTextSize(14);
            // index is final so the lambda can capture it; tapping a title switches the pager to
            // that same position.
            titleView.setOnClickListener((v) -> mViewPager.setCurrentItem(index));
            titleView.setBackgroundColor(Color.TRANSPARENT);
            return titleView;
        }
    };

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each
     * page is built once per fragment manager.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Later pages get the shared categoryId plus their own position i, which counts the
            // "精选" tab.
            return i == 0 ? new JxFragment() : MaterialFragment.newInstance(categoryId, i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one in onResume so start and end events pair up.
        MobclickAgent.onPageEnd("MainFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainFragment"); //统计页面
    }
}

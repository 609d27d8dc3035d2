/*
 * Shows a category screen made of a gradient header with a tappable search field, a row of tab
 * titles and a ViewPager with one SmallTypeFragment per category. Category data comes from the
 * "assorts" argument parsed in initDimensions. When that argument is absent or empty, afterInit
 * fetches the data from AssortApi instead. Either way, updateAssorts copies the data into
 * displayAssorts, which both the tab navigator and the pager adapter read. Selecting a page
 * recolors the header from two parallel color tables, and TypeFragment_ViewBinding assigns the
 * views and routes search-field taps to onClicked.
 */
package com.valtato.khdawd.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.valtato.khdawd.cmp.SearchActivity;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.bean.AssortBean;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.bean.SmallAssortBean;
import com.valtato.khdawd.core.helper.StringResUtils;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.indicator.CommonNavigator;
import com.valtato.khdawd.core.view.indicator.MagicIndicator;
import com.valtato.khdawd.core.view.indicator.ViewPagerHelper;
import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;
import com.valtato.khdawd.core.view.indicator.abs.NavigatorAdapter;
import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;
import com.valtato.khdawd.core.view.indicator.indicators.LinePagerIndicator;
import com.valtato.khdawd.core.view.indicator.view.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * These package-private view fields are filled and cleared by TypeFragment_ViewBinding, so
     * they are null before binding and after unbind.
     */
    FrameLayout headerLayout;
    View placeHolder;
    TextView mTitle;
    ScrollView mScrollView;
    MagicIndicator mIndicator;
    ViewPager mViewPager;

    private AssortPagerAdapter pagerAdapter;
    /**
     * Indexed by page position and paired with endColors at the same index. Both tables hold
     * twelve entries, and some pairs repeat, such as index 4 and index 6.
     */
    private static final int[] startColors = new int[]{
            R.color.bg_st_a, R.color.bg_st_c, R.color.bg_st_d,
            R.color.bg_st_i, R.color.bg_st_e, R.color.bg_st_b,
            R.color.bg_st_e, R.color.bg_st_h, R.color.bg_st_j,
            R.color.bg_st_d, R.color.bg_st_k, R.color.bg_st_i,
    };

    private static final int[] endColors = new int[]{
            R.color.bg_ed_a, R.color.bg_ed_c, R.color.bg_ed_d,
            R.color.bg_ed_i, R.color.bg_ed_e, R.color.bg_ed_b,
            R.color.bg_ed_e, R.color.bg_ed_h, R.color.bg_ed_j,
            R.color.bg_ed_d, R.color.bg_ed_k, R.color.bg_ed_i,
    };

    /**
     * Holds the parsed category list from the arguments or the network. It is only reassigned,
     * never edited, and updateAssorts copies it into displayAssorts for display.
     */
    private List<AssortBean> assortList;
    private int titleHeight;
    /**
     * The list both adapters read. It is created once and refilled in place, so the adapters
     * always see the same instance.
     */
    private List<AssortBean> displayAssorts = new ArrayList<>();

    private NavigatorAdapter navigatorAdapter = new NavigatorAdapter() {
        @Override
        public int getCount() {
            return displayAssorts.size();
        }

        @Override
        public IndicatorView getIndicator(Context context) {
            // The indicator line is white and sized to its title's content.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(new Integer[]{Color.WHITE});
            return indicator;
        }

        @Override
        public PagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView titleView = new SimplePagerTitleView(context);
            // Unselected titles use white with partial alpha, and the selected title is opaque
            // white.
            titleView.setNormalColor(Color.parseColor("#90ffffff"));
            titleView.setSelectedColor(Color.WHITE);
            titleView.setText(displayAssorts.get(index).getValue());
            titleView.setTextSize(14);
            // The index is captured per title, so each tab jumps to its own page.
            titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
            titleView.setBackgroundColor(Color.TRANSPARENT);
            return titleView;
        }
    };

    /**
     * Categories travel as a JSON array string under "assorts". A missing or empty string makes
     * afterInit fetch them through AssortApi instead.
     */
    public static TypeFragment newInstance(String assortString) {
        Bundle args = new Bundle();
        args.putString("assorts", assortString);
        TypeFragment fragment = new TypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires a non-null assortList. Both callers check this first. Before afterInit,
     * pagerAdapter is still null and only the navigator is notified.
     */
    private void updateAssorts() {
        // Copies element by element into the existing displayAssorts, so a later call replaces the
        // previous categories instead of appending to them.
        displayAssorts.clear();
        for (AssortBean bean : assortList) {
            displayAssorts.add(bean);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        navigatorAdapter.notifyDataSetChanged();
    }

    private void loadAssorts() {
        // Only a non-empty response that parses to at least one entry replaces assortList and
        // refreshes the tabs. An exception or an empty result leaves the current tabs as they are.
        AssortApi.fetchAssorts(new ResultCallback() {
            @Override
            public void onException(Exception ex) {

            }

            @Override
            public void onData(String response) {
                if (!TextUtils.isEmpty(response)) {
                    List<AssortBean> assorts = JSON.parseArray(response, AssortBean.class);
                    if (assorts != null && assorts.size() > 0) {
                        assortList = assorts;
                        updateAssorts();
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fg_type;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // titleHeight is set in initDimensions. If that has not run yet, the field is still 0 and
        // the scroll view gets zero height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
        mScrollView.setLayoutParams(lp);
        // The pager adapter exists from here on, so later updateAssorts calls refresh the pages as
        // well as the titles.
        pagerAdapter = new AssortPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(navigatorAdapter);
        mIndicator.setNavigator(commonNavigator);
        // Binding the indicator to the pager keeps tab highlighting and page swipes in step.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        pagerAdapter.notifyDataSetChanged();
        // Registers this fragment so onPageSelected can recolor the header on each page change.
        mViewPager.addOnPageChangeListener(this);
        // Categories parsed from the arguments take precedence, and the network is used only when
        // they gave none.
        if (assortList != null && assortList.size() > 0) {
            updateAssorts();
        } else {
            loadAssorts();
        }
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to the empty string. That leaves assortList null, so
            // afterInit calls loadAssorts.
            String assortString = bundle.getString("assorts", "");
            if (!TextUtils.isEmpty(assortString)) {
                assortList = JSON.parseArray(assortString, AssortBean.class);
            }
        }
        // Integer division truncates, so an iconSize of 100 gives 70 and an iconSize of 45 gives
        // 31.
        titleHeight = iconSize * 7 / 10;

    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // The header starts with the first color pair, which matches page 0 selected in afterInit.
        int[] colors = new int[2];
        colors[0] = getResources().getColor(startColors[0]);
        colors[1] = getResources().getColor(endColors[0]);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        headerLayout.setBackground(bg);

        // The placeholder is sized to the status bar height so the header content starts below the
        // status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        placeHolder.setLayoutParams(params);

        // For an iconSize of 100, margin is 10. Shifting left by one doubles it, giving 20 on the
        // sides and 10 above and below a field 70 tall.
        int margin = iconSize / 10;
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);

        editParams.setMargins(margin << 1, margin, margin << 1, margin);
        editParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitle.setLayoutParams(editParams);

        GradientDrawable editBG = new GradientDrawable();
        // The radius is iconSize, which is more than half the field height, so the field's ends
        // come out fully rounded.
        editBG.setCornerRadius(iconSize);
        editBG.setColor(Color.WHITE);
        mTitle.setBackground(editBG);

        String hint = StringResUtils.getString(getContext(), "searchbar_hint");
        // An empty resource string falls back to the built-in hint text, and two leading spaces
        // are always prepended.
        hint = "  " + (TextUtils.isEmpty(hint) ? "复制宝贝标题,先领券再购物" : hint);
        SpannableString editHint = new SpannableString(hint);
        Drawable drawable = getResources().getDrawable(R.mipmap.search_gray);
        // The icon is a square one third of iconSize, for example 33 by 33 for an iconSize of
        // 100.
        drawable.setBounds(0, 0, iconSize /3, iconSize/3);
        CenterImageSpan imageSpan = new CenterImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers only index 0, so the icon takes the place of the first leading space.
        // The second space keeps the icon apart from the hint text.
        editHint.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitle.setText(editHint);
    }

    /**
     * TypeFragment_ViewBinding binds this to taps on mTitle, so tapping the search field opens
     * SearchActivity rather than taking input here.
     */
    public void onClicked(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages beyond the color table fall back to the first gradient.
        int[] colors = new int[2];
        // For example, position 3 uses bg_st_i to bg_ed_i. Position 12 is past the twelve entries
        // and reuses bg_st_a to bg_ed_a.
        colors[0] = getResources().getColor(position < startColors.length ? startColors[position] : startColors[0]);
        colors[1] = getResources().getColor(position < endColors.length ? endColors[position] : endColors[0]);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        headerLayout.setBackground(bg);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds pages from displayAssorts, so its count and contents follow the last updateAssorts
     * call.
     */
    private class AssortPagerAdapter extends FragmentPagerAdapter {

        public AssortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return displayAssorts == null ? 0 : displayAssorts.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the key, banner, banner data and child list of the entry at the
            // same index as its tab title.
            int assortKey = displayAssorts.get(position).getKey();
            String banner = displayAssorts.get(position).getBanner();
            BannerBean bdata = displayAssorts.get(position).getBdata();
            List<SmallAssortBean> smalls = displayAssorts.get(position).getChildren();
            return new SmallTypeFragment(assortKey, banner, bdata, smalls);
        }
    }
}

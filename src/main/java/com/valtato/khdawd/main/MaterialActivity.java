/*
 * Shows one material category in one of two modes chosen by the intent extra "index". Index 0
 * shows a tab strip and pager with one MaterialFragment per sub-category. Any other index shows a
 * two-column list of that category's materials, loaded 50 at a time from AssortApi with
 * pull-to-refresh and load-more. initDimensions picks the category, initViewsAfter lays out the
 * chosen mode, and afterInit, in list mode only, builds the adapter and sends the first request.
 * pageNumber is shared between onRefreshing, onLoadMore and the request callbacks.
 */
package com.valtato.khdawd.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.TbMaterielBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.material.MaterialCategory;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.view.indicator.CommonNavigator;
import com.valtato.khdawd.core.view.indicator.MagicIndicator;
import com.valtato.khdawd.core.view.indicator.ViewPagerHelper;
import com.valtato.khdawd.core.view.indicator.abs.IndicatorView;
import com.valtato.khdawd.core.view.indicator.abs.NavigatorAdapter;
import com.valtato.khdawd.core.view.indicator.abs.PagerTitleView;
import com.valtato.khdawd.core.view.indicator.indicators.LinePagerIndicator;
import com.valtato.khdawd.core.view.indicator.view.SimplePagerTitleView;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;
import com.valtato.khdawd.main.adapter.MaterialAdapter;

import java.util.List;

public class MaterialActivity extends BaseActivity implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from the "index" extra and defaults to 0, which selects pager mode.
     */
    private int categoryIndex = 0;
    /**
     * Supplies the title, the banner asset path and, in list mode, the material id for requests.
     */
    private MaterialCategory category;
    /**
     * Set only in pager mode; when null, both adapters report a count of 0.
     */
    private MaterialCategory[] categories;

    ImageView mBack;
    TextView mTitle;
    ImageView mBanner;
    EasyRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    LinearLayout mPagerLayout;
    ScrollView mScrollView;
    MagicIndicator mIndicator;
    ViewPager mViewPager;
    FrameLayout moveTop;

    /**
     * Null until the first page arrives. Page 1 replaces it with the parsed list, and later pages
     * append to it.
     */
    private List<TbMaterielBean> materials;
    private MaterialAdapter materialAdapter;
    /**
     * Both views are created in initViewsAfter, and only in list mode.
     */
    private View emptyView;
    private View footerView;

    /**
     * Starts at 1. onLoadMore raises it before each request, onRefreshing resets it to 1, and a
     * failed later page lowers it again.
     */
    private int pageNumber = 1;
    private int pageSize = 50;
    /**
     * Time in ms of the last refresh that reached the network, used by the 10-second check in
     * onRefreshing.
     */
    private long lastLoadTime = 0;

    /**
     * Requests the current page and, when it arrives, either replaces or extends the list,
     * switches load-more on or off, and shows the empty view when nothing is loaded. Every
     * callback path ends the refresh spinner.
     */
    private void loadMaterials() {
        // category must be non-null. The callbacks read the page sent with the request, not
        // pageNumber when they run.
        final int page = pageNumber;
        AssortApi.getMaterials(category.getMaterialId(), page, pageSize ,new ResultCallback() {
            @Override
            public void onTimeout() {
                // A timeout ends both spinners whatever page was requested.
                showEmpty(1, 11, "");
                finishRefresh();
                if (mRefreshLayout != null)
                    mRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onException(Exception e) {
                // finishRefresh sits outside the try, so the spinner stops even if the adapter
                // calls throw.
                try {
                    // A failed first page replaces the list with an error and stops paging. A
                    // failed later page keeps the items already shown and is asked for again.
                    if (page == 1) {
                        materialAdapter.setEnableLoadMore(false);
                        showEmpty(0, 11, "获取宝贝信息失败");
                    } else if (pageNumber == page) {
                        pageNumber--;
                    }
                    if (mRefreshLayout != null)
                        mRefreshLayout.loadMoreComplete();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                finishRefresh();
            }

            @Override
            public void onData(String data) {
                // Empty data is treated as a failure; onException ignores its argument, so passing
                // null is harmless.
                if (TextUtils.isEmpty(data)) {
                    onException(null);
                    return;
                }

                List<TbMaterielBean> list = JSON.parseArray(data, TbMaterielBean.class);
                // Page 1 replaces the list even when the parsed result is empty or null. Later
                // pages append only when they bring items.
                if (page == 1) {
                    materials = list;
                    materialAdapter.setNewData(materials);
                } else {
                    if (list != null && list.size() > 0) {
                        materials.addAll(list);
                        materialAdapter.notifyDataSetChanged();
                    }
                }
                mRefreshLayout.loadMoreComplete();
                // Paging stops only when a page comes back empty, not when it is shorter than
                // pageSize.
                if (list != null && list.size() > 0) {
                    materialAdapter.setEnableLoadMore(true);
                    mRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                } else {
                    materialAdapter.setEnableLoadMore(false);
                    mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    // The footer appears only once the list holds more than 4 items: 5 items show
                    // it, 4 or fewer remove all footers.
                    if (materials != null && materials.size() > 4) {
                        materialAdapter.setFooterView(footerView);
                    } else {
                        materialAdapter.removeAllFooterView();
                    }
                }

                // Covers both a null list and a first page with no items.
                if (materials == null || materials.size() <= 0)
                    showEmpty(0, 11, "");
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        if (mRefreshLayout != null)
            mRefreshLayout.refreshComplete();
    }

    /**
     * If the list already has items and less than 10 s have passed since the last refresh load,
     * only the spinner is stopped. For example, a refresh at 0 s loads, one at 6 s is skipped and
     * one at 12 s reloads page 1. An empty list always reloads.
     */
    @Override
    public void onRefreshing() {
        if ((System.currentTimeMillis() - lastLoadTime < 10000)
                && materials != null
                && materials.size() > 0) {
            finishRefresh();
            return;
        }
        pageNumber = 1;
        loadMaterials();
        // Stamped when the request is sent, not when its answer arrives.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and stepped back if the request fails.
        pageNumber ++;
        loadMaterials();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material;
    }

    /**
     * Supplies the move-top frame; onClick hides it again when it is tapped.
     */
    @Override
    protected View getBackTopView() {
        return moveTop;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Pager mode builds nothing here because its pages come from MaterialPagerAdapter.
        if (categoryIndex != 0) {
            // init adapter
            materialAdapter = new MaterialAdapter(R.layout.pager_material_item, materials);
            materialAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            materialAdapter.isFirstOnly(true);
            materialAdapter.setOnItemChildClickListener(this);
            // Load-more stays off until the first non-empty page turns it on in onData.
            materialAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
            materialAdapter.setEnableLoadMore(false);
            // Keeps the banner header visible while the empty view is shown. It uses emptyView,
            // which initViewsAfter creates.
            materialAdapter.setHeaderAndEmpty(true);
            materialAdapter.setEmptyView(emptyView);
            // The banner is added as a list header only when its asset file exists, and it is
            // loaded from the android_asset path.
            if (CommonUtils.assetExists(this, category.getBanner())) {
                ImageView headerView = new ImageView(this);
                headerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                headerView.setAdjustViewBounds(true);
                ImageLoader.load(this, "file:///android_asset/" + category.getBanner(), headerView);
                materialAdapter.setHeaderView(headerView);
            }
            // init refresh
            mRefreshLayout.setEnablePullToRefresh(true);
            // The load-more footer stays NONE until a page with items switches it to COMMON_MODEL.
            mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
            mRefreshLayout.addEasyEvent(this);
            // init recycler
            mRecyclerView.setAdapter(materialAdapter);
            //start load
            loadMaterials();
        }
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        // A missing intent or extra leaves index 0, i.e. pager mode.
        if (getIntent() != null)
            categoryIndex = getIntent().getIntExtra("index", 0);
        category = MaterialCategory.of(categoryIndex);
        if (categoryIndex == 0) {
            // Only pager mode needs the sub-category list; list mode works from category alone.
            categories = MaterialCategory.subCategories();
        }
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();

        adjustIcon(mBack);
        setupSystemBars();

        // The title and the top banner come from category in both modes.
        mTitle.setText(getString(category.getTitleRes()));
        if (CommonUtils.assetExists(this, category.getBanner())) {
            ImageLoader.load(this, "file:///android_asset/" + category.getBanner(), false, mBanner);
        }

        // Pager mode hides the refresh list and shows the pager block; the else branch does the
        // reverse.
        if (categoryIndex == 0) {
            mRefreshLayout.setVisibility(View.GONE);
            mPagerLayout.setVisibility(View.VISIBLE);
            // init scroll
            mScrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, iconSize * 4 / 5));
            PagerAdapter pagerAdapter = new MaterialPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(0);
            // init indicator
            CommonNavigator navigator = new CommonNavigator(this);
            navigator.setAdapter(indicatorAdapter);
            mIndicator.setNavigator(navigator);

            ViewPagerHelper.bind(mIndicator, mViewPager);
            pagerAdapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mPagerLayout.setVisibility(View.GONE);
            // 性能优化
            mRecyclerView.setHasFixedSize(true);
            // 设置为两栏显示
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            // 监听滑动事件
            mRecyclerView.addOnScrollListener(scrollListener);
            // 初始化空视图，未显示
            emptyView = createEmptyView(mRefreshLayout);
            // 可推荐
            footerView = createFooter();
            // 加载等待
            showLoading(11, "");

        }
    }

    /**
     * Reached through the debounced listeners in MaterialActivity_ViewBinding. Back finishes the
     * activity, and move-top hides its button and scrolls the list to the first row.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mat_list_back) {
            finish();
        } else if (id == R.id.mat_list_move_top) {
            hideBackTop();
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * One title per sub-category, taken from its title resource. The count is 0 when categories is
     * null, i.e. in list mode.
     */
    private NavigatorAdapter indicatorAdapter = new NavigatorAdapter() {
        @Override
        public int getCount() {
            return categories == null ? 0 : categories.length;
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

            titleView.setText(getString(categories[index].getTitleRes()));
            titleView.setTextSize(14);
            // index is captured so that tapping a title moves the pager to the matching page.
            titleView.setOnClickListener((v) -> mViewPager.setCurrentItem(index));
            titleView.setBackgroundColor(Color.TRANSPARENT);
            return titleView;
        }
    };

    /**
     * A null entry is ignored. Otherwise the item id is logged and DetailActivity gets the
     * converted bean as JSON in the "data" extra.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TbMaterielBean bean = materials.get(position);
        if (bean != null) {
            Analytics.logEvent(4, "" + bean.getItemId());
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("data", JSON.toJSONString(TbMaterielBean.parse(bean)));
            startActivity(intent);
        }
    }

    /**
     * One page per sub-category, each built from that sub-category's material id, with the same
     * null-means-zero count as the indicator.
     */
    private class MaterialPagerAdapter extends FragmentPagerAdapter {

        public MaterialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return MaterialFragment.newInstanceByMaterialCode(categories[i].getMaterialId());
        }
    }

}

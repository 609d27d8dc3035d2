/*
 * Shows material items for one material code in a two-column grid, loaded 50 at a time from
 * AssortApi, with pull-to-refresh and load-more. initDimensions turns the factory arguments into
 * materialCode. initViewsAfter builds the empty and footer views. afterInit wires the adapter,
 * refresh layout and recycler, then asks for page 1. Refresh and load-more both go through
 * loadData, which shares pageNo, dataList and lastRefreshTime with them. Tapping a child view of
 * an item opens DetailActivity with that item as JSON.
 */
package com.valtato.khdawd.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.bean.TbMaterielBean;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.material.MaterialIdCodec;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;
import com.valtato.khdawd.main.adapter.MaterialAdapter;

import java.util.List;

public class MaterialFragment extends BaseFragment implements EasyRefreshLayout.EasyEvent, BaseQuickAdapter.OnItemChildClickListener {

    EasyRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    FrameLayout moveTop;

    /**
     * Set only from the "mid" arguments and used only to build materialCode; materialIndex
     * defaults to 1 when "index" is absent.
     */
    private int materialId;
    private int materialIndex;
    /**
     * Null until a first page arrives with rows. A non-empty page 1 replaces it, and later pages
     * append to it in place. The adapter gets this list through setNewData.
     */
    private List<TbMaterielBean> dataList;
    private MaterialAdapter adapter;
    /**
     * Stamped when page 1 succeeds or fails; onRefreshing compares the current time against it to
     * skip a refresh that comes too soon.
     */
    private long lastRefreshTime;
    /**
     * Used when no arguments are given. initDimensions replaces it when it finds "mid" or
     * "materialid".
     */
    private String materialCode = "4041";

    /**
     * 1-based page of the current or next request; each request asks for pageSize rows.
     */
    private int pageNo = 1;
    private int pageSize = 50;

    private View footerView;
    private View emptyView;

    public MaterialFragment() {

    }

    /**
     * index is 1-based. initDimensions passes index - 1 to MaterialIdCodec.
     */
    public static MaterialFragment newInstance(int mid, int index) {
        Bundle args = new Bundle();
        args.putInt("mid", mid);
        args.putInt("index", index);
        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MaterialFragment newInstanceByMaterialCode(String materialId) {
        Bundle args = new Bundle();
        args.putString("materialid", materialId);
        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mid")) {
                materialId = args.getInt("mid", 3456);
                materialIndex = args.getInt("index", 1);
                // The codec gets a 0-based index, so newInstance(mid, 3) calls toMaterialId(mid,
                // 2). String concatenation turns its result into text.
                materialCode = "" + MaterialIdCodec.toMaterialId(materialId, materialIndex - 1);
            } else if (args.containsKey("materialid")) {
                materialCode = args.getString("materialid", "4041");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_material;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // dataList is still null on the first run, so the adapter starts empty and gets its rows
        // from setNewData in onData.
        adapter = new MaterialAdapter(R.layout.pager_material_item, dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemChildClickListener(this);
        adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
        // Load-more stays off, here and in the refresh layout below, until a page comes back with
        // rows.
        adapter.setEnableLoadMore(false);
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(emptyView);
        adapter.setFooterView(footerView);
        mRefreshLayout.setEnablePullToRefresh(true);
        mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        mRefreshLayout.addEasyEvent(this);
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRecyclerView.setAdapter(adapter);
        // First request: page 1 with the code chosen in initDimensions.
        loadData();
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();

        // emptyView and footerView must exist before afterInit hands them to the adapter.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        emptyView = createEmptyView(parent);

        showLoading(11, "");

        footerView = createFooter();

        layoutBackTop();
    }

    @Override
    protected View getBackTopView() {
        return moveTop;
    }

    private void loadData() {
        // The callbacks read the page sent with the request, not pageNo when they run.
        final int page = pageNo;
        AssortApi.getMaterials(materialCode, page, pageSize, new ResultCallback() {
            @Override
            public void onTimeout() {
                showEmpty(1, 11, "");
            }

            @Override
            public void onException(Exception e) {
                try {
                    // A failed first page ends the refresh and shows the error text. A failed
                    // later page only ends load-more, keeps the rows already loaded and is asked
                    // for again.
                    if (page == 1) {
                        adapter.setEnableLoadMore(false);
                        lastRefreshTime = System.currentTimeMillis();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.refreshComplete();
                        }

                        showEmpty(0, 11, "获取宝贝信息失败");
                    } else if (pageNo == page) {
                        pageNo--;
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.loadMoreComplete();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onData(String response) {
                if (TextUtils.isEmpty(response)) {
                    // An empty body is handled like a failure for the same page.
                    onException(null);
                    return;
                }
                // parseArray may give null; each use of data below checks for null and emptiness.
                List<TbMaterielBean> data = JSON.parseArray(response, TbMaterielBean.class);
                if (page == 1) {
                    // An empty page 1 shows the empty state and leaves dataList as it was, and
                    // that same list is set on the adapter again.
                    if (data != null && data.size() > 0) {
                        dataList = data;
                    } else {
                        showEmpty(0, 11,"");
                    }
                    adapter.setNewData(dataList);
                    lastRefreshTime = System.currentTimeMillis();
                    if (mRefreshLayout != null) {
                        mRefreshLayout.refreshComplete();
                    }
                } else {
                    if (data != null && data.size() > 0) {
                        // Appends to the list the adapter already holds, then redraws every row.
                        dataList.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.loadMoreComplete();
                    }
                }
                // A page with rows means more may follow, and an empty page ends paging. The
                // footer then stays only when more than 4 rows are shown: 5 rows keep it, and 4 or
                // fewer remove it.
                if (data != null && data.size() > 0) {
                    adapter.setEnableLoadMore(true);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    }
                } else {
                    adapter.setEnableLoadMore(false);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    }
                    if (dataList != null && dataList.size() > 4) {
                        adapter.setFooterView(footerView);
                    } else {
                        adapter.removeAllFooterView();
                    }
                }
            }
        });
    }

    /**
     * The skip applies only while rows are shown; with no rows, every pull reloads. A pull 4 s
     * after the last load just ends the spinner.
     */
    @Override
    public void onRefreshing() {
        // 10s请求一次数据
        if (System.currentTimeMillis() - lastRefreshTime < 1000 * 10
                && (dataList != null && dataList.size() > 0)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.refreshComplete();
            }
        } else {
            // A real refresh restarts paging at page 1, which replaces the list in onData.
            pageNo = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // pageNo goes up before the request and is lowered again on failure, so the next load-more
        // asks for the failed page again.
        pageNo++;
        loadData();
    }

    public void onClick(View view) {
        // Back-to-top click, bound in the view binding: it hides the button and scrolls the grid
        // to the first row.
        hideBackTop();
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes dataList directly. The bean goes through TbMaterielBean.parse before it
        // is sent as JSON in the "data" extra, and an analytics event logs its item id.
        TbMaterielBean goodsBean = dataList.get(position);
        if (goodsBean != null) {
            Analytics.logEvent(4, "" + goodsBean.getItemId());
            Intent detail = new Intent(getActivity(), DetailActivity.class);
            detail.putExtra("data", JSON.toJSONString(TbMaterielBean.parse(goodsBean)));
            startActivity(detail);
        }
    }
}

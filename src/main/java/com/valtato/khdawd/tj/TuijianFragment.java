/*
 * Drives a paged list. afterInit creates the adapter, registers this fragment for refresh and
 * load-more events and requests page 1. loadWares is the single request path for the first load,
 * refresh and load-more. pageNo advances only when a page arrives, so a failed load-more retries
 * the same next page. The success callback decides whether more pages exist from the size of the
 * returned page and switches EasyRefreshLayout's load-more mode to match.
 */
package com.valtato.khdawd.tj;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.R;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.adapter.GridAdapter;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;

import java.util.List;

import butterknife.BindView;

/**
 * The 推荐 tab: recommended wares in a two-column grid; pull down reloads the first page, the end of
 * the list loads the next.
 */
public class TuijianFragment extends BaseFragment implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.tj_refresh_layout)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.tj_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The last page loaded successfully; it starts at 1.
     */
    private int pageNo = 1;
    /**
     * A page with fewer than 6 wares ends loading more.
     */
    private int pageSize = 6;
    private GridAdapter adapter;
    private View emptyView;

    public static TuijianFragment newInstance() {
        return new TuijianFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fg_tuijian;
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Created here but attached in afterInit, once the adapter exists.
        emptyView = createEmptyView((ViewGroup) mRecyclerView.getParent());
        showLoading(11, "");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter = new GridAdapter(R.layout.layout_grid_item, null);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(emptyView);
        mRefreshLayout.addEasyEvent(this);
        mRecyclerView.setAdapter(adapter);
        // The first load; later loads come from onRefreshing and onLoadMore.
        loadWares(1);
    }

    private void loadWares(final int page) {
        AssortApi.fetchRecommends(page, pageSize, new ResultCallback() {
            @Override
            public void onData(String response) {
                // A null refresh layout means the views have been unbound before the response
                // arrived, so nothing is touched.
                if (mRefreshLayout == null) {
                    return;
                }
                List<WareBean> wares = JSON.parseArray(response, WareBean.class);
                // Set only on success, which is what makes a failed load-more repeat the same
                // page.
                pageNo = page;
                // The first page replaces the list, later pages append to it.
                if (page == 1) {
                    adapter.setNewData(wares);
                    mRefreshLayout.refreshComplete();
                } else {
                    adapter.addData(wares);
                    mRefreshLayout.loadMoreComplete();
                }
                // A short page is the last one.
                mRefreshLayout.setLoadMoreModel(wares.size() < pageSize ? LoadModel.NONE : LoadModel.COMMON_MODEL);
                // The empty state appears only when no wares are shown at all; a load-more that
                // returns nothing keeps the existing list.
                if (adapter.getData().isEmpty()) {
                    showEmpty(0, 11, "");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mRefreshLayout == null) {
                    return;
                }
                // Both completions run because the callback does not know which trigger started
                // it. refreshComplete also resets the pull offset.
                mRefreshLayout.refreshComplete();
                mRefreshLayout.loadMoreComplete();
                // On failure, wares already shown stay visible; the empty state appears only for
                // an empty list.
                if (adapter.getData().isEmpty()) {
                    showEmpty(1, 11, "");
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // The tapped item travels as JSON under the data extra.
        intent.putExtra("data", JSON.toJSONString(adapter.getItem(position)));
        startActivity(intent);
    }

    @Override
    public void onRefreshing() {
        loadWares(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded.
        loadWares(pageNo + 1);
    }
}

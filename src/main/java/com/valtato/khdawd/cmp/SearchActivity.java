/*
 * search() reads and trims the input, resets page to 1 and clears the list, then loadPage asks
 * ConvertApi.search for one page. onLoadMore bumps page and calls loadPage again. keyword and page
 * are shared between these calls and the callback, which reads page when the answer arrives to
 * decide whether to replace or append. Pull-to-refresh is off, so paging only moves forward.
 * Tapping a row opens DetailActivity with that row converted to a WareBean.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.adapter.SearchAdapter;
import com.valtato.khdawd.core.api.convert.ConvertApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.network.callback.SearchCallback;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Keyword search in a two-column grid, a page at a time; an optional "keyword" is searched at once.
 */
public class SearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        EasyRefreshLayout.EasyEvent {

    @BindView(R.id.search_back)
    ImageView mBack;
    @BindView(R.id.search_input)
    EditText mInput;
    @BindView(R.id.search_refresh)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.search_recycler)
    RecyclerView mRecyclerView;

    private SearchAdapter adapter;
    private View emptyView;
    /**
     * Set by each search. Later pages reuse it even if the input has been edited since.
     */
    private String keyword;
    /**
     * Current page, counted from 1.
     */
    private int page = 1;
    /**
     * Results per request. A page shorter than this is taken as the last one.
     */
    private int pageSize = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        adjustIcon(mBack);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Built here and attached to the adapter in afterInit, once the adapter exists.
        emptyView = createEmptyView(mRefreshLayout);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter = new SearchAdapter(R.layout.layout_srh_list_item, null);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(adapter);
        // Only load-more is used, which is why onRefreshing does nothing.
        mRefreshLayout.setEnablePullToRefresh(false);
        mRefreshLayout.addEasyEvent(this);
        String initialKeyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(initialKeyword)) {
            mInput.setText(initialKeyword);
            // Runs the same path as the search button, so the intent's keyword is trimmed and an
            // empty one ignored.
            search();
        }
    }

    @OnClick({R.id.search_back, R.id.search_btn})
    public void onClicked(View v) {
        if (v.getId() == R.id.search_back)
            finish();
        else
            search();
    }

    private void search() {
        keyword = mInput.getText().toString().trim();
        // Empty input leaves the previous results and the previous keyword in place.
        if (TextUtils.isEmpty(keyword))
            return;
        page = 1;
        // The old rows are cleared before the new request, so they don't linger under the loading
        // state.
        adapter.setNewData(null);
        showLoading(11, "");
        loadPage();
    }

    /**
     * Page 1 replaces the list and later pages append; a short or failed page ends load more.
     */
    private void loadPage() {
        ConvertApi.search(keyword, page, pageSize, new SearchCallback() {
            @Override
            public void onList(List<SearchBean> list) {
                if (page == 1)
                    adapter.setNewData(list);
                else
                    adapter.addData(list);
                mRefreshLayout.loadMoreComplete();
                // With pageSize 8, a page of 8 keeps load-more on and a page of 5 turns it off. A
                // full last page costs one more request, whose short list or failure then ends
                // paging.
                mRefreshLayout.setLoadMoreModel(list.size() < pageSize ? LoadModel.NONE : LoadModel.COMMON_MODEL);
            }

            @Override
            public void onFailure(int code, Exception exception) {
                // code 1 is an empty answer, any other a failed request.
                if (page == 1)
                    showEmpty(code == 1 ? 0 : 1, 11, "");
                mRefreshLayout.loadMoreComplete();
                mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DetailActivity.class);
        // this.adapter is needed because the adapter parameter shadows the field.
        intent.putExtra("data", JSON.toJSONString(SearchBean.parse(this.adapter.getItem(position))));
        startActivity(intent);
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadMore() {
        // page grows before the request is sent and stays grown if that request fails.
        page++;
        loadPage();
    }
}

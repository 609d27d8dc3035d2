/*
 * Shows one category: an optional banner image from the assets, a row of sub-category icons built
 * from the children list, and a two-column grid of the selected sub-category's wares fetched a
 * page at a time through AssortApi. The constructor packs its values into the arguments as JSON,
 * and initDimensions parses them back. initViewsAfter then builds the banner and the icon row, and
 * afterInit attaches the adapter and picks the first sub-category. choose and loadWares share
 * subKey and pageNo: choose clears the list and starts at page 1, onLoadMore asks for pageNo + 1,
 * and every answer is checked against subKey before it touches the list.
 */
package com.valtato.khdawd.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.BannerListActivity;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.cmp.adapter.GridAdapter;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.bean.SmallAssortBean;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * One category page of TypeFragment: the category's banner, its sub-categories as icons, and the
 * chosen sub-category's wares in a two-column grid, a page at a time.
 */
public class SmallTypeFragment extends BaseFragment implements EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.small_type_banner)
    ImageView mBanner;
    @BindView(R.id.small_type_children)
    LinearLayout mChildren;
    @BindView(R.id.small_type_refresh_layout)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.small_type_recycler_view)
    RecyclerView mRecyclerView;

    private int key;
    private String banner;
    private BannerBean bdata;
    private List<SmallAssortBean> children;
    /**
     * Key of the selected sub-category; loadWares copies it for each request and drops answers
     * whose copy no longer matches.
     */
    private int subKey;
    /**
     * Last page that loaded successfully; only onData advances it, so a failed load-more asks for
     * the same page again next time.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size and also used as the last-page test: a reply shorter than this turns
     * load-more off.
     */
    private int pageSize = 6;
    private GridAdapter adapter;
    private View emptyView;

    public SmallTypeFragment() {
    }

    /**
     * The values travel in the arguments, so a page the system rebuilds gets them back.
     */
    public SmallTypeFragment(int key, String banner, BannerBean bdata, List<SmallAssortBean> children) {
        Bundle args = new Bundle();
        args.putInt("key", key);
        args.putString("banner", banner);
        // The banner bean and the children list are stored as JSON strings and parsed back with
        // fastjson in initDimensions.
        args.putString("bdata", JSON.toJSONString(bdata));
        args.putString("children", JSON.toJSONString(children));
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fg_small_type;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        Bundle args = getArguments();
        if (args != null) {
            key = args.getInt("key");
            banner = args.getString("banner");
            bdata = JSON.parseObject(args.getString("bdata"), BannerBean.class);
            children = JSON.parseArray(args.getString("children"), SmallAssortBean.class);
        }
        // A missing children value leaves children null; an empty list lets the icon loop and the
        // size check in afterInit run without a null test.
        if (children == null) {
            children = new ArrayList<>();
        }
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // The banner is an asset; without it the page starts with the sub-categories.
        if (CommonUtils.assetExists(getContext(), banner)) {
            ImageLoader.load(getContext(), "file:///android_asset/" + banner, false, mBanner);
        } else {
            mBanner.setVisibility(View.GONE);
        }
        // Icons are added in list order, so the child at position i of mChildren belongs to
        // children.get(i); choose relies on that to color the names.
        for (int i = 0; i < children.size(); i++) {
            View item = getLayoutInflater().inflate(R.layout.layout_small_type_item, mChildren, false);
            ImageView icon = item.findViewById(R.id.small_type_item_img);
            ImageLoader.load(getContext(), SubTypeCategory.getImageUrl(key, children.get(i).getKey()), false, icon);
            ((TextView) item.findViewById(R.id.small_type_item_name)).setText(children.get(i).getValue());
            // The click lambda needs a final copy of the loop index.
            final int index = i;
            item.setOnClickListener(v -> choose(index));
            mChildren.addView(item);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The empty view is made against the recycler's parent and handed to the adapter in
        // afterInit.
        emptyView = createEmptyView((ViewGroup) mRecyclerView.getParent());
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The adapter starts with no data; choose and loadWares fill it.
        adapter = new GridAdapter(R.layout.layout_grid_item, null);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(emptyView);
        // Pull to refresh is off, so onRefreshing stays empty and only load-more reaches
        // loadWares.
        mRefreshLayout.setEnablePullToRefresh(false);
        mRefreshLayout.addEasyEvent(this);
        mRecyclerView.setAdapter(adapter);
        // With no sub-categories nothing is requested and the grid stays empty.
        if (children.size() > 0) {
            choose(0);
        }
    }

    /**
     * Marks the sub-category at index and shows its wares from the first page.
     */
    private void choose(int index) {
        // The selected name gets the theme color and all others gray; with index 2 of four icons,
        // only the third name is theme-colored.
        for (int i = 0; i < mChildren.getChildCount(); i++) {
            TextView name = mChildren.getChildAt(i).findViewById(R.id.small_type_item_name);
            name.setTextColor(getResources().getColor(i == index ? R.color.theme : R.color.gray));
        }
        // subKey changes before the old list is cleared, so a reply still pending for the previous
        // sub-category fails the subKey check and is ignored.
        subKey = children.get(index).getKey();
        adapter.setNewData(null);
        showLoading(11, "");
        loadWares(1);
    }

    private void loadWares(final int page) {
        // The sub-category is captured per request so the callback can compare what it asked for
        // with what is selected when the answer arrives.
        final int sub = subKey;
        AssortApi.fetchWares(key, sub, 0, 0, page, pageSize, new ResultCallback() {
            @Override
            public void onData(String response) {
                // An answer for a sub-category no longer shown, or for a closed page, is dropped.
                if (sub != subKey || mRefreshLayout == null) {
                    return;
                }
                List<WareBean> wares = JSON.parseArray(response, WareBean.class);
                // pageNo moves only on success: after page 2 arrives, the next load-more asks for
                // page 3.
                pageNo = page;
                // addData appends, so pages accumulate; only choose clears the list.
                adapter.addData(wares);
                // Loading ends before the mode is set. With pageSize 6, a reply of 4 wares turns
                // load-more off, while a reply of 6 keeps it on.
                mRefreshLayout.loadMoreComplete();
                // A short page is the last one.
                mRefreshLayout.setLoadMoreModel(wares.size() < pageSize ? LoadModel.NONE : LoadModel.COMMON_MODEL);
                // The empty view appears only when the list is still empty after this reply, that
                // is, when the first page brought nothing.
                if (adapter.getData().isEmpty()) {
                    showEmpty(0, 11, "");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (sub != subKey || mRefreshLayout == null) {
                    return;
                }
                mRefreshLayout.loadMoreComplete();
                // A failed page keeps what is already shown; only an empty list switches to the
                // empty view, with a different first argument than the data path.
                if (adapter.getData().isEmpty()) {
                    showEmpty(1, 11, "");
                }
            }
        });
    }

    @OnClick(R.id.small_type_banner)
    void onBannerClicked() {
        // Without banner data, a click on the banner does nothing.
        if (bdata != null) {
            Intent intent = new Intent(getActivity(), BannerListActivity.class);
            intent.putExtra("section", bdata.getSection());
            intent.putExtra("title", bdata.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped ware goes to DetailActivity as JSON under "data"; the adapter parameter hides
        // the field of the same name.
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("data", JSON.toJSONString(adapter.getItem(position)));
        startActivity(intent);
    }

    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded.
        loadWares(pageNo + 1);
    }
}

/*
 * Builds the page in two phases. initViewsAfter creates every adapter with no data, wires its
 * child-click handler and attaches it. afterInit then starts four independent requests, and their
 * callbacks fill the adapters. The entry row is built directly from the MaterialCategory values.
 * Ware taps all go through openDetail, while banner taps pass a section and title to
 * BannerListActivity.
 */
package com.valtato.khdawd.main;

import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.BannerListActivity;
import com.valtato.khdawd.cmp.DetailActivity;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.api.ConfigApi;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.bean.BannerBean;
import com.valtato.khdawd.core.bean.GuessLikeBean;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.material.MaterialCategory;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.main.adapter.JxAdapter;
import com.valtato.khdawd.main.adapter.JxGoodAdapter;
import com.valtato.khdawd.main.adapter.JxHotAdapter;
import com.valtato.khdawd.main.adapter.JxSecBannerAdapter;

import java.util.List;

/**
 * The 精选 page: section banners, one entry per material category, a hot row (section 15), goods
 * (section 16) and a guess-you-like grid.
 */
public class JxFragment extends BaseFragment {

    @BindView(R.id.jx_banner_recycler)
    RecyclerView mBannerRecycler;
    @BindView(R.id.jx_entry_layout)
    LinearLayout mEntryLayout;
    @BindView(R.id.jx_hot_recycler)
    RecyclerView mHotRecycler;
    @BindView(R.id.jx_good_recycler)
    RecyclerView mGoodRecycler;
    @BindView(R.id.jx_guess_recycler)
    RecyclerView mGuessRecycler;

    private JxSecBannerAdapter bannerAdapter;
    private JxHotAdapter hotAdapter;
    private JxGoodAdapter goodAdapter;
    private JxAdapter guessAdapter;
    /**
     * Matches guessAdapter's rows by index; it is null until the guess request returns.
     */
    private List<WareBean> guessWares;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_jx;
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // Starts with null data; rows appear when the banner request in afterInit returns.
        bannerAdapter = new JxSecBannerAdapter(R.layout.layout_jx_sec_banner_item, null,
                new String[] {"jx_sec_banner_a.png", "jx_sec_banner_b.png"}, screenWidth);
        bannerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped banner's section and title travel to BannerListActivity as extras.
            BannerBean banner = bannerAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), BannerListActivity.class);
            intent.putExtra("section", banner.getSection());
            intent.putExtra("title", banner.getTitle());
            startActivity(intent);
        });
        setup(mBannerRecycler, new GridLayoutManager(getContext(), 2), bannerAdapter);

        MaterialCategory[] categories = MaterialCategory.values();
        for (int i = 0; i < categories.length; i++) {
            // A per-iteration copy for the lambda. MaterialActivity receives the position in
            // MaterialCategory.values(), so the third category sends 2.
            final int index = i;
            TextView entry = new TextView(getContext());
            entry.setGravity(Gravity.CENTER);
            // Vertical padding of a quarter of iconSize on each side; for example, an iconSize of
            // 96 gives 24.
            entry.setPadding(0, iconSize / 4, 0, iconSize / 4);
            entry.setText(categories[i].getTitleRes());
            entry.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MaterialActivity.class);
                intent.putExtra("index", index);
                startActivity(intent);
            });
            // Width 0 with weight 1 gives each entry an equal share; with 4 categories, each takes
            // a quarter.
            mEntryLayout.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        hotAdapter = new JxHotAdapter(R.layout.layout_jx_hot_item, null);
        hotAdapter.setOnItemChildClickListener((adapter, view, position) -> openDetail(hotAdapter.getItem(position)));
        setup(mHotRecycler, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false), hotAdapter);
        goodAdapter = new JxGoodAdapter(R.layout.layout_jx_good_item, null);
        goodAdapter.setOnItemChildClickListener((adapter, view, position) -> openDetail(goodAdapter.getItem(position)));
        setup(mGoodRecycler, new LinearLayoutManager(getContext()), goodAdapter);
        guessAdapter = new JxAdapter(R.layout.layout_jx_list_item, null);
        // Reads guessWares rather than the adapter item because the adapter holds GuessLikeBean
        // while DetailActivity gets WareBean JSON. The indices match because both lists come from
        // the same raw array.
        guessAdapter.setOnItemChildClickListener((adapter, view, position) -> openDetail(guessWares.get(position)));
        setup(mGuessRecycler, new GridLayoutManager(getContext(), 2), guessAdapter);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Replaces the banner rows with whatever the response parses to.
        ConfigApi.requestBanners(new ResultCallback() {
            @Override
            public void onData(String raw) {
                bannerAdapter.setNewData(JSON.parseArray(raw, BannerBean.class));
            }
        });
        loadSection(15, hotAdapter);
        loadSection(16, goodAdapter);
        // Each guess item also carries the ware's fields, which a tap opens.
        AssortApi.fetchGuessLike(new ResultCallback() {
            @Override
            public void onData(String raw) {
                // The same raw JSON is parsed twice, so guessWares and the adapter's list share
                // order and length.
                guessWares = JSON.parseArray(raw, WareBean.class);
                guessAdapter.setNewData(JSON.parseArray(raw, GuessLikeBean.class));
            }
        });
    }

    private void setup(RecyclerView recyclerView, RecyclerView.LayoutManager manager, BaseQuickAdapter adapter) {
        // Each list has nested scrolling turned off before it gets its manager and adapter.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes any adapter of WareBean, so the hot and good rows share this one request path.
     */
    private void loadSection(int section, final BaseQuickAdapter<WareBean, ?> adapter) {
        AssortApi.loadSection(section, new ResultCallback() {
            @Override
            public void onData(String raw) {
                adapter.setNewData(JSON.parseArray(raw, WareBean.class));
            }
        });
    }

    private void openDetail(WareBean ware) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // The ware travels as a JSON string under the data extra.
        intent.putExtra("data", JSON.toJSONString(ware));
        startActivity(intent);
    }
}

/*
 * Shows a two-column grid of WareBean items fetched for one section number, under a colored title
 * bar with a back button and a back-to-top button. initDimensions reads the section and title from
 * the launching intent. initViewsAfter builds the header, layout manager, empty view and footer,
 * and the adapter set-up in afterInit needs those views to exist already. afterInit then calls
 * loadBanners, which fetches through AssortApi.loadSection, parses the JSON into wares and hands
 * the list to the adapter; pull-to-refresh runs loadBanners again. Tapping a child view of a grid
 * item opens DetailActivity with that item serialized as JSON.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.adapter.GridAdapter;
import com.valtato.khdawd.core.api.AssortApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.network.callback.ResultCallback;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.view.DrawableSpan;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.LoadModel;

import java.util.List;

public class BannerListActivity extends BaseActivity implements
		BaseQuickAdapter.OnItemChildClickListener, EasyRefreshLayout.EasyEvent {

	/**
	 * BannerListActivity_ViewBinding assigns these fields, so they stay package-private, and it
	 * sets them back to null on unbind.
	 */
	View mHolder;
	LinearLayout mTitleLayout;
	TextView mBack;
	ImageView mTitleImg;
	TextView mTitleText;
	EasyRefreshLayout mRefreshLayout;
	RecyclerView mRecyclerView;
	FrameLayout moveTopLayout;

	/**
	 * Color resource id, resolved through getResources().getColor for both the status-bar holder
	 * and the title bar.
	 */
	private int themeColor = R.color.yellowb;
	private GridAdapter adapter;
	/**
	 * Stays null until a load returns a non-empty list, and each successful load replaces it
	 * rather than appending; onItemChildClick indexes into it by adapter position.
	 */
	private List<WareBean> wares;

	private View emptyView;
	private View footerView;
	private String title;
	/**
	 * Used when the intent carries no "section" extra, and passed unchanged to
	 * AssortApi.loadSection.
	 */
	private int section = 15;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_banner_list;
	}

	@Override
	protected View getBackTopView() {
		return moveTopLayout;
	}

	@Override
	protected void afterInit() {
		super.afterInit();
		// wares has not been assigned yet here, so the grid starts with no items until onData
		// calls setNewData.
		adapter = new GridAdapter(R.layout.layout_grid_item, this.wares);
		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		adapter.isFirstOnly(true);
		adapter.setOnItemChildClickListener(this);
		adapter.setHeaderAndEmpty(true);
		adapter.setEmptyView(emptyView);
		mRefreshLayout.setEnablePullToRefresh(true);
		// Load-more is turned off in both the adapter and the refresh layout, so pull-to-refresh
		// reloading the whole section is the only way to update the list.
		adapter.setEnableLoadMore(false);
		adapter.disableLoadMoreIfNotFullPage(mRecyclerView);
		mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
		mRecyclerView.setAdapter(adapter);
		mRefreshLayout.addEasyEvent(this);
		mRecyclerView.addOnScrollListener(scrollListener);
		loadBanners();
	}

	@Override
	protected void initDimensions() {
		super.initDimensions();
		if (getIntent() != null) {
			this.section = getIntent().getIntExtra("section", 15);
			this.title = getIntent().getStringExtra("title");
			// A missing or empty title falls back to the fixed default text.
			if (TextUtils.isEmpty(this.title))
				this.title = "好物推荐";
		}
	}

	@Override
	protected void initViewsAfter() {
		super.initViewsAfter();
		setupHeader();
		mRefreshLayout.setVisibility(View.VISIBLE);
		mRecyclerView.setHasFixedSize(true);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		mRecyclerView.setLayoutManager(manager);
		// The empty view is created against the recycler's parent and must exist before afterInit
		// passes it to setEmptyView.
		emptyView = createEmptyView((ViewGroup) mRecyclerView.getParent());
		showLoading(11, "");
		// The footer is built once and reused; onData attaches it only when the list is long
		// enough.
		footerView = createFooter();
		layoutBackTop();
	}

	private void setupHeader() {
		mHolder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
		mHolder.setBackgroundColor(getResources().getColor(themeColor));
		mTitleLayout.setBackgroundColor(getResources().getColor(themeColor));
		// All back-button metrics derive from this value; for example, an iconSize of 96 gives a
		// 32 px icon, 32 px corner radii and padding of 35 left, 8 top and bottom, and 16 right.
		int width = iconSize / 3;
		// The placeholder text is covered entirely by the DrawableSpan, so the label shows only
		// the icon.
		SpannableString spanString = new SpannableString("[icon]");
		Drawable backIcon = getResources().getDrawable(R.mipmap.ic_back);
		backIcon.setBounds(0, 0, width, width);
		DrawableSpan imageSpan = new DrawableSpan(backIcon);
		spanString.setSpan(imageSpan, 0, spanString.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mBack.setText(spanString);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.BLACK);
		drawable.setAlpha(100);
		// only the right-hand corners are rounded
		float[] radii = new float[8];
		// GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
		// bottom-left, so only indices 2 to 5 are non-zero.
		radii[0] = 0;
		radii[1] = 0;
		radii[2] = width;
		radii[3] = width;
		radii[4] = width;
		radii[5] = width;
		radii[6] = 0;
		radii[7] = 0;
		drawable.setCornerRadii(radii);
		mBack.setBackground(drawable);
		mBack.setPadding((int) (width * 1.1), width / 4, width / 2, width / 4);
		RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Margins of half an icon above and below the centered image set the title bar's height.
		imgLp.setMargins(0, iconSize / 2, 0, iconSize / 2);
		mTitleImg.setLayoutParams(imgLp);
		mTitleText.setText(title);
	}

	private void loadBanners() {
		showLoading(11, "");
		AssortApi.loadSection(section, new ResultCallback() {
			@Override
			public void onTimeout() {
				// A timeout and an exception both switch to the empty state and differ only in the
				// first argument.
				showEmpty(1, 11, "");
			}

			@Override
			public void onException(Exception exception) {
				showEmpty(0, 11, "");
				finishRefresh();
			}

			@Override
			public void onData(String json) {
				// An empty response or an empty parsed list leaves the previous wares in place;
				// for example, a refresh that returns "[]" after a good load keeps the old grid
				// and shows no empty state.
				if (!TextUtils.isEmpty(json)) {
					List<WareBean> loaded = JSON
							.parseArray(json, WareBean.class);
					if (loaded != null && loaded.size() > 0) {
						wares = loaded;
						adapter.setNewData(wares);
						// The footer appears only with five or more items, that is at least three
						// rows in two columns; shorter lists have any footer removed.
						if (wares.size() > 4) {
							adapter.setFooterView(footerView);
						} else
							adapter.removeAllFooterView();
					}
				}
				if (wares == null || wares.size() <= 0)
					showEmpty(0, 11, "");
				finishRefresh();
			}
		});
	}

	private void finishRefresh() {
		// Null check because unbind clears mRefreshLayout, and a network callback can arrive after
		// that.
		if (mRefreshLayout != null)
			mRefreshLayout.refreshComplete();
	}

	/**
	 * Both click bindings call this method; move-top hides the button before scrolling so it does
	 * not stay visible during the scroll.
	 */
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.banner_list_back:
			finish();
			break;
		case R.id.banner_list_move_top:
			hideBackTop();
			mRecyclerView.smoothScrollToPosition(0);
			break;
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view,
			int position) {
		// position indexes wares directly, because wares is the same list handed to the adapter by
		// setNewData.
		WareBean ware = wares.get(position);
		if (ware != null) {
			Analytics.logEvent(6, ware.getSid());
			Intent intent = new Intent(getApplicationContext(),
					DetailActivity.class);
			intent.putExtra("data", JSON.toJSONString(ware));
			startActivity(intent);
		}
	}

	@Override
	public void onRefreshing() {
		loadBanners();
	}

	/**
	 * Never reached in practice, because load-more is disabled in afterInit.
	 */
	@Override
	public void onLoadMore() {
	}
}

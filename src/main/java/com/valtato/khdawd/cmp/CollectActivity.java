/*
 * Lists the items saved in a local CollectionRepository in a single column, with a popup menu
 * whose entry clears them all. The list is queried first in initDimensions and queried again after
 * each cancel or clear; each result replaces wares and the adapter data. Tapping an item opens
 * DetailActivity. The share button fetches any missing link or token through ConvertApi, stores it
 * in the repository and then opens a ShareDialog whose buttons copy text or start
 * ShareBaobeiActivity. The repository is closed in onDestroy.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.valtato.khdawd.cmp.adapter.CollectionAdapter;
import com.valtato.khdawd.cmp.adapter.MenuAdapter;
import com.valtato.khdawd.core.api.convert.ConvertApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.dialog.LoadingDialog;
import com.valtato.khdawd.core.dialog.PopupBuilder;
import com.valtato.khdawd.core.dialog.ShareDialog;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.network.ObjectCallback;
import com.valtato.khdawd.core.network.ResultSubscriber;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.repository.CollectionRepository;
import com.valtato.khdawd.core.analytics.Analytics;
import com.valtato.khdawd.core.analytics.ShareHelper;
import com.valtato.khdawd.core.util.ClipboardUtils;
import com.valtato.khdawd.core.view.dialog.DialogListener;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;
import com.valtato.khdawd.core.view.recycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * CollectActivity_ViewBinding assigns these fields and sets them to null on unbind.
     */
    ImageView mBack;
    ImageView mMenu;
    EasyRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private CollectionAdapter adapter;
    private LoadingDialog loadingDialog;
    private View emptyView;
    private View menuView;
    /**
     * Created in initDimensions before the first query and closed in onDestroy.
     */
    private CollectionRepository repository;
    /**
     * Starts as an empty list and is then replaced by each query result, which may be null.
     */
    private List<WareBean> wares;
    /**
     * showMenu creates a new popup on each call and keeps only the latest one, which the menu
     * listener dismisses.
     */
    private PopupBuilder menuPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        adapter = new CollectionAdapter(R.layout.layout_coll_list_item, this.wares);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Pull-to-refresh is off, so the list changes only through repository reloads.
        mRefreshLayout.setEnablePullToRefresh(false);
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        repository = new CollectionRepository();
        this.wares = new ArrayList<>();
        loadCollections();
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // For example, an iconSize of 96 gives a padding of 12, a 57 × 57 back button and a 48 ×
        // 48 menu icon with a 32 px right margin.
        int padding = iconSize / 8;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize * 3 / 5, iconSize * 3 / 5);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(padding, padding, padding, padding);
        mBack.setLayoutParams(layoutParams);
        mBack.setPadding(padding, padding, padding, padding);

        layoutParams = new RelativeLayout.LayoutParams(iconSize / 2, iconSize / 2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, iconSize / 3, 0);
        mMenu.setLayoutParams(layoutParams);

        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(manager);
        emptyView = createEmptyView(mRefreshLayout);
        // The empty state is shown before the first query returns, and loadCollections shows it
        // again if the result is empty.
        showEmpty(0, 11, "没有收藏的宝贝");
        // Inflated once with no parent and reused as content by every popup that showMenu creates.
        menuView = getLayoutInflater().inflate(R.layout.layout_menu, null);
        RecyclerView recyclerView = menuView.findViewById(R.id.menu_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only one entry exists, and menuItemListener ignores the position anyway.
        List<String> menus = new ArrayList<>();
        menus.add("全部取消");

        BaseQuickAdapter<String, RecyclerViewHolder> menuAdapter = new MenuAdapter(R.layout.layout_menu_item, menus);
        menuAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        menuAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_RIGHT);
        menuAdapter.isFirstOnly(true);
        menuAdapter.setEnableLoadMore(false);
        menuAdapter.setOnItemChildClickListener(menuItemListener);
        recyclerView.setAdapter(menuAdapter);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.collection_menu:
                showMenu();
                break;
            case R.id.collection_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check so onDestroy still succeeds if initDimensions never created the repository.
        if (repository != null)
            repository.close();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch(view.getId()) {
            case R.id.recyc_collection_share:
                shareCollection(position);
                break;
            case R.id.recyc_collection_cancel:
                cancelCollection(position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes wares, the list most recently passed to setNewData.
        WareBean ware = wares.get(position);
        Analytics.reportCollection(0, ware.getSid());
        gotoDetail(ware);
    }

    private void gotoDetail(WareBean ware) {
        Intent intent = new Intent(this, DetailActivity.class);
        // The intent carries a WareBean built by WareBean.parse from the stored item, not the
        // stored object itself.
        intent.putExtra("data", JSON.toJSONString(WareBean.parse(ware)));
        startActivity(intent);
    }

    /**
     * Any menu item calls repository.clearAll, reloads the list and then closes the popup if it is
     * open.
     */
    private BaseQuickAdapter.OnItemChildClickListener menuItemListener = (adapter, view, position) -> {
        // The steps run in the order clear, reload, dismiss; a missing popup is skipped.
        clearAllCollections();
        loadCollections();
        if (menuPopup != null)
            menuPopup.dismiss();
    };

    /**
     * The dialog closes through cancelDialog only after an action finishes; an early return, for
     * example a missing token, leaves it open.
     */
    private void showShareDialog(WareBean ware) {
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setCallback(new DialogListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onClick(View v) {
                // 0: copy token, 1: copy link, 2-4: share to a channel
                int index = (int)v.getTag();
                switch(index) {
                    case 0: {
                        String token = ware.getCrtoken();
                        if (!TextUtils.isEmpty(token)) {
                            // Besides empty text, the two literal placeholder values are treated
                            // as having no token.
                            if (token != null && !token.equals("无") && !token.equals("null")) {
                                ClipboardUtils.copy(getApplicationContext(), token);
                                CommonUtils.showToast("淘口令已复制");
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    }
                    case 1: {
                        // The short link is preferred, then the long one; if both are empty,
                        // nothing is copied.
                        String link = ware.getCrslink();
                        if (TextUtils.isEmpty(link))
                            link = ware.getCrllink();
                        if (TextUtils.isEmpty(link))
                            return;
                        ClipboardUtils.copy(getApplicationContext(), link);
                        CommonUtils.showToast("链接已复制");
                        break;
                    }
                    case 2: {
                        // Cases 2 to 4 differ only in the channel extra: 0, 1 or 2.
                        Intent intent = new Intent(getApplicationContext(), ShareBaobeiActivity.class);
                        intent.putExtra("channel", 0);
                        intent.putExtra("bean", JSON.toJSONString(ware));
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(getApplicationContext(), ShareBaobeiActivity.class);
                        intent.putExtra("channel", 1);
                        intent.putExtra("bean", JSON.toJSONString(ware));
                        startActivity(intent);
                        break;
                    }
                    case 4:
                        Intent intent = new Intent(getApplicationContext(), ShareBaobeiActivity.class);
                        intent.putExtra("channel", 2);
                        intent.putExtra("bean", JSON.toJSONString(ware));
                        startActivity(intent);
                        break;
                    default:
                        return;
                }
                shareDialog.cancelDialog();
            }
        });
        shareDialog.show();
    }

    private void cancelCollection(int position) {
    	try {
    	    // An out-of-range position or a repository error is caught and printed, so nothing
    	    // changes. Otherwise the list reloads once setCollected calls back.
    	    WareBean ware = wares.get(position);
            repository.setCollected(ware.getSid(), false, () -> loadCollections());
            Analytics.reportCollection(2, ware.getSid());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Shows a loading dialog, and startTimer hides it after the countdown even if conversion never
     * answers.
     */
    private void shareCollection(int position) {
        showLoading();
        startTimer();
        WareBean ware = wares.get(position);
        String token = ware.getCrtoken();
        String link = ware.getCrslink();
        ShareHelper.record(this, ware.getSid(), ware.getMtype());
        Analytics.reportCollection(1, ware.getSid());
        // Conversion runs when the item has neither a short nor a long link, or has no token; for
        // example, an empty short link with a long link and a token present skips it.
        boolean noLink = TextUtils.isEmpty(link) && TextUtils.isEmpty(ware.getCrllink());
        if (noLink || TextUtils.isEmpty(token)) {
            String sid = ware.getSid();
            ConvertApi.convert(sid, new ConvertCallback() {
                @Override
                public void onFailure(int code, Exception exception) {
                    hideLoading();
                    CommonUtils.showToast("获取图文信息失败");
                }

                @Override
                public void onConverted(ConvertBean bean) {
                    String link = bean.getCoupon_short_url();
                    String cpLink = bean.getCoupon_click_url();
                    String token = bean.getTbk_pwd();
                    // The converted values are stored in the repository so later loads already
                    // have them, even when some are null.
                    repository.updateLinks(sid, link, cpLink, token);
                    // The short link is saved separately unless it starts with the prefix checked
                    // here.
                    if (link != null && !link.startsWith("https://s.click.taobao.com")) {
                        ShareHelper.saveShortLink(getApplicationContext(), sid, link);
                    }
                    // The dialog gets a fresh copy carrying the new values; the ware in wares
                    // keeps its old values.
                    WareBean linked = WareBean.parse(ware);
                    linked.setCrslink(link);
                    linked.setCrllink(cpLink);
                    linked.setCrtoken(token);
                    showShareDialog(linked);
                    hideLoading();
                }
            });
        } else {
            hideLoading();
            showShareDialog(WareBean.parse(ware));
        }
    }

    private void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancelDialog();
    }

    private void clearAllCollections() {
        try {
            if (repository != null)
                repository.clearAll();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void loadCollections() {
    	// A null or empty result shows the empty state, and the adapter is given the result either
    	// way.
    	repository.queryAll(new ObjectCallback<WareBean>() {
            @Override
            public void onListLoaded(List<WareBean> list) {
                wares = list;
                if (list == null || list.size() <= 0) showEmpty(0, 11, "没有收藏的宝贝");
                adapter.setNewData(wares);
            }
        });
    }

    private void showLoading() {
	    // Each call creates a new dialog; only the latest one is kept, and hideLoading cancels
	    // that one.
	    loadingDialog = new LoadingDialog(this);
	    loadingDialog.show();
    }

    private void showMenu() {
        menuPopup = new PopupBuilder(this, menuView);
        // The popup takes half the screen width, below mMenu; for example, with screenWidth 1080
        // and iconSize 96 the x offset is −492.
        menuPopup.setWidth(screenWidth / 2);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setDimAmount(0.5f);
        menuPopup.setGravity(Gravity.BOTTOM);
        menuPopup.setAnchor(mMenu);
        menuPopup.setOffsetX(-screenWidth / 2 + iconSize / 2);
        menuPopup.setOffsetY(iconSize / 2);
        menuPopup.show();
    }

    // hides the loading dialog once the countdown ends
    private void startTimer() {
		// The countdown starts at 5. onComplete hides the dialog. The subscription is bound to the
		// activity's lifecycle.
		CommonUtils.startCountdown(5, new ResultSubscriber<Long>() {
			// Ticks are ignored; only completion matters here.
			@Override
			public void onNext(Long tick) {

			}

			@Override
			public void onComplete() {
			    hideLoading();
			}

			@Override
			public void onStart() {

			}
		}).compose(bindUntilEvent(ActivityEvent.STOP)).subscribe();
	}
}

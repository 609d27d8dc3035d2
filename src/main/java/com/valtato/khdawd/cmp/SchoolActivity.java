/*
 * Shows a fixed list of guide entries in a RecyclerView and opens the tapped entry's link in
 * H5Activity, titled with the entry's short title. initDimensions builds the list: the save-money
 * entry is always added, and three more follow only when CommonUtils.isEarningEnabled() returns
 * true. afterInit wraps that list in a SchoolAdapter, and initViewsAfter sizes the back icon and
 * gives the RecyclerView a vertical LinearLayoutManager. The view fields are filled by
 * SchoolActivity_ViewBinding, which also wires the back icon to onClicked.
 */
package com.valtato.khdawd.cmp;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.adapter.SchoolAdapter;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.SchoolBean;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private SchoolAdapter adapter;
    private List<SchoolBean> beans;

    ImageView mBack;
    RecyclerView mRecyclerView;
    EasyRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The adapter receives beans, so initDimensions must already have created and filled it,
        // or the shown list will not hold these entries.
        adapter = new SchoolAdapter(R.layout.layout_school_item, beans);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The alpha-in animation plays only the first time each row appears, not again when rows
        // scroll back into view.
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(this);
        // The entries are built locally and never change, so pull-to-refresh and load-more are
        // both turned off.
        mRefreshLayout.setEnablePullToRefresh(false);
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        beans = new ArrayList<>();

        //省钱攻略
        SchoolBean saveMoneyGuide = new SchoolBean();
        saveMoneyGuide.setResid(R.mipmap.xt_sqgl);
        saveMoneyGuide.setStitle("省钱攻略");
        saveMoneyGuide.setLtitle("省钱攻略,教你如何购物更省");
        saveMoneyGuide.setLink(CommonUtils.getSaveMoneyGuideUrl());
        beans.add(saveMoneyGuide);

        // With earning disabled the list holds one entry. With it enabled it holds four, in the
        // order added below, which is also the order the rows show.
        if(CommonUtils.isEarningEnabled()) {
            //赚钱攻略
            SchoolBean earnMoneyGuide = new SchoolBean();
            earnMoneyGuide.setResid(R.mipmap.xt_zqgl);
            earnMoneyGuide.setStitle("赚钱攻略");
            earnMoneyGuide.setLtitle("领券购物省钱,收货后填单还能返佣,戳我赚钱");
            earnMoneyGuide.setLink(CommonUtils.getEarnMoneyGuideUrl());
            beans.add(earnMoneyGuide);

            //提现攻略
            SchoolBean withdrawGuide = new SchoolBean();
            withdrawGuide.setResid(R.mipmap.xt_txgl);
            withdrawGuide.setStitle("提现攻略");
            withdrawGuide.setLtitle("新手提现教程,全称高能,感觉人生已达到了巅峰");
            withdrawGuide.setLink(CommonUtils.getWithdrawGuideUrl());
            beans.add(withdrawGuide);

            //订单攻略
            SchoolBean orderNumberGuide = new SchoolBean();
            orderNumberGuide.setResid(R.mipmap.xt_ddgl);
            orderNumberGuide.setStitle("如何获取订单号");
            orderNumberGuide.setLtitle("小白教学：如何获取订单号?");
            orderNumberGuide.setLink(CommonUtils.getOrderNumberGuideUrl());
            beans.add(orderNumberGuide);
        }
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        // Integer division truncates: for an iconSize of 80, padding is 10 and the icon is 48 by
        // 48.
        int padding = iconSize/8;
        int width = iconSize*3/5;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(padding, padding, padding, padding);
        mBack.setLayoutParams(params);
        mBack.setPadding(padding, padding, padding, padding);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Bound to the back icon by the view binding; the view argument is ignored.
     */
    public void onClicked(View view) {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any exception, such as a position outside beans, is printed and the tap does nothing.
        try {
            if(beans!=null) {
                // The position indexes beans directly, which matches the tapped row only while the
                // adapter shows this same unchanged list.
                SchoolBean bean = beans.get(position);
                if(bean!=null) {
                    CommonUtils.startWebActivity(SchoolActivity.this, H5Activity.class, bean.getStitle(), bean.getLink(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Parses the ware once in initDimensions and fills the header views from its fields in
 * initViewsAfter. In afterInit it sets up the two lists and fires three independent requests:
 * detail images, a title search for similar goods, and a query of stored collections that sets the
 * collected flag. collected is the state shared by that query, the collect button and the button
 * label. Share and buy both go through withLinks, which fetches and stores coupon links and a code
 * only when the ware lacks them, then runs the action. repository is opened in initDimensions and
 * closed in onDestroy.
 */
package com.valtato.khdawd.cmp;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valtato.khdawd.cmp.adapter.DetailSameAdapter;
import com.valtato.khdawd.cmp.adapter.ImageAdapter;
import com.valtato.khdawd.core.analytics.ShareHelper;
import com.valtato.khdawd.core.api.convert.ConvertApi;
import com.valtato.khdawd.core.base.BaseActivity;
import com.valtato.khdawd.core.bean.SearchBean;
import com.valtato.khdawd.core.bean.WareBean;
import com.valtato.khdawd.core.bean.convert.ConvertBean;
import com.valtato.khdawd.core.bean.convert.DetailBean;
import com.valtato.khdawd.core.dialog.ShareDialog;
import com.valtato.khdawd.core.glide.ImageLoader;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.helper.MoneyFormat;
import com.valtato.khdawd.core.network.ObjectCallback;
import com.valtato.khdawd.core.network.callback.ConvertCallback;
import com.valtato.khdawd.core.network.callback.DetailCallback;
import com.valtato.khdawd.core.network.callback.SearchCallback;
import com.valtato.khdawd.core.repository.CollectionRepository;
import com.valtato.khdawd.core.util.ClipboardUtils;
import com.valtato.khdawd.core.view.CenterImageSpan;
import com.valtato.khdawd.core.view.dialog.DialogListener;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * One ware ("data", a WareBean as JSON): its image, prices, coupon and sales, its detail images,
 * similar goods found by its title, and the collect, share and buy buttons.
 */
public class DetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.detail_back)
    ImageView mBack;
    @BindView(R.id.detail_img)
    ImageView mImg;
    @BindView(R.id.detail_title)
    TextView mTitle;
    @BindView(R.id.detail_price)
    TextView mPrice;
    @BindView(R.id.detail_sprice)
    TextView mSprice;
    @BindView(R.id.detail_sales)
    TextView mSales;
    @BindView(R.id.detail_coupon)
    TextView mCoupon;
    @BindView(R.id.detail_fanli)
    TextView mFanli;
    @BindView(R.id.detail_same)
    RecyclerView mSame;
    @BindView(R.id.detail_images)
    RecyclerView mImages;
    @BindView(R.id.detail_collect)
    TextView mCollect;

    /**
     * Parsed from the intent. withLinks writes converted links into it, so later share and buy
     * taps reuse them without converting again.
     */
    private WareBean ware;
    private CollectionRepository repository;
    /**
     * False until queryAll finds this ware's sid among the stored items. After that, it flips only
     * when a collect or uncollect completes.
     */
    private boolean collected;
    private ImageAdapter imageAdapter;
    private DetailSameAdapter sameAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();
        ware = JSON.parseObject(getIntent().getStringExtra("data"), WareBean.class);
        repository = new CollectionRepository();
    }

    @Override
    protected void initViewsAfter() {
        super.initViewsAfter();
        adjustIcon(mBack);
        // The main image is made square, with its height set to the screen width.
        mImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth));
        ImageLoader.load(this, ware.getSicon(), mImg);

        // The "[icon]" prefix is covered by an image span over its six characters, so the title
        // reads as badge, a space, then the name.
        SpannableString title = new SpannableString("[icon] " + ware.getSname());
        // mtype 0 picks one badge and any other value picks the second.
        Drawable badge = getResources().getDrawable(ware.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
        // The badge is drawn at a third of iconSize on each side.
        badge.setBounds(0, 0, iconSize / 3, iconSize / 3);
        title.setSpan(new CenterImageSpan(badge, ImageSpan.ALIGN_BASELINE), 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTitle.setText(title);

        float coupon = ware.getCoupon();
        // The price is sprice less coupon, labelled by whether a coupon exists. For example,
        // sprice 59.9 with coupon 10 shows 券后 ￥ followed by the formatted 49.9; with coupon 0 it
        // shows 现价 and the full price.
        mPrice.setText((coupon > 0 ? "券后 ￥" : "现价 ￥") + MoneyFormat.format(MoneyFormat.subtract(ware.getSprice(), coupon)));
        mSprice.setText("原价:" + MoneyFormat.format(ware.getSyprice()));
        // setFlags replaces all paint flags at once, leaving only strike-through and anti-alias.
        mSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mSales.setText("月销" + ware.getSales() + "件");
        // A coupon of 0 or less hides the coupon tag entirely.
        if (coupon > 0) {
            mCoupon.setText(MoneyFormat.format(coupon) + "元券");
        } else {
            mCoupon.setVisibility(View.GONE);
        }
        // The rebate shows only when rebates are on and the ware has one, as in the list rows.
        if (CommonUtils.isEarningEnabled() && ware.getFcode() > 0) {
            // fcode is held in fen and shown in yuan through formatFenAsYuan inside the fanli_hint
            // string.
            mFanli.setText(getResources().getString(R.string.fanli_hint, "￥" + CommonUtils.formatFenAsYuan(ware.getFcode())));
        } else {
            mFanli.setVisibility(View.GONE);
        }
        // Shows 收藏 at first because collected is still false; queryAll corrects the label later.
        showCollected();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Both adapters start with no data, and the callbacks below fill them.
        imageAdapter = new ImageAdapter(R.layout.layout_detail_info_image_item, null);
        mImages.setLayoutManager(new LinearLayoutManager(this));
        mImages.setNestedScrollingEnabled(false);
        mImages.setAdapter(imageAdapter);
        sameAdapter = new DetailSameAdapter(R.layout.layout_detail_same_item, null);
        sameAdapter.setOnItemChildClickListener(this);
        mSame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSame.setAdapter(sameAdapter);

        // The three requests run independently and can answer in any order. Each one touches only
        // its own adapter or the collected flag.
        ConvertApi.detail(ware.getSid(), new DetailCallback() {
            @Override
            public void onDetail(DetailBean data) {
                imageAdapter.setNewData(data.getImages());
            }
        });
        ConvertApi.search(ware.getSname(), 1, 10, new SearchCallback() {
            @Override
            public void onList(List<SearchBean> list) {
                sameAdapter.setNewData(list);
            }
        });
        repository.queryAll(new ObjectCallback<WareBean>() {
            @Override
            public void onListLoaded(List<WareBean> items) {
                // Matches by sid and only ever sets collected to true; a later non-matching item
                // never clears it.
                for (WareBean item : items) {
                    if (item.getSid().equals(ware.getSid()))
                        collected = true;
                }
                showCollected();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        repository.close();
    }

    @OnClick({R.id.detail_back, R.id.detail_collect, R.id.detail_share, R.id.detail_buy})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.detail_collect: {
                // The flag, label and toast change only when the repository runs then, so they
                // follow the stored result rather than the tap.
                Runnable then = () -> {
                    collected = !collected;
                    showCollected();
                    CommonUtils.showToast(collected ? "已收藏" : "已取消收藏");
                };
                // A collected ware is marked not collected by sid rather than stored again. An
                // uncollected one is stored whole, with whatever links it holds at that moment.
                if (collected)
                    repository.setCollected(ware.getSid(), false, then);
                else
                    repository.collect(ware, then);
                break;
            }
            case R.id.detail_share:
                // Both share and buy need a link, so both wait on withLinks.
                withLinks(this::showShareDialog);
                break;
            case R.id.detail_buy:
                withLinks(() -> CommonUtils.openUri(this, link()));
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, DetailActivity.class);
        // The tapped similar-goods row is turned into a WareBean by SearchBean.parse and opens
        // another DetailActivity on top of this one.
        intent.putExtra("data", JSON.toJSONString(SearchBean.parse(sameAdapter.getItem(position))));
        startActivity(intent);
    }

    private void showCollected() {
        mCollect.setText(collected ? "取消收藏" : "收藏");
    }

    /**
     * The short coupon link, else the long one.
     */
    private String link() {
        // A null or empty short link falls back to the long link, which may itself be empty.
        return TextUtils.isEmpty(ware.getCrslink()) ? ware.getCrllink() : ware.getCrslink();
    }

    /**
     * Runs next once the ware has a link and a code, converting it first when either is missing; the
     * converted links are kept with a collected ware too.
     */
    private void withLinks(Runnable next) {
        // Conversion is skipped only when both a link and a code are present. If either is
        // missing, a full convert runs and overwrites all four link fields.
        if (!TextUtils.isEmpty(link()) && !TextUtils.isEmpty(ware.getCrtoken())) {
            next.run();
            return;
        }
        String sid = ware.getSid();
        ConvertApi.convert(sid, new ConvertCallback() {
            @Override
            public void onFailure(int code, Exception exception) {
                CommonUtils.showToast("获取链接失败");
            }

            @Override
            public void onConverted(ConvertBean bean) {
                // The short URL is stored even when null; link() then falls back to the click URL
                // stored next.
                String link = bean.getCoupon_short_url();
                ware.setCrslink(link);
                ware.setCrllink(bean.getCoupon_click_url());
                ware.setSllink(bean.getSclick_url());
                ware.setCrtoken(bean.getTbk_pwd());
                // sllink is set on the ware but is not passed to the repository.
                repository.updateLinks(sid, link, bean.getCoupon_click_url(), bean.getTbk_pwd());
                // Only non-null short links that don't start with the prefix tested here are saved
                // through ShareHelper, under "link_" plus the sid.
                if (link != null && !link.startsWith("https://s.click.taobao.com")) {
                    ShareHelper.saveShortLink(getApplicationContext(), sid, link);
                }
                // next runs only after a successful convert. On failure the toast is the only
                // effect and the share or buy action is dropped.
                next.run();
            }
        });
    }

    /**
     * The share sheet as CollectActivity has it: 0 copies the code, 1 the link, 2 to 4 share to
     * channels 0 to 2.
     */
    private void showShareDialog() {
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
                // Each dialog button carries its index as its tag.
                int index = (int) v.getTag();
                if (index < 2) {
                    String text = index == 0 ? ware.getCrtoken() : link();
                    // Text that is empty, 无 or the literal "null" is not copied, and the dialog
                    // stays open.
                    if (TextUtils.isEmpty(text) || text.equals("无") || text.equals("null"))
                        return;
                    ClipboardUtils.copy(getApplicationContext(), text);
                    CommonUtils.showToast(index == 0 ? "淘口令已复制" : "链接已复制");
                } else {
                    Intent intent = new Intent(DetailActivity.this, ShareBaobeiActivity.class);
                    intent.putExtra("channel", index - 2);
                    // The ware goes as JSON under "bean", including any links withLinks just
                    // filled in, which is the form ShareBaobeiActivity parses.
                    intent.putExtra("bean", JSON.toJSONString(ware));
                    startActivity(intent);
                }
                // The dialog closes after a copy or after the share screen starts.
                shareDialog.cancelDialog();
            }
        });
        shareDialog.show();
    }
}

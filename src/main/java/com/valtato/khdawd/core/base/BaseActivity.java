/*
 * Base for portrait-locked screens that fixes each subclass's setup order in onCreate: preSetup,
 * the layout from getLayoutId, system bars, ButterKnife binding, screen and icon sizes, then
 * initViewsAfter and afterInit. The cached sizes drive the helpers: a placeholder whose views
 * createEmptyView stores and showEmpty and showLoading toggle, a list footer built in code, icon
 * and back-to-top layout params, and a scroll listener that shows or hides the view getBackTopView
 * returns.
 */
package com.valtato.khdawd.core.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.helper.CommonUtils;
import com.valtato.khdawd.core.systembar.AppHelper;
import com.valtato.khdawd.core.systembar.ViewHelper;
import com.github.ybq.android.spinkit.SpinKitView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class BaseActivity
        extends RxAppCompatActivity {
    /**
     * Set only by createEmptyView; while these are null, showEmpty and showLoading return without
     * effect.
     */
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private SpinKitView loadingView;

    /**
     * Zero until initDimensions runs in onCreate, so preSetup sees zeros; iconSize sizes the empty
     * icon, adjusted icons and the back-to-top view.
     */
    public int screenWidth;
    public int screenHeight;
    public int iconSize;
    public int statusBarHeight;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        preSetup();

        setContentView(getLayoutId());

        setupSystemBars();

        // Binding needs the inflated layout, so it must follow setContentView; bound views are
        // ready for initViewsAfter and afterInit.
        ButterKnife.bind(this);

        // Sizes are read before the two hooks below so those hooks can use them.
        initDimensions();

        initViewsAfter();

        afterInit();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    protected <T extends View> T findView(View parent,
                                          int viewId) {
        return parent.findViewById(viewId);
    }
    
    /**
     * Inflates the placeholder without attaching it, with the parent only supplying layout params,
     * and keeps its three views in the fields the show methods update; a second call retargets
     * them to the newest placeholder.
     */
    protected View createEmptyView(ViewGroup parent) {
        View emptyView = getLayoutInflater().inflate(
                R.layout.layout_refresh_empty, parent, false);

        emptyLayout = findView(emptyView,
                R.id.recyc_list_empty_layout);

        emptyText = findView(emptyView,
                R.id.recyc_list_empty_text);
        loadingView = findView(emptyView,
                R.id.recyc_list_empty_loading);

        return emptyView;
    }

    public void onRefreshState(int type) {

    }


    /**
     * Type 0 picks the first default message and the empty_no_data icon, and any other type picks
     * the second message and empty_net_error; a non-empty msg overrides the text. The spinner is
     * hidden, and any exception is printed and swallowed.
     */
    protected void showEmpty(int type, int spanCount, String msg) {
        try {
            if (emptyText == null) {
                return;
            }

            if (TextUtils.isEmpty(msg)) {
                msg = type == 0 ? "暂无数据" : "网络出错了";
            }

            // Only spanCount 11 recentres the placeholder with RelativeLayout params; other values
            // keep its layout.
            if (spanCount == 11 && emptyLayout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyLayout.setLayoutParams(params);
            }
            emptyText.setText(msg);
            emptyText.setTextColor(Color.parseColor("#c8c8c8"));

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            Drawable drawable = getResources().getDrawable(type == 0 ?
                    R.mipmap.empty_no_data : R.mipmap.empty_net_error);

            // setCompoundDrawables draws with the bounds already set, so this call is required;
            // with iconSize 120 the icon is 120x120 above the text, and with iconSize still 0 it
            // would not show.
            drawable.setBounds(0, 0, iconSize, iconSize);

            emptyText.setCompoundDrawables(null, drawable, null, null);
            emptyText.setCompoundDrawablePadding(10);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading state of the same placeholder: shows the spinner, removes any icon showEmpty set,
     * and falls back to the default loading text for an empty msg.
     */
    protected void showLoading(int spanCount, String msg) {
        try {
            if (loadingView == null || emptyText == null) {
                return;
            }

            if (TextUtils.isEmpty(msg)) {
                msg = "数据加载中...";
            }

            if (spanCount == 11 && emptyLayout != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                emptyLayout.setLayoutParams(params);
            }

            loadingView.setVisibility(View.VISIBLE);
            emptyText.setCompoundDrawables(null, null, null, null);
            emptyText.setTextColor(Color.parseColor("#c8c8c8"));

            emptyText.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    /**
     * margin comes from the field before the local iconSize shadows it. Example: iconSize 120
     * gives margin and padding of 15 and a 72x72 icon centred vertically; the params expect a
     * RelativeLayout parent.
     */
    protected void adjustIcon(ImageView icon) {
        int margin = iconSize / 8;
        int iconSize = this.iconSize * 3 / 5;
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(margin, margin, margin, margin);
        try {
            icon.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        icon.setPadding(margin, margin, margin, margin);
    }
    
    /**
     * The footer is built in code: a full-width RelativeLayout around a centred vertical
     * LinearLayout that holds an image and a row with grey text; margins are raw pixels.
     */
    protected View createFooter() {
        RelativeLayout parent = new RelativeLayout(this);
        parent.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        LinearLayout linearParent = new LinearLayout(this);
        linearParent.setOrientation(LinearLayout.VERTICAL);
        linearParent.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams linearParentLP =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(linearParent, linearParentLP);

        // Square image at a third of the app icon size, so 144 gives 48 px.
        int imageSize = CommonUtils.getAppIconSize(this) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (imageSize,
                        imageSize);

        params.setMargins(0, 20, 0, 5);
        ImageView footerImage = new ImageView(this);
        footerImage.setImageResource(R.mipmap.ic_footer_img);
        linearParent.addView(footerImage, params);

        LinearLayout footerTextContainer = new LinearLayout(this);
        footerTextContainer.setOrientation(LinearLayout.HORIZONTAL);
        footerTextContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams footerTextContainerParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParent.addView(footerTextContainer, footerTextContainerParams);

        LinearLayout.LayoutParams footerTextParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        footerTextParams.setMargins(0, 5, 0, 10);
        TextView footerText = new TextView(this);
        footerText.setText("我是有底线的 ");
        footerText.setTextColor(0xFFCCCCCC);
        footerText.setTextSize(12);
        footerTextContainer.addView(footerText, footerTextParams);

        return parent;
    }
    
    protected void afterInit() {}

    /**
     * Screen size comes from the statics BaseApplication fills in its onCreate; icon size and
     * status bar height are measured through this activity.
     */
    protected void initDimensions() {
        screenWidth = BaseApplication.getScreenWidth();
        screenHeight = BaseApplication.getScreenHeight();
        iconSize = CommonUtils.getAppIconSize(this);
        statusBarHeight = CommonUtils.getStatusBarHeight(this);
    }

    protected void initViewsAfter() {
        
    }
    
    /**
     * One offset per activity, summed from every dy and shared by each RecyclerView using this
     * listener. At each scroll state change the back-to-top view is hidden below two screen
     * heights and shown from there on; with screenHeight 1920 the switch is at 3840 px.
     */
    protected RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(
                        @NonNull RecyclerView recyclerView,
                        int newState
                ) {

                    if (scrollOffset < 2 * screenHeight) {
                        hideBackTop();
                    } else {
                        showBackTop();
                    }

                    super.onScrollStateChanged(
                            recyclerView, newState);
                }

                @Override
                public void onScrolled(
                        @NonNull RecyclerView recyclerView,
                        int dx,
                        int dy
                ) {
                    scrollOffset += dy;
                    super.onScrolled(recyclerView, dx, dy);
                }
            };

    private int scrollOffset;


    protected void hideBackTop() {
        if(getBackTopView() != null) {
            getBackTopView().setVisibility(View.GONE);
        }
    }


    protected void showBackTop() {
        if(getBackTopView() != null) {
            getBackTopView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default null makes both back-top toggles do nothing; override to supply the view.
     */
    protected View getBackTopView() {
        return null;
    }

    protected void preSetup() {

    }


    /**
     * Pins the view bottom-right in a FrameLayout at four fifths of iconSize: iconSize 120 gives a
     * 96 px square, 48 px from the right and 144 px from the bottom. With no back-top view the
     * exception is caught and printed.
     */
    protected void layoutBackTop() {
        try {
            int backtopSize = iconSize * 4 / 5;
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            backtopSize, backtopSize);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.setMargins(0, 0,
                    backtopSize / 2,
                    backtopSize * 3 / 2);

            getBackTopView().setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupSystemBars() {
        AppHelper.configure(this);
        ViewHelper.configure(this, true);
    }
}

/*
 * Gives subclass fragments one view build: inflate the layout from getLayoutId, bind it, store
 * screen and icon sizes in public fields, then run two empty hooks. Those stored sizes drive the
 * helpers that follow: a placeholder showing empty or loading state, a list footer, and a
 * back-to-top button. The scroll listener shows or hides that button. The placeholder helpers do
 * nothing until createEmptyView has stored its views. The back-to-top helpers do nothing unless a
 * subclass returns a view from getBackTopView.
 */
package com.valtato.khdawd.core.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.valtato.khdawd.core.R;
import com.valtato.khdawd.core.helper.CommonUtils;

/**
 * Fragment twin of BaseActivity: the same fields, build order (bind, initDimensions,
 * initViewsAfter, afterInit) and helpers, run each time the view is created.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The three placeholder views stay null until createEmptyView runs; showEmpty and showLoading
     * return early while they are null.
     */
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private SpinKitView loadingView;
    /**
     * Kept from onCreateView so that onDestroyView can release the bindings made on that view.
     */
    private Unbinder unbinder;
    /**
     * Running sum of the dy values passed to scrollListener.onScrolled; nothing else in this class
     * writes it.
     */
    private int scrollOffset;

    /**
     * These are filled by initDimensions on each onCreateView and stay 0 before the first view
     * exists.
     */
    public int screenWidth;
    public int screenHeight;
    public int iconSize;
    public int statusBarHeight;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before the hooks so that annotated views are ready when initViewsAfter and
        // afterInit run.
        unbinder = ButterKnife.bind(this, view);
        // Sizes are read before the hooks so that layout code in them can rely on iconSize and the
        // screen sizes.
        initDimensions();
        initViewsAfter();
        afterInit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super on every view teardown; the next onCreateView makes a fresh binding.
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    /**
     * requireContext is safe to call here because onCreateView only runs while the fragment is
     * attached. An override must call super or set these fields itself.
     */
    protected void initDimensions() {
        screenWidth = BaseApplication.getScreenWidth();
        screenHeight = BaseApplication.getScreenHeight();
        iconSize = CommonUtils.getAppIconSize(requireContext());
        statusBarHeight = CommonUtils.getStatusBarHeight(requireContext());
    }

    /**
     * Empty hook that runs after binding and sizing.
     */
    protected void initViewsAfter() {
    }

    /**
     * Empty hook that runs last, after initViewsAfter.
     */
    protected void afterInit() {
    }

    /**
     * As BaseActivity.createEmptyView: showEmpty and showLoading work on the last view made here.
     */
    protected View createEmptyView(ViewGroup parent) {
        // parent only supplies the layout params because the view is not attached; the caller
        // decides where to add it.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_refresh_empty, parent, false);
        emptyLayout = emptyView.findViewById(R.id.recyc_list_empty_layout);
        emptyText = emptyView.findViewById(R.id.recyc_list_empty_text);
        loadingView = emptyView.findViewById(R.id.recyc_list_empty_loading);
        return emptyView;
    }

    /**
     * type 0 means no data, any other type a network error; spanCount 11 centres the layout.
     */
    protected void showEmpty(int type, int spanCount, String msg) {
        // Does nothing before createEmptyView has run.
        if (emptyText == null) {
            return;
        }
        centre(spanCount);
        // A non-empty msg always wins; only a null or empty msg lets type choose between the two
        // built-in texts.
        emptyText.setText(TextUtils.isEmpty(msg) ? (type == 0 ? "暂无数据" : "网络出错了") : msg);
        emptyText.setTextColor(Color.parseColor("#c8c8c8"));
        // The spinner is hidden only if the layout has one; the text updates either way.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // type 0 takes the no-data image and any other value the error image, matching the text
        // chosen above.
        Drawable drawable = getResources().getDrawable(type == 0 ?
                R.mipmap.empty_no_data : R.mipmap.empty_net_error);
        // setCompoundDrawables draws the image at the bounds given, so with iconSize 120 a 120x120
        // image sits above the text.
        drawable.setBounds(0, 0, iconSize, iconSize);
        emptyText.setCompoundDrawables(null, drawable, null, null);
        emptyText.setCompoundDrawablePadding(10);
    }

    protected void showLoading(int spanCount, String msg) {
        // Both views are needed, since this shows the spinner and clears the text's image.
        if (loadingView == null || emptyText == null) {
            return;
        }
        centre(spanCount);
        loadingView.setVisibility(View.VISIBLE);
        // Removes any image showEmpty put above the text, so only the spinner and the text show.
        emptyText.setCompoundDrawables(null, null, null, null);
        emptyText.setTextColor(Color.parseColor("#c8c8c8"));
        emptyText.setText(TextUtils.isEmpty(msg) ? "数据加载中..." : msg);
    }

    /**
     * Only spanCount 11 changes anything: emptyLayout gets new wrap-content params centred in its
     * parent, which replace its old ones. These params take effect only when that parent is a
     * RelativeLayout.
     */
    private void centre(int spanCount) {
        if (spanCount == 11 && emptyLayout != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyLayout.setLayoutParams(params);
        }
    }

    /**
     * The footer of BaseActivity.createFooter: a small image over "我是有底线的".
     */
    protected View createFooter() {
        // Built in code with no XML: a vertical column with its children centred, as wide as its
        // parent.
        LinearLayout footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The image is a third of the app icon size, so an icon size of 150 gives a 50x50 image.
        int imageSize = CommonUtils.getAppIconSize(getContext()) / 3;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // Margins are in pixels: 20 above and 5 below the image, then 5 above and 10 below the
        // text.
        imageParams.setMargins(0, 20, 0, 5);
        ImageView footerImage = new ImageView(getContext());
        footerImage.setImageResource(R.mipmap.ic_footer_img);
        footer.addView(footerImage, imageParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 5, 0, 10);
        TextView footerText = new TextView(getContext());
        footerText.setText("我是有底线的 ");
        footerText.setTextColor(0xFFCCCCCC);
        // A single-argument setTextSize is in sp, so this scales with the user's font setting.
        footerText.setTextSize(12);
        footer.addView(footerText, textParams);
        return footer;
    }

    /**
     * Back-to-top at the bottom right, 4/5 of iconSize, as in BaseActivity.layoutBackTop.
     */
    protected void layoutBackTop() {
        // Nothing is laid out unless a subclass supplies a back-to-top view.
        if (getBackTopView() == null) {
            return;
        }
        // Integer maths: with iconSize 120 the button is 96 px square, sits 48 px from the right
        // edge and 144 px above the bottom.
        int backtopSize = iconSize * 4 / 5;
        // Gravity and margins apply only when the view's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(backtopSize, backtopSize);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, backtopSize / 2, backtopSize * 3 / 2);
        getBackTopView().setLayoutParams(layoutParams);
    }

    protected void showBackTop() {
        if (getBackTopView() != null) {
            getBackTopView().setVisibility(View.VISIBLE);
        }
    }

    protected void hideBackTop() {
        if (getBackTopView() != null) {
            getBackTopView().setVisibility(View.GONE);
        }
    }

    /**
     * Returning null turns layoutBackTop, showBackTop and hideBackTop into no-ops; a subclass
     * returns its button here.
     */
    protected View getBackTopView() {
        return null;
    }

    /**
     * Shows back-to-top once the list has scrolled past two screen heights.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Checked only on scroll state changes, not on every step. With screenHeight 1920, the
            // button shows once scrollOffset reaches 3840.
            if (scrollOffset < 2 * screenHeight) {
                hideBackTop();
            } else {
                showBackTop();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // dy is negative when scrolling up, so the sum falls again as the list returns toward
            // the top.
            scrollOffset += dy;
        }
    };
}

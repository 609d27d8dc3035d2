/*
 * Loads one page from the API host into a WebView once the views are bound. It also exposes the
 * WebView's history so the host can route back presses into it.
 */
package com.valtato.khdawd.find;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtato.khdawd.R;
import com.valtato.khdawd.core.base.BaseFragment;
import com.valtato.khdawd.core.helper.CommonUtils;

import butterknife.BindView;

/**
 * The 发现 tab: the backend's find page in a WebView. Links open in the same view, so back first
 * walks its history (MainActivity asks canGoBack before goBack).
 */
public class FindFragment extends BaseFragment {
    @BindView(R.id.find_web_view)
    WebView mWebView;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fg_find;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(CommonUtils.getApiHost() + "/find");
    }

    public boolean canGoBack() {
        // The null check answers false when the view is not bound.
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        // Only meaningful after canGoBack has returned true.
        mWebView.goBack();
    }
}

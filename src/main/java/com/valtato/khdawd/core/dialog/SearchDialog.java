/*
 * Shows the keyword passed in, 80% of the screen wide. The search button reports to the callback
 * and the close view dismisses. The keyword reaches initParams as params[0] from the constructor
 * and is written into the text view in initView.
 */
package com.valtato.khdawd.core.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtato.khdawd.core.R;

/**
 * 功能描述：剪切板内容搜索提示
 */
public class SearchDialog extends BaseDialog {

    /**
     * Assigned in initParams during the super constructor, so it keeps no initializer.
     */
    private String keyword;

    public SearchDialog(Context context, String keyword) {
        super(context, keyword);
    }

    @Override
    protected void initParams(Object... params) {
        super.initParams(params);
        // A non-String params[0] throws ClassCastException here.
        keyword = (String) params[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_d_search;
    }

    @Override
    protected int getWidth() {
        return (int) (screenWidth * 0.8);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView keywordView = findView(R.id.d_search_keyword);
        // A null keyword leaves the text view empty, since TextView shows null as empty text.
        keywordView.setText(keyword);
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        bindClick(R.id.d_search_btn);
        bindDismiss(R.id.d_search_close);
    }
}

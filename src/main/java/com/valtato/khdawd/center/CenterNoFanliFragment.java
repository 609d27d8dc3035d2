/*
 * A tab page that shows an unread-message count and opens the collection or the guide screen. The
 * count is cached in unreadCount, so a value set before the views are bound is applied in
 * afterInit.
 */
package com.valtato.khdawd.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valtato.khdawd.R;
import com.valtato.khdawd.cmp.CollectActivity;
import com.valtato.khdawd.cmp.SchoolActivity;
import com.valtato.khdawd.core.base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The 我的 tab: the unread-message count and the entries to 我的收藏 and 省钱攻略.
 */
public class CenterNoFanliFragment extends BaseFragment {
    @BindView(R.id.center_msg_count)
    TextView mMsgCount;

    /**
     * Last count handed in, 0 until MainActivity sets one.
     */
    private int unreadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fg_center;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Re-applies a count that arrived while mMsgCount was still null because the view was not
        // yet bound.
        setUnreadCount(unreadCount);
    }

    /**
     * MainActivity calls this whether or not the page is showing; the count is kept for when it is.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        if (mMsgCount != null) {
            mMsgCount.setText("未读消息 " + count);
        }
    }

    @OnClick({R.id.center_collect, R.id.center_school})
    void onClicked(View view) {
        // Any clicked id other than center_collect opens SchoolActivity.
        startActivity(new Intent(getActivity(),
                view.getId() == R.id.center_collect ? CollectActivity.class : SchoolActivity.class));
    }
}

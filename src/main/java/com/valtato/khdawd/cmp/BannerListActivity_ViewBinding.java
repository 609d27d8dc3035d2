/*
 * Connects BannerListActivity's package-private view fields to views in the inflated layout and
 * wires two click listeners. Binding happens once, in the constructor. unbind reverses it and may
 * run only once; after that the activity's view fields are null.
 */
package com.valtato.khdawd.cmp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;

/**
 * Looks up the views by id and sends both click targets to onClicked. unbind releases them.
 */
public class BannerListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind then throws
   * IllegalStateException.
   */
  private BannerListActivity target;

  /**
   * Kept separately so unbind can detach the listener after the activity's own field has been
   * cleared.
   */
  private View backView;

  private View moveTopView;

  @UiThread
  public BannerListActivity_ViewBinding(final BannerListActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is missing, with the quoted description naming
    // the field, so the layout must contain every id used here.
    target.mHolder = Utils.findRequiredView(source, R.id.banner_list_pholder, "field 'mHolder'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.banner_list_title_layout, "field 'mTitleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.banner_list_back, "field 'mBack' and method 'onClicked'");
    target.mBack = Utils.castView(view, R.id.banner_list_back, "field 'mBack'", TextView.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on back calls finish only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.banner_list_title_img, "field 'mTitleImg'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.banner_list_title_text, "field 'mTitleText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.banner_list_refresh_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.banner_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.banner_list_move_top, "field 'moveTopLayout' and method 'onClicked'");
    target.moveTopLayout = Utils.castView(view, R.id.banner_list_move_top, "field 'moveTopLayout'", FrameLayout.class);
    moveTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolder = null;
    target.mTitleLayout = null;
    target.mBack = null;
    target.mTitleImg = null;
    target.mTitleText = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.moveTopLayout = null;

    // Listeners are detached so the views no longer reference the activity through the anonymous
    // listeners.
    backView.setOnClickListener(null);
    backView = null;
    moveTopView.setOnClickListener(null);
    moveTopView = null;
  }
}

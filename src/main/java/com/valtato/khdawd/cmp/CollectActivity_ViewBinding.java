/*
 * Connects CollectActivity's package-private back and menu image views, refresh layout and
 * recycler view to the inflated layout. It routes clicks on back and menu to
 * CollectActivity.onClick, which branches on the view id. The constructor binds once. unbind nulls
 * the activity's fields, detaches both listeners and throws if called again.
 */
package com.valtato.khdawd.cmp;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.recycler.EasyRefreshLayout;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used there to detect a second call.
   */
  private CollectActivity target;

  private View backView;

  private View menuView;

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws, quoting the description, if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.collection_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.collection_back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_menu, "field 'mMenu' and method 'onClick'");
    target.mMenu = Utils.castView(view, R.id.collection_menu, "field 'mMenu'", ImageView.class);
    menuView = view;
    // Debounced like the back button, so a quick double tap opens the menu popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The refresh layout and recycler get only field assignments, no listeners.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.collection_swip_view, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collection_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mMenu = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    // Listeners are cleared so the views stop referencing the activity.
    backView.setOnClickListener(null);
    backView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}

/*
 * Connects TypeFragment's view fields to the inflated layout and its search field to a click
 * handler. The constructor looks up each view by id in the source view and writes it into the
 * fragment's fields. unbind nulls those fields and detaches the listener, and it can succeed only
 * once per binding.
 */
package com.valtato.khdawd.type;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.indicator.MagicIndicator;

public class TypeFragment_ViewBinding implements Unbinder {
  private TypeFragment target;
  
  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View titleView;
  
  @UiThread
  public TypeFragment_ViewBinding(final TypeFragment fragment, View source) {
    this.target = fragment;
    // Each required lookup throws when its id is missing from the layout, and the quoted text
    // names the field in the error.
    fragment.headerLayout = Utils.findRequiredViewAsType(source, R.id.type_header_layout, "field 'headerLayout'", FrameLayout.class);
    fragment.placeHolder = Utils.findRequiredView(source, R.id.type_placeholder, "field 'placeHolder'");
    View view = Utils.findRequiredView(source, R.id.type_title, "field 'mTitle' and method 'onClicked'");
    fragment.mTitle = Utils.castView(view, R.id.type_title, "field 'mTitle'", TextView.class);
    this.titleView = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, then forwards the tap to onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            fragment.onClicked(v);
          }
        });
    fragment.mScrollView = Utils.findRequiredViewAsType(source, R.id.type_scroll_view, "field 'mScrollView'", ScrollView.class);
    fragment.mIndicator = Utils.findRequiredViewAsType(source, R.id.type_magic_indicator, "field 'mIndicator'", MagicIndicator.class);
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.magic_viewpager, "field 'mViewPager'", ViewPager.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    TypeFragment fragment = this.target;
    if (fragment != null) {
      this.target = null;
      fragment.headerLayout = null;
      fragment.placeHolder = null;
      fragment.mTitle = null;
      fragment.mScrollView = null;
      fragment.mIndicator = null;
      fragment.mViewPager = null;
      this.titleView.setOnClickListener(null);
      this.titleView = null;
      return;
    }
    // target is nulled on the first call, so a second unbind reaches this throw.
    throw new IllegalStateException("Bindings already cleared.");
  }
}

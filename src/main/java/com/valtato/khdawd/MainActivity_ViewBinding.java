/*
 * Assigns MainActivity's tab group and its five tab buttons from the inflated view by id, and
 * clears them again on unbind.
 */
package com.valtato.khdawd;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtato.khdawd.core.view.BadgeButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a wrong view class fails here instead
    // of leaving the field null.
    target.group = Utils.findRequiredViewAsType(source, R.id.rg_tab_bar, "field 'group'", RadioGroup.class);
    target.rbJX = Utils.findRequiredViewAsType(source, R.id.rb_jx, "field 'rbJX'", RadioButton.class);
    target.rbFL = Utils.findRequiredViewAsType(source, R.id.rb_fl, "field 'rbFL'", RadioButton.class);
    target.rbFX = Utils.findRequiredViewAsType(source, R.id.rb_fx, "field 'rbFX'", RadioButton.class);
    target.rbTJ = Utils.findRequiredViewAsType(source, R.id.rb_tj, "field 'rbTJ'", RadioButton.class);
    // rb_wd is bound as a BadgeButton, which refreshBadge relies on to show the unread count.
    target.rbWD = Utils.findRequiredViewAsType(source, R.id.rb_wd, "field 'rbWD'", BadgeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
    target.rbJX = null;
    target.rbFL = null;
    target.rbFX = null;
    target.rbTJ = null;
    target.rbWD = null;
  }
}

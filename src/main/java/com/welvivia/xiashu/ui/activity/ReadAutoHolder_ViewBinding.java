/*
 * Looks up ReadAutoHolder's views under a root view, fills its fields and attaches debouncing
 * click listeners, then reverses all of it in unbind.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

/**
 * Binds the holder's two TextView fields. Clicks on autoSwitchBtn, jiasu and jiansu all go to
 * onClick, which tells them apart by id.
 */
public class ReadAutoHolder_ViewBinding implements Unbinder {
  private ReadAutoHolder target;

  /**
   * These three fields let unbind remove the click listeners; speedTextView has no listener and so
   * no such field.
   */
  private View view7f080084;

  private View view7f080175;

  private View view7f080174;

  @UiThread
  public ReadAutoHolder_ViewBinding(final ReadAutoHolder target, View source) {
    this.target = target;

    View view;
    // Throws if autoSwitchBtn is missing under source or is not a TextView, so the panel layout
    // must hold all four ids used here.
    view = Utils.findRequiredView(source, R.id.autoSwitchBtn, "field 'autoSwitchBtn' and method 'onClick'");
    target.autoSwitchBtn = Utils.castView(view, R.id.autoSwitchBtn, "field 'autoSwitchBtn'", TextView.class);
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speedTextView, "field 'speedTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jiasu, "method 'onClick'");
    view7f080175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiansu, "method 'onClick'");
    view7f080174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadAutoHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoSwitchBtn = null;
    target.speedTextView = null;

    // Detaching each listener drops its reference to the holder before the field is cleared.
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
    view7f080175.setOnClickListener(null);
    view7f080175 = null;
    view7f080174.setOnClickListener(null);
    view7f080174 = null;
  }
}

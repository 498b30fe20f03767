/*
 * Looks up the swipe-refresh layout and the list of a ShudanActivity by id and stores them in the
 * activity's fields, and unbind clears them again. The one-argument constructor searches the
 * activity's whole window decor, so it finds the views only once the content view is set.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShudanActivity_ViewBinding implements Unbinder {
  private ShudanActivity target;

  public ShudanActivity_ViewBinding(ShudanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShudanActivity_ViewBinding(ShudanActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShudanActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}

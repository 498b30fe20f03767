/*
 * Binds DiscoveryActivity's list and refresh layout by id under the given root, the window's decor
 * view by default, and unbind sets both fields back to null; a second unbind throws because target
 * is already cleared.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  private DiscoveryActivity target;

  public DiscoveryActivity_ViewBinding(DiscoveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiscoveryActivity_ViewBinding(DiscoveryActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or has another view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DiscoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

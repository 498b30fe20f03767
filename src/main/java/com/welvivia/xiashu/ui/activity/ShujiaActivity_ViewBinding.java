/*
 * Binds ShujiaActivity's recyclerView and swipeRefreshLayout fields from the activity's decor
 * view; unbind clears both fields and throws if called a second time. No click listeners are
 * attached, so the binding keeps no view references of its own.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShujiaActivity_ViewBinding implements Unbinder {
  private ShujiaActivity target;

  public ShujiaActivity_ViewBinding(ShujiaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShujiaActivity_ViewBinding(ShujiaActivity target, View source) {
    this.target = target;

    // Throws an exception if either id is missing from the layout or belongs to another view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShujiaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

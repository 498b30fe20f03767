/*
 * Butter Knife binding that assigns HistoryPageFragment's refreshLayout and recyclerView from the
 * inflated layout and nulls them again on unbind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class HistoryPageFragment_ViewBinding implements Unbinder {
  private HistoryPageFragment target;

  public HistoryPageFragment_ViewBinding(HistoryPageFragment target, View source) {
    this.target = target;

    // Both ids are required and type-checked; a missing or mismatched view throws during
    // ButterKnife.bind in onCreateView.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryPageFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}

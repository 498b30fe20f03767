/*
 * Connects PersonalShujiaFragment to its layout: the constructor finds refreshLayout and
 * recyclerView under source and stores them, throwing if either is absent or of another type.
 * unbind clears both once and throws on a second call.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PersonalShujiaFragment_ViewBinding implements Unbinder {
  private PersonalShujiaFragment target;

  public PersonalShujiaFragment_ViewBinding(PersonalShujiaFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonalShujiaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}

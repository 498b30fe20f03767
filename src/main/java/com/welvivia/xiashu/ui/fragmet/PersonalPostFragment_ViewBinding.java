/*
 * Connects PersonalPostFragment to its layout: the constructor finds recyclerView and
 * swipeRefreshLayout under source and stores them, throwing if either is absent or of another
 * type. unbind clears both once and throws on a second call.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PersonalPostFragment_ViewBinding implements Unbinder {
  private PersonalPostFragment target;

  public PersonalPostFragment_ViewBinding(PersonalPostFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PersonalPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

/**
 * Finds the source list of the chapter-source panel under the root given to ButterKnife.bind,
 * throwing if it is missing or not a RecyclerView.
 */
public class ReadResHolder_ViewBinding implements Unbinder {
  private ReadResHolder target;

  public ReadResHolder_ViewBinding(ReadResHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadResHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds MianzeActivity's contentText field to a required view under a root view and nulls it in
 * unbind. unbind may run only once; a second call throws IllegalStateException.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class MianzeActivity_ViewBinding implements Unbinder {
  private MianzeActivity target;

  /**
   * Searches from the window's decor view, so setContentView must have run before this is built.
   */
  public MianzeActivity_ViewBinding(MianzeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MianzeActivity_ViewBinding(MianzeActivity target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    MianzeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of silently doing nothing.
    this.target = null;

    target.contentText = null;
  }
}

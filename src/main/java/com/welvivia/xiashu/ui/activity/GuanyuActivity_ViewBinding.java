/*
 * Connects GuanyuActivity's contentText field to the view with id contentText, and clears it again
 * on unbind.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class GuanyuActivity_ViewBinding implements Unbinder {
  private GuanyuActivity target;

  public GuanyuActivity_ViewBinding(GuanyuActivity target) {
    // Without an explicit root, lookups start from the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GuanyuActivity_ViewBinding(GuanyuActivity target, View source) {
    this.target = target;

    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
  }

  @Override
  public void unbind() {
    GuanyuActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentText = null;
  }
}

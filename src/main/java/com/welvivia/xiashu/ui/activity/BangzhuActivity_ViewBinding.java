/*
 * Looks up the two views by id inside a source view, by default the window's decor view. It stores
 * them into the activity's fields and clears them again on unbind.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

import iammert.com.expandablelib.ExpandableLayout;

public class BangzhuActivity_ViewBinding implements Unbinder {
  private BangzhuActivity target;

  public BangzhuActivity_ViewBinding(BangzhuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BangzhuActivity_ViewBinding(BangzhuActivity target, View source) {
    this.target = target;

    target.lastupdate = Utils.findRequiredViewAsType(source, R.id.lastupdate, "field 'lastupdate'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandableLayout'", ExpandableLayout.class);
  }

  @Override
  public void unbind() {
    BangzhuActivity target = this.target;
    // A second unbind throws instead of doing nothing. Target is nulled before the fields are
    // cleared, so the check keeps holding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastupdate = null;
    target.expandableLayout = null;
  }
}

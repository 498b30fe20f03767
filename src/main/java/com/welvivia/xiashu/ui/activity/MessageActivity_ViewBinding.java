/*
 * Binds MessageActivity's lastupdate and expandableLayout fields to required views under a root
 * view and nulls them in unbind. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

import iammert.com.expandablelib.ExpandableLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.lastupdate = Utils.findRequiredViewAsType(source, R.id.lastupdate, "field 'lastupdate'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandableLayout'", ExpandableLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    target.lastupdate = null;
    target.expandableLayout = null;
  }
}

/*
 * Connects PushmsgActivity's title and content views to views found under a root view, and sends
 * clicks on the submit button to its onclick method. unbind clears both again.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PushmsgActivity_ViewBinding implements Unbinder {
  private PushmsgActivity target;

  private View view7f0802c3;

  public PushmsgActivity_ViewBinding(PushmsgActivity target) {
    // The decor view is used as the root, so this needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PushmsgActivity_ViewBinding(final PushmsgActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    // The submit button has no field of its own. It is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onclick'");
    view7f0802c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PushmsgActivity target = this.target;
    // target is cleared first, so calling unbind twice throws instead of removing the listener
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;

    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
  }
}

/*
 * Connects PublishPostActivity's four view fields to views found under a root view and sends
 * clicks on the category row and the publish button to its onClick. unbind undoes both.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PublishPostActivity_ViewBinding implements Unbinder {
  private PublishPostActivity target;

  private View view7f0800a9;

  private View view7f08022a;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  public PublishPostActivity_ViewBinding(PublishPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishPostActivity_ViewBinding(final PublishPostActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookup fails at bind time if a view id is missing from the layout or has a
    // different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.titleEditText, "field 'titleEditText'", EditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.contentEditText, "field 'contentEditText'", EditText.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView, "field 'categoryTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.categoryWrap, "method 'onClick'");
    view7f0800a9 = view;
    // Both click targets go to the same onClick, which tells them apart by view id. The debouncing
    // listener drops a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publishBtn, "method 'onClick'");
    view7f08022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishPostActivity target = this.target;
    // target is cleared before anything else, so a second unbind call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleEditText = null;
    target.contentEditText = null;
    target.categoryTextView = null;

    // The click listeners are removed so that the views no longer hold references to the activity.
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
    view7f08022a.setOnClickListener(null);
    view7f08022a = null;
  }
}

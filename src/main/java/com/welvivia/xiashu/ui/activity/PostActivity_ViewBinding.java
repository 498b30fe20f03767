/*
 * Binds PostActivity's list, refresh layout and reply box from a source view, and routes clicks on
 * the picture and send buttons to its onclick through debouncing listeners. The one-argument
 * constructor uses the window's decor view, so the layout must already be set. unbind clears the
 * fields and listeners it set, and a second call throws.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  /**
   * Kept so unbind can detach the click listener from the send button.
   */
  private View view2131231263;

  /**
   * Kept so unbind can detach the click listener from the picture button.
   */
  private View view2131231264;

  @UiThread
  public PostActivity_ViewBinding(PostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.postPic, "method 'onclick'");
    view2131231264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.postCommentBtn, "method 'onclick'");
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActivity target = this.target;
    // A cleared target shows the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.commentEditText = null;

    view2131231264.setOnClickListener(null);
    view2131231264 = null;
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
  }
}

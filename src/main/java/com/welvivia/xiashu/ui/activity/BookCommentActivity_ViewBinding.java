/*
 * Takes the activity's views from a root view, stores them in the activity's fields, and routes
 * the comment button's clicks to the activity's onclick. The one-argument constructor uses the
 * window's decor view as that root, so the activity's content view must be set before binding.
 * Each lookup fails with an exception that names the field when its view is missing or has another
 * type.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;

/**
 * Binds BookCommentActivity's list, refresh layout and comment box, and sends the comment
 * button's clicks to onclick; unbind clears them and throws if called a second time.
 */
public class BookCommentActivity_ViewBinding implements Unbinder {
  private BookCommentActivity target;

  /**
   * The comment button is kept here as well, so that unbind can remove its listener after the
   * activity's field has been cleared.
   */
  private View view7f08009c;

  public BookCommentActivity_ViewBinding(BookCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookCommentActivity_ViewBinding(final BookCommentActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.commentEditText, "field 'commentEditText'", EditText.class);
    // The view is looked up once as a plain View, so the same reference serves both the typed
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.commentButton, "field 'commentButton' and method 'onclick'");
    target.commentButton = Utils.castView(view, R.id.commentButton, "field 'commentButton'", MaterialButton.class);
    view7f08009c = view;
    // The debouncing listener ignores a second click that follows the first at once, so a quick
    // double tap calls onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so any second call to unbind fails at the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.commentEditText = null;
    target.commentButton = null;

    // The listener is removed so that the button no longer refers back to the activity.
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
  }
}

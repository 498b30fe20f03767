/*
 * Puts BookFilteractivity's views into its fields by id and sends clicks on the filter summary bar
 * to its onClick, and unbind undoes both. The search root is either the window's decor view or a
 * given view, and a second unbind throws IllegalStateException.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.widget.IconFontTextView;

public class BookFilteractivity_ViewBinding implements Unbinder {
  private BookFilteractivity target;

  /**
   * Kept so that unbind can remove the click listener from this same view after the activity's
   * fields are set to null.
   */
  private View filterValView;

  public BookFilteractivity_ViewBinding(BookFilteractivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookFilteractivity_ViewBinding(final BookFilteractivity target, View source) {
    this.target = target;

    target.actionbarLayout = Utils.findRequiredViewAsType(source, R.id.actionbarLayout, "field 'actionbarLayout'", RelativeLayout.class);
    View view;
    // Found once as a plain View, so the same instance is cast into the field and also gets the
    // listener; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.filterVal, "field 'filterVal' and method 'onClick'");
    target.filterVal = Utils.castView(view, R.id.filterVal, "field 'filterVal'", LinearLayout.class);
    filterValView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.filterValText = Utils.findRequiredViewAsType(source, R.id.filterValText, "field 'filterValText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.filterIcon, "field 'filterIcon'", IconFontTextView.class);
  }

  @Override
  public void unbind() {
    BookFilteractivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionbarLayout = null;
    target.filterVal = null;
    target.filterValText = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.filterIcon = null;

    // Removing the listener stops the view from keeping the activity reachable through it.
    filterValView.setOnClickListener(null);
    filterValView = null;
  }
}

/*
 * Looks up a SearchResult's recycler view and swipe-refresh layout under the given root and stores
 * them on the activity. unbind clears both fields once and throws if it is called again. Using the
 * decor view as the root requires the activity's layout to be set first.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class SearchResult_ViewBinding implements Unbinder {
  private SearchResult target;

  @UiThread
  public SearchResult_ViewBinding(SearchResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResult_ViewBinding(SearchResult target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}

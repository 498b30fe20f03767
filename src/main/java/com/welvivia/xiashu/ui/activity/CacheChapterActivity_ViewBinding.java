/*
 * Links the activity's annotated fields to the views with matching ids under a source view. Clicks
 * on the top/bottom, start and stop views are routed to the activity's onClick. Every lookup must
 * find a view of the stated type. unbind clears the fields and click listeners once.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class CacheChapterActivity_ViewBinding implements Unbinder {
  private CacheChapterActivity target;

  private View topbottomView;
  private View startView;
  private View stopView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public CacheChapterActivity_ViewBinding(CacheChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CacheChapterActivity_ViewBinding(final CacheChapterActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.currentChapter = Utils.findRequiredViewAsType(source, R.id.currentChapter, "field 'currentChapter'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.topbottom, "field 'topbottom' and method 'onClick'");
    target.topbottom = Utils.castView(view, R.id.topbottom, "field 'topbottom'", TextView.class);
    topbottomView = view;
    // Each click goes through a debouncing listener before reaching onClick, which filters out
    // rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'onClick'");
    target.stop = Utils.castView(view, R.id.stop, "field 'stop'", TextView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.curr = Utils.findRequiredViewAsType(source, R.id.curr, "field 'curr'", TextView.class);
    target.sum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
  }

  @Override
  public void unbind() {
    CacheChapterActivity target = this.target;
    // The first call clears target, so any later call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.seekBar = null;
    target.currentChapter = null;
    target.topbottom = null;
    target.start = null;
    target.stop = null;
    target.curr = null;
    target.sum = null;

    // Listeners are removed through the view references kept here, because the activity's fields
    // were already cleared above.
    topbottomView.setOnClickListener(null);
    topbottomView = null;
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
  }
}

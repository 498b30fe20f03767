/*
 * Binds ChapterActivity's views: the constructor looks up each view by id under source, stores it
 * in the activity's field and routes taps on sort and topbottom to the activity's onClick, while
 * unbind undoes all of that. The one-argument constructor uses the window's decor view as source,
 * so it must run after setContentView.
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

public class ChapterActivity_ViewBinding implements Unbinder {
  private ChapterActivity target;

  private View sortView;
  private View topbottomView;

  public ChapterActivity_ViewBinding(ChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChapterActivity_ViewBinding(final ChapterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.currentChapter = Utils.findRequiredViewAsType(source, R.id.currentChapter, "field 'currentChapter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sort, "field 'sort' and method 'onClick'");
    target.sort = Utils.castView(view, R.id.sort, "field 'sort'", TextView.class);
    // The clickable views are kept so unbind can detach their listeners after the activity's
    // fields are cleared.
    sortView = view;
    // The debouncing listener drops further taps until the current one has been processed on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topbottom, "field 'topbottom' and method 'onClick'");
    target.topbottom = Utils.castView(view, R.id.topbottom, "field 'topbottom'", TextView.class);
    topbottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChapterActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.seekBar = null;
    target.currentChapter = null;
    target.sort = null;
    target.topbottom = null;

    sortView.setOnClickListener(null);
    sortView = null;
    topbottomView.setOnClickListener(null);
    topbottomView = null;
  }
}

/*
 * Connects ReadActivity's annotated fields and its one onClick handler to views in its layout, and
 * undoes that in unbind. The constructor looks up each id under a root view, failing at once if a
 * required view is missing or has the wrong type, and stores the result on the activity. Every
 * click is wrapped in a debouncing listener that forwards to target.onClick. Clickable views are
 * also kept in private fields so unbind can detach their listeners. Binding must finish before the
 * activity uses any bound field, and unbind may run only once.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.widget.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private ReadActivity target;

  /**
   * This and the following View fields hold each view that was given a click listener, whether or
   * not the activity also has a field for it, so unbind can clear the listener without searching
   * the layout again.
   */
  private View view7f080223;

  private View view7f0801fa;

  private View view7f080412;

  private View view7f08013e;

  private View view7f08006e;

  private View view7f080066;

  private View view7f080068;

  private View view7f08006f;

  private View view7f080071;

  private View view7f080050;

  private View view7f080044;

  private View view7f080056;

  /**
   * Uses the window's decor view as the search root, so any id inside the activity's content view
   * can be found.
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is absent or the view has another type, so the layout
   * must contain every id used here.
   */
  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: first for the lookup, then cast into the activity field
    // where one exists, then stored in the matching private field.
    View view;
    target.pageView = Utils.findRequiredViewAsType(source, R.id.pageView, "field 'pageView'", PageView.class);
    target.topAppBarLayout = Utils.findRequiredViewAsType(source, R.id.topAppBarLayout, "field 'topAppBarLayout'", AppBarLayout.class);
    target.bottomAppBarLayout = Utils.findRequiredViewAsType(source, R.id.bottomAppBarLayout, "field 'bottomAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.prevChapter, "field 'prevChapter' and method 'onClick'");
    target.prevChapter = Utils.castView(view, R.id.prevChapter, "field 'prevChapter'", Button.class);
    view7f080223 = view;
    // The debouncing wrapper ignores a click that arrives before the previous one has been
    // handled. Every button routes to the same onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextChapter, "field 'nextChapter' and method 'onClick'");
    target.nextChapter = Utils.castView(view, R.id.nextChapter, "field 'nextChapter'", Button.class);
    view7f0801fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yejian, "field 'yejian' and method 'onClick'");
    target.yejian = Utils.castView(view, R.id.yejian, "field 'yejian'", Button.class);
    view7f080412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hengshu, "field 'hengshu' and method 'onClick'");
    target.hengshu = Utils.castView(view, R.id.hengshu, "field 'hengshu'", Button.class);
    view7f08013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bookNameTextView = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'bookNameTextView'", TextView.class);
    target.readview = Utils.findRequiredViewAsType(source, R.id.readview, "field 'readview'", FrameLayout.class);
    target.settingWrap = Utils.findRequiredViewAsType(source, R.id.settingWrap, "field 'settingWrap'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // Ids from here on are bound only for clicks and get no activity field, except action_mulu,
    // which also feeds actionList below.
    view = Utils.findRequiredView(source, R.id.action_mulu, "method 'onClick'");
    view7f08006e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_huanyuan, "method 'onClick'");
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_langdu, "method 'onClick'");
    view7f080068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_setting, "method 'onClick'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_zidong, "method 'onClick'");
    view7f080071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionMenu, "method 'onClick'");
    view7f080050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBaocuo, "method 'onClick'");
    view7f080044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionSavecase, "method 'onClick'");
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looks up action_mulu again, this time as a LinearLayout, and wraps it in a list with nulls
    // filtered out, so actionList holds just that one view.
    target.actionList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.action_mulu, "field 'actionList'", LinearLayout.class));
  }

  /**
   * After this runs, every bound field on the activity is null, so code that runs later must not
   * use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Reading and then clearing target makes a repeated call fail fast instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageView = null;
    target.topAppBarLayout = null;
    target.bottomAppBarLayout = null;
    target.prevChapter = null;
    target.nextChapter = null;
    target.yejian = null;
    target.hengshu = null;
    target.bookNameTextView = null;
    target.readview = null;
    target.settingWrap = null;
    target.progressBar = null;
    target.actionList = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view field itself is cleared.
    view7f080223.setOnClickListener(null);
    view7f080223 = null;
    view7f0801fa.setOnClickListener(null);
    view7f0801fa = null;
    view7f080412.setOnClickListener(null);
    view7f080412 = null;
    view7f08013e.setOnClickListener(null);
    view7f08013e = null;
    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080068.setOnClickListener(null);
    view7f080068 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f080044.setOnClickListener(null);
    view7f080044 = null;
    view7f080056.setOnClickListener(null);
    view7f080056 = null;
  }
}

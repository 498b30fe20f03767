/*
 * Wires the action dialog's layout to its fields and click handler. The constructor looks up four
 * display views and nine clickable views. It stores four of the clickable views (detail, comments,
 * download, cache) on the dialog and binds the other five for clicks only. Every clickable view
 * routes its clicks through a debouncing listener to the single target.onclick, which must tell
 * the views apart. The binding keeps its own reference to each clickable view so unbind can detach
 * the listeners; unbind clears the dialog's fields and may run only once.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShujiaActionDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what blocks a second unbind.
   */
  private ShujiaActionDialog target;

  /**
   * Kept only so unbind can remove this view's listener; the other eight ...View fields follow the
   * same pattern.
   */
  private View actionDetailView;

  private View actionCommentsView;

  private View actionDownloadView;

  private View actionCacheView;

  private View actionChaptersView;

  private View actionDeleteView;

  private View actionClearView;

  private View actionShareView;

  private View cancelView;

  public ShujiaActionDialog_ViewBinding(ShujiaActionDialog target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the dialog's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ShujiaActionDialog_ViewBinding(final ShujiaActionDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another type, so the layout and the dialog's fields must stay in step.
    target.bookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'bookName'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.bookAuthor, "field 'bookAuthor'", TextView.class);
    target.lastChapterName = Utils.findRequiredViewAsType(source, R.id.lastChapterName, "field 'lastChapterName'", TextView.class);
    target.bookCover = Utils.findRequiredViewAsType(source, R.id.bookCover, "field 'bookCover'", ImageView.class);
    // The local view is reused for each clickable view: it is looked up once, cast into the field,
    // remembered for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.actionDetail, "field 'actionDetail' and method 'onclick'");
    target.actionDetail = Utils.castView(view, R.id.actionDetail, "field 'actionDetail'", TextView.class);
    actionDetailView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onclick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionComments, "field 'actionComments' and method 'onclick'");
    target.actionComments = Utils.castView(view, R.id.actionComments, "field 'actionComments'", TextView.class);
    actionCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDownload, "field 'actionDownload' and method 'onclick'");
    target.actionDownload = Utils.castView(view, R.id.actionDownload, "field 'actionDownload'", TextView.class);
    actionDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionCache, "field 'actionCache' and method 'onclick'");
    target.actionCache = Utils.castView(view, R.id.actionCache, "field 'actionCache'", TextView.class);
    actionCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // From here on the views have no field on the dialog; only the click binding is made, which is
    // why the message names only the method.
    view = Utils.findRequiredView(source, R.id.actionChapters, "method 'onclick'");
    actionChaptersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDelete, "method 'onclick'");
    actionDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionClear, "method 'onclick'");
    actionClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionShare, "method 'onclick'");
    actionShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onclick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShujiaActionDialog target = this.target;
    // A second call fails here instead of touching references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight view fields assigned in the constructor are cleared on the dialog.
    target.bookName = null;
    target.bookAuthor = null;
    target.lastChapterName = null;
    target.bookCover = null;
    target.actionDetail = null;
    target.actionComments = null;
    target.actionDownload = null;
    target.actionCache = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the dialog.
    actionDetailView.setOnClickListener(null);
    actionDetailView = null;
    actionCommentsView.setOnClickListener(null);
    actionCommentsView = null;
    actionDownloadView.setOnClickListener(null);
    actionDownloadView = null;
    actionCacheView.setOnClickListener(null);
    actionCacheView = null;
    actionChaptersView.setOnClickListener(null);
    actionChaptersView = null;
    actionDeleteView.setOnClickListener(null);
    actionDeleteView = null;
    actionClearView.setOnClickListener(null);
    actionClearView = null;
    actionShareView.setOnClickListener(null);
    actionShareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

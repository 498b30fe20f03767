/*
 * Connects ShujiaHeaderHolder to its layout. The constructor finds each required view under source
 * and assigns it to the holder's fields. It also attaches click listeners to the three clickable
 * ids, each forwarding to onclick. It keeps its own references to those clickable views so that
 * unbind can detach their listeners and clear the holder's fields.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShujiaHeaderHolder_ViewBinding implements Unbinder {
  private ShujiaHeaderHolder target;

  private View bookCoverView;

  private View refreshShujaiView;

  private View tohistoryView;

  public ShujiaHeaderHolder_ViewBinding(final ShujiaHeaderHolder target, View source) {
    this.target = target;

    View view;
    // bookCover is both a field and a click source, so it is looked up once, then cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bookCover, "field 'bookCover' and method 'onclick'");
    target.bookCover = Utils.castView(view, R.id.bookCover, "field 'bookCover'", ImageView.class);
    bookCoverView = view;
    // The debouncing listener drops a click that follows closely after another, so a double tap
    // opens the reader only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.shujiaHistory = Utils.findRequiredViewAsType(source, R.id.ShujiaHistory, "field 'shujiaHistory'", FrameLayout.class);
    // refreshShujai and tohistory have no fields on the holder; they are kept here only so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.refreshShujai, "method 'onclick'");
    refreshShujaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tohistory, "method 'onclick'");
    tohistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The list keeps the @BindViews order, which the holder's numeric indexes rely on.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bookName, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bookAuthor, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bookWeidu, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bookUptime, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    ShujiaHeaderHolder target = this.target;
    // Bindings can be cleared only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookCover = null;
    target.blurImageView = null;
    target.shujiaHistory = null;
    target.textViewList = null;

    // Removing the listeners stops the views from keeping a reference to the holder after
    // unbinding.
    bookCoverView.setOnClickListener(null);
    bookCoverView = null;
    refreshShujaiView.setOnClickListener(null);
    refreshShujaiView = null;
    tohistoryView.setOnClickListener(null);
    tohistoryView = null;
  }
}

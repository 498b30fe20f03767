/*
 * Puts the views of a book download screen into fields of a BookDownloadActivity, and clears those
 * fields again later. The one-argument constructor searches under the activity window's decor
 * view. The two-argument constructor takes any root view, finds each required view by id and casts
 * it to the field's type. unbind is meant to run once after binding, because a second call throws
 * IllegalStateException.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.welvivia.xiashu.R;

public class BookDownloadActivity_ViewBinding implements Unbinder {
  private BookDownloadActivity target;

  /**
   * The decor view is the search root, so the activity must have set its content view before this
   * runs.
   */
  public BookDownloadActivity_ViewBinding(BookDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookDownloadActivity_ViewBinding(BookDownloadActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImageView'", ImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", CommonTabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The five text views go into the list in the order name, author, category, progress, uptime,
    // so the activity's indexes follow that order.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.author, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.category, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.progress, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.uptime, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    BookDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws instead of clearing the fields twice.
    this.target = null;

    target.blurImageView = null;
    target.coverImageView = null;
    target.tablayout = null;
    target.recyclerView = null;
    target.textViews = null;
  }
}

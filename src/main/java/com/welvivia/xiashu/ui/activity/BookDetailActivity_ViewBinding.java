/*
 * Connects the book detail layout to the fields of BookDetailActivity and sends clicks from eleven
 * views to its single onClick method. The constructor looks up every view by id under the source
 * view. Each lookup fails at once if a view is missing or has the wrong type, so a layout change
 * that drops an id breaks binding rather than leaving a null field. Views that get a click
 * listener are also kept in private fields so that unbind can detach them. unbind then clears the
 * activity's fields and those listeners, and it may run only once per binding.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.widget.IconFontTextView;
import com.rd.PageIndicatorView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks bindings that are already
   * cleared.
   */
  private BookDetailActivity target;

  /**
   * Each view that received a click listener is kept here and in the fields below, so unbind can
   * remove the listener even for views the activity has no field for.
   */
  private View toReadClickView;

  private View addtocaseClickView;

  private View expandClickView;

  private View downloadClickView;

  private View toupiaoClickView;

  private View toComment2ClickView;

  private View fenxiangClickView;

  private View toCommentClickView;

  private View toChapterClickView;

  private View moreBookClickView;

  private View toCacheClickView;

  /**
   * Searches the whole window through the decor view, so the activity's content view must already
   * be set when this runs.
   */
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description in its message when the id is
    // absent or the view is not of the given class.
    target.blurImageView = Utils.findRequiredViewAsType(source, R.id.blurImageView, "field 'blurImageView'", ImageView.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverImageView'", ImageView.class);
    // Clickable views with a field follow one pattern: find the view once, cast it into the
    // activity field, keep the raw view for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.toRead, "field 'toReadTextView' and method 'onClick'");
    target.toReadTextView = Utils.castView(view, R.id.toRead, "field 'toReadTextView'", TextView.class);
    toReadClickView = view;
    // The debouncing listener ignores a repeat click that arrives before an earlier one has been
    // handled, then hands the clicked view to the activity, which tells the buttons apart by the
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addtocase, "field 'addtocase' and method 'onClick'");
    target.addtocase = Utils.castView(view, R.id.addtocase, "field 'addtocase'", TextView.class);
    addtocaseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toupiaoIcon = Utils.findRequiredViewAsType(source, R.id.toupiaoIcon, "field 'toupiaoIcon'", IconFontTextView.class);
    target.toupiaoText = Utils.findRequiredViewAsType(source, R.id.toupiaoText, "field 'toupiaoText'", TextView.class);
    target.authorlist = Utils.findRequiredViewAsType(source, R.id.authorlist, "field 'authorlist'", LinearLayout.class);
    target.commentRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentRecyclerView, "field 'commentRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.expand, "field 'expand' and method 'onClick'");
    target.expand = Utils.castView(view, R.id.expand, "field 'expand'", TextView.class);
    expandClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'indicator'", PageIndicatorView.class);
    target.novelRecyclerView = Utils.findRequiredViewAsType(source, R.id.novelRecyclerView, "field 'novelRecyclerView'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // From here on the views only get a click listener; the activity has no field for them, so
    // only the private field in this class refers to them.
    view = Utils.findRequiredView(source, R.id.download, "method 'onClick'");
    downloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toupiao, "method 'onClick'");
    toupiaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toComment2, "method 'onClick'");
    toComment2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fenxiang, "method 'onClick'");
    fenxiangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toComment, "method 'onClick'");
    toCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toChapter, "method 'onClick'");
    toChapterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreBook, "method 'onClick'");
    moreBookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCache, "method 'onClick'");
    toCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order fixes the indices the activity uses: 0 is name and 10 is reviews. Every
    // element comes from a required lookup, so the null filter removes nothing and the list always
    // has 11 entries.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.author, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.category, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.progress, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.marknum, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.uptime, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.bookDesc, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lastname, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lasttime, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.lastid, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.reviews, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before anything else, so a second call
    // reaches the null check and throws instead of clearing twice.
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blurImageView = null;
    target.coverImageView = null;
    target.toReadTextView = null;
    target.addtocase = null;
    target.toupiaoIcon = null;
    target.toupiaoText = null;
    target.authorlist = null;
    target.commentRecyclerView = null;
    target.expand = null;
    target.indicator = null;
    target.novelRecyclerView = null;
    target.viewPager = null;
    target.textViews = null;

    // The listeners hold the activity through the captured target, so removing them lets a
    // detached view stop referring to the activity.
    toReadClickView.setOnClickListener(null);
    toReadClickView = null;
    addtocaseClickView.setOnClickListener(null);
    addtocaseClickView = null;
    expandClickView.setOnClickListener(null);
    expandClickView = null;
    downloadClickView.setOnClickListener(null);
    downloadClickView = null;
    toupiaoClickView.setOnClickListener(null);
    toupiaoClickView = null;
    toComment2ClickView.setOnClickListener(null);
    toComment2ClickView = null;
    fenxiangClickView.setOnClickListener(null);
    fenxiangClickView = null;
    toCommentClickView.setOnClickListener(null);
    toCommentClickView = null;
    toChapterClickView.setOnClickListener(null);
    toChapterClickView = null;
    moreBookClickView.setOnClickListener(null);
    moreBookClickView = null;
    toCacheClickView.setOnClickListener(null);
    toCacheClickView = null;
  }
}

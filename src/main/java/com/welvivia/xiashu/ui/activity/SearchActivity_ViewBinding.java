/*
 * Connects a SearchActivity to its layout. It stores the tag group and the keyword input on the
 * activity and puts debounced click listeners on five buttons. Every listener calls the activity's
 * onclick, which tells the buttons apart by view id. unbind clears the two fields and detaches the
 * listeners, once only.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.welvivia.xiashu.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * These views are held only so that unbind can detach their listeners; none of them is a field
   * on the activity.
   */
  private View view7f080278;

  private View view7f080258;

  private View view7f080305;

  private View view7f080301;

  private View view7f080302;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; a missing view or a view of another type
    // throws with the field description.
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagContainerLayout.class);
    target.kwInput = Utils.findRequiredViewAsType(source, R.id.kwInput, "field 'kwInput'", EditText.class);
    // Only the view's id matters to onclick, so the button is looked up as a plain View.
    view = Utils.findRequiredView(source, R.id.searchBtn, "method 'onclick'");
    view7f080278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshBtn, "method 'onclick'");
    view7f080258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toShuhuang, "method 'onclick'");
    view7f080305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toNanpin, "method 'onclick'");
    view7f080301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toNvpin, "method 'onclick'");
    view7f080302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagGroup = null;
    target.kwInput = null;

    // Detaching the listeners drops the references the anonymous listeners hold to the activity.
    view7f080278.setOnClickListener(null);
    view7f080278 = null;
    view7f080258.setOnClickListener(null);
    view7f080258 = null;
    view7f080305.setOnClickListener(null);
    view7f080305 = null;
    view7f080301.setOnClickListener(null);
    view7f080301 = null;
    view7f080302.setOnClickListener(null);
    view7f080302 = null;
  }
}

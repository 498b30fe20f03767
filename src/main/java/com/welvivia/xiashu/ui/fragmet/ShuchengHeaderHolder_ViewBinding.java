/*
 * Generated binding that, for each of the six header views, finds the view, keeps a reference to
 * it and attaches a listener that forwards the click to the holder's onClick, which then tells the
 * views apart by id. The listeners are DebouncingOnClickListener instances, which ButterKnife uses
 * to drop rapid repeat clicks. unbind detaches every listener and clears every reference, so the
 * views stop holding the holder.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShuchengHeaderHolder_ViewBinding implements Unbinder {
  private ShuchengHeaderHolder target;

  /**
   * Each view is kept only so that unbind can remove its listener.
   */
  private View kwWrapView;

  private View toFilterView;

  private View toCate0View;

  private View toCate1View;

  private View toCate2View;

  private View toCate3View;

  public ShuchengHeaderHolder_ViewBinding(final ShuchengHeaderHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message that names the bound method.
    view = Utils.findRequiredView(source, R.id.kwWrap, "method 'onClick'");
    kwWrapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toFilter, "method 'onClick'");
    toFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCate0, "method 'onClick'");
    toCate0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCate1, "method 'onClick'");
    toCate1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCate2, "method 'onClick'");
    toCate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toCate3, "method 'onClick'");
    toCate3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the only reference each view held to the holder.
    kwWrapView.setOnClickListener(null);
    kwWrapView = null;
    toFilterView.setOnClickListener(null);
    toFilterView = null;
    toCate0View.setOnClickListener(null);
    toCate0View = null;
    toCate1View.setOnClickListener(null);
    toCate1View = null;
    toCate2View.setOnClickListener(null);
    toCate2View = null;
    toCate3View.setOnClickListener(null);
    toCate3View = null;
  }
}

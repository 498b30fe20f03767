/*
 * Wires ShudanFragment's tab bar and pager fields and routes clicks on floatBtn to onclick, then
 * undoes both on unbind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.R;

public class ShudanFragment_ViewBinding implements Unbinder {
  private ShudanFragment target;

  private View view7f080128;

  public ShudanFragment_ViewBinding(final ShudanFragment target, View source) {
    this.target = target;

    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.slidingTab, "field 'slidingTab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The clicked view is kept in view7f080128 so unbind can detach its listener.
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onclick.
    View view = Utils.findRequiredView(source, R.id.floatBtn, "method 'onclick'");
    view7f080128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ShudanFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTab = null;
    target.viewPager = null;

    // Removing the listener also drops its reference to the fragment.
    view7f080128.setOnClickListener(null);
    view7f080128 = null;
  }
}

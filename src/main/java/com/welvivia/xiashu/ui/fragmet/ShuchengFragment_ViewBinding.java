/*
 * Generated binding that assigns the ViewPager from the inflated layout to the fragment; unbind
 * clears that field and throws if the bindings were already cleared.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShuchengFragment_ViewBinding implements Unbinder {
  private ShuchengFragment target;

  public ShuchengFragment_ViewBinding(ShuchengFragment target, View source) {
    this.target = target;

    // Throws if the layout has no viewPager id or it is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShuchengFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

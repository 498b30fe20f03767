/*
 * Binds ShujiaFragment's single viewPager field from the given view and sets it back to null on
 * unbind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShujiaFragment_ViewBinding implements Unbinder {
  private ShujiaFragment target;

  public ShujiaFragment_ViewBinding(ShujiaFragment target, View source) {
    this.target = target;

    // Looked up under source, the root passed in, and required to be a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ShujiaFragment target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}

/*
 * Butter Knife binding that fills FilterHeaderHolder.flexboxLayoutList with the four row views and
 * clears the list again on unbind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.welvivia.xiashu.R;

public class FilterHeaderHolder_ViewBinding implements Unbinder {
  private FilterHeaderHolder target;

  public FilterHeaderHolder_ViewBinding(FilterHeaderHolder target, View source) {
    this.target = target;

    // Each id must resolve to a FlexboxLayout in source or findRequiredViewAsType throws. The
    // argument order gives list indices 0 to 3, and listFilteringNull drops null entries.
    target.flexboxLayoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout1, "field 'flexboxLayoutList'", FlexboxLayout.class),
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout2, "field 'flexboxLayoutList'", FlexboxLayout.class),
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout3, "field 'flexboxLayoutList'", FlexboxLayout.class),
        Utils.findRequiredViewAsType(source, R.id.flexboxLayout4, "field 'flexboxLayoutList'", FlexboxLayout.class));
  }

  @Override
  public void unbind() {
    FilterHeaderHolder target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound list is cleared; the holder's parsed lists and selection stay.
    target.flexboxLayoutList = null;
  }
}

/*
 * Binds bookPic and the three text views by id for ButterKnife, keeping textViews in the order
 * bookName, desc, info that the fragment indexes as 0 to 2, and clears both fields in unbind.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ZuopinFragment_ViewBinding implements Unbinder {
  private ZuopinFragment target;

  public ZuopinFragment_ViewBinding(ZuopinFragment target, View source) {
    this.target = target;

    target.bookPic = Utils.findRequiredViewAsType(source, R.id.bookPic, "field 'bookPic'", ImageView.class);
    // Each lookup throws if its view is missing, so the list that reaches the fragment holds all
    // three views in order.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.bookName, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.desc, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.info, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    ZuopinFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookPic = null;
    target.textViews = null;
  }
}

/*
 * Binds a ShudanHeadHolder to views found under a given header view: the cover image, four text
 * views gathered into one list, and the recommend and bookmark buttons, whose taps both go to
 * onClick. It has only the two-argument constructor, because a holder has no window of its own to
 * search. unbind removes the button listeners and nulls every field, and a second call throws.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShudanHeadHolder_ViewBinding implements Unbinder {
  private ShudanHeadHolder target;

  private View view2131231716;

  private View view2131231374;

  public ShudanHeadHolder_ViewBinding(final ShudanHeadHolder target, View source) {
    this.target = target;

    View view;
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tuijian, "method 'onClick'");
    view2131231716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shoucang, "method 'onClick'");
    view2131231374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup is required and throws if its id is absent, so the list always holds four views
    // in the order title, count, time, intro, which is the order setData indexes.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.count, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.time, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.intro, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    ShudanHeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.textViewList = null;

    // Dropping the listeners means the buttons stop holding the holder.
    view2131231716.setOnClickListener(null);
    view2131231716 = null;
    view2131231374.setOnClickListener(null);
    view2131231374 = null;
  }
}

/*
 * Connects QiandaoActivity's tab strip, pager, sign-in button and header views to views found
 * under a root view, and sends sign-in button clicks to onclick. unbind clears every field and the
 * listener.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class QiandaoActivity_ViewBinding implements Unbinder {
  private QiandaoActivity target;

  private View view7f080243;

  public QiandaoActivity_ViewBinding(QiandaoActivity target) {
    // The decor view is used as the root, so setContentView must run before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public QiandaoActivity_ViewBinding(final QiandaoActivity target, View source) {
    this.target = target;

    View view;
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.slidingTab, "field 'slidingTab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The sign-in view is both a bound field and a click target. It is looked up once, cast for
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.qiandao, "field 'qiandao' and method 'onclick'");
    target.qiandao = Utils.castView(view, R.id.qiandao, "field 'qiandao'", TextView.class);
    view7f080243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onclick takes no parameter, so the clicked view is dropped.
        target.onclick();
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.qiandaoInfo = Utils.findRequiredViewAsType(source, R.id.qiandaoInfo, "field 'qiandaoInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    QiandaoActivity target = this.target;
    // target is nulled first, so a repeated unbind throws instead of running against cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTab = null;
    target.viewPager = null;
    target.qiandao = null;
    target.avatar = null;
    target.nickname = null;
    target.level = null;
    target.datetime = null;
    target.qiandaoInfo = null;

    // The listener is removed so the sign-in view no longer refers to the activity after
    // unbinding.
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
  }
}

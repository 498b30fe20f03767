/*
 * Binds UserInfoActivity's views. avatar and level become single fields, both edit entries get
 * debouncing click listeners that call tap, and seven text views go into textViewList in the same
 * order as the @BindViews annotation. unbind clears the three fields, detaches both listeners, and
 * throws if the bindings were already cleared.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept only so unbind can detach this view's listener, as is toeditpwdView.
   */
  private View toeditView;

  private View toeditpwdView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", ImageView.class);
    // Neither edit entry is stored on the activity; tap tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.toedit, "method 'tap'");
    toeditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tap(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toeditpwd, "method 'tap'");
    toeditpwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tap(v);
      }
    });
    // Each lookup is required and throws when its view is missing, so all seven entries reach the
    // list and the index positions used in setData stay fixed.
    target.textViewList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.nickname, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.username, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tel, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.gender, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.qq, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.email, "field 'textViewList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.jifen, "field 'textViewList'", TextView.class));
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.level = null;
    target.textViewList = null;

    // Listeners are detached before the references are dropped, so the views stop calling tap on
    // the released activity.
    toeditView.setOnClickListener(null);
    toeditView = null;
    toeditpwdView.setOnClickListener(null);
    toeditpwdView = null;
  }
}

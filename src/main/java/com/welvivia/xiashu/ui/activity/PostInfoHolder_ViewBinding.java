/*
 * Connects a PostInfoHolder to its inflated layout. The constructor looks up each required view by
 * id and stores it in the holder's fields. It also puts a debouncing click listener that forwards
 * to onActionClick on each of the ten clickable ids. unbind undoes this by clearing the holder's
 * fields and removing every listener it set. It can run only once per binding.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.widget.IconFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostInfoHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null then marks the binding as already cleared.
   */
  private PostInfoHolder target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View avatarClick;
  private View posterClick;
  private View dingicoClick;
  private View action0Click;
  private View action1Click;
  private View action2Click;
  private View action3Click;
  private View action4Click;
  private View action5Click;
  private View dingClick;

  public PostInfoHolder_ViewBinding(PostInfoHolder target, View source) {
    this.target = target;

    // The required lookups fail with an exception naming the field if the id is absent from the
    // layout or has the wrong type.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", TextView.class);
    View view;
    // The avatar is both a field and a click target, so one lookup serves both; the description
    // names both for any error message.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onActionClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    avatarClick = view;
    // The debouncing listener drops a tap that arrives right after another, so a double tap opens
    // one dialog or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.poster, "field 'poster' and method 'onActionClick'");
    target.poster = Utils.castView(view, R.id.poster, "field 'poster'", TextView.class);
    posterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    target.userTypeIcon = Utils.findRequiredViewAsType(source, R.id.userTypeIcon, "field 'userTypeIcon'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.dingico, "field 'dingico' and method 'onActionClick'");
    target.dingico = Utils.castView(view, R.id.dingico, "field 'dingico'", IconFontTextView.class);
    dingicoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    // The action buttons get only their click here; their fields come through actionList further
    // down.
    view = Utils.findRequiredView(source, R.id.action0, "method 'onActionClick'");
    action0Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action1, "method 'onActionClick'");
    action1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action2, "method 'onActionClick'");
    action2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action3, "method 'onActionClick'");
    action3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action4, "method 'onActionClick'");
    action4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action5, "method 'onActionClick'");
    action5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    // The ding count view is made clickable here and reaches the holder as textViewList entry 4.
    view = Utils.findRequiredView(source, R.id.ding, "method 'onActionClick'");
    dingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    // The list order copies the @BindViews order, which setData and bbsding rely on when they
    // index into it.
    target.textViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.poster, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.platform, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.visit, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.date, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.ding, "field 'textViewList'", TextView.class));
    target.actionList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.action0, "field 'actionList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.action1, "field 'actionList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.action2, "field 'actionList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.action3, "field 'actionList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.action4, "field 'actionList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.action5, "field 'actionList'", TextView.class));
    // Order is statusJIng, statusDing, statusYin, the order setData addresses by index.
    target.statusList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.statusJIng, "field 'statusList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.statusDing, "field 'statusList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.statusYin, "field 'statusList'", TextView.class));
  }

  @Override
  public void unbind() {
    PostInfoHolder target = this.target;
    // A second unbind throws instead of failing on null listeners further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.contentText = null;
    target.avatar = null;
    target.poster = null;
    target.userTypeIcon = null;
    target.dingico = null;
    target.textViewList = null;
    target.actionList = null;
    target.statusList = null;

    // Removing the listeners stops the views from still calling into the holder after unbind.
    avatarClick.setOnClickListener(null);
    avatarClick = null;
    posterClick.setOnClickListener(null);
    posterClick = null;
    dingicoClick.setOnClickListener(null);
    dingicoClick = null;
    action0Click.setOnClickListener(null);
    action0Click = null;
    action1Click.setOnClickListener(null);
    action1Click = null;
    action2Click.setOnClickListener(null);
    action2Click = null;
    action3Click.setOnClickListener(null);
    action3Click = null;
    action4Click.setOnClickListener(null);
    action4Click = null;
    action5Click.setOnClickListener(null);
    action5Click = null;
    dingClick.setOnClickListener(null);
    dingClick = null;
  }
}

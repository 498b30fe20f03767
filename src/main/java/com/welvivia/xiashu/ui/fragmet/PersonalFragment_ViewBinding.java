/*
 * Wires PersonalFragment to its layout: the constructor finds the avatar, the nickname and twelve
 * item rows under source and stores them in the fragment's fields. It also hooks thirteen views to
 * the fragment's itemTap through debouncing click listeners. Each view given a listener is kept in
 * its own field so unbind can later detach it. unbind must follow construction once; it clears the
 * fragment's view fields and every listener, and a second call throws IllegalStateException.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * caught.
   */
  private PersonalFragment target;

  /**
   * Each View field here holds one view that the constructor gives a click listener, kept only so
   * unbind can remove that listener and drop the reference.
   */
  private View view7f080085;

  private View view7f080166;

  private View view7f08016a;

  private View view7f080165;

  private View view7f08016c;

  private View view7f080163;

  private View view7f080169;

  private View view7f08016e;

  private View view7f080167;

  private View view7f080161;

  private View view7f080162;

  private View view7f080168;

  private View view7f08016b;

  /**
   * Binds everything at once; if a required id is absent from source or has the wrong type, Utils
   * throws and the fragment is left partly bound. target is final because every listener below
   * captures it.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'itemTap'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    view7f080085 = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run again after the first, so a quick double tap calls itemTap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    // nickname gets no click listener, so it needs no view field and nothing to detach in unbind.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    // All twelve item rows below call the same itemTap with the clicked view, so itemTap has only
    // that view to tell them apart.
    view = Utils.findRequiredView(source, R.id.item_login, "method 'itemTap'");
    view7f080166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_reg, "method 'itemTap'");
    view7f08016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_info, "method 'itemTap'");
    view7f080165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_shujia, "method 'itemTap'");
    view7f08016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_history, "method 'itemTap'");
    view7f080163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_qiandao, "method 'itemTap'");
    view7f080169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_zuji, "method 'itemTap'");
    view7f08016e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_logout, "method 'itemTap'");
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bangzhu, "method 'itemTap'");
    view7f080161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_guanyu, "method 'itemTap'");
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mianze, "method 'itemTap'");
    view7f080168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    // item_shudan is bound last here but sits sixth in itemLayoutList below; the list's order
    // comes only from the argument order of that call.
    view = Utils.findRequiredView(source, R.id.item_shudan, "method 'itemTap'");
    view7f08016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemTap(p0);
      }
    });
    // Looks each row up again, now as a LinearLayout; a row of another type throws here even
    // though its click binding above worked. listFilteringNull drops nulls, but required lookups
    // throw instead of returning null, so the list holds twelve rows in argument order, item_login
    // at index 0 and item_mianze at 11.
    target.itemLayoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.item_login, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_reg, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_info, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_shujia, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_history, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_shudan, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_qiandao, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_zuji, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_logout, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_bangzhu, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_guanyu, "field 'itemLayoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.item_mianze, "field 'itemLayoutList'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // The target is cleared right after this check, so any later call trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment stop referring to views of a layout that is going away.
    target.avatar = null;
    target.nickname = null;
    target.itemLayoutList = null;

    // Removing each listener releases the anonymous class that captures the fragment, so the views
    // no longer keep it reachable.
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f080166.setOnClickListener(null);
    view7f080166 = null;
    view7f08016a.setOnClickListener(null);
    view7f08016a = null;
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f08016c.setOnClickListener(null);
    view7f08016c = null;
    view7f080163.setOnClickListener(null);
    view7f080163 = null;
    view7f080169.setOnClickListener(null);
    view7f080169 = null;
    view7f08016e.setOnClickListener(null);
    view7f08016e = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f080161.setOnClickListener(null);
    view7f080161 = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
    view7f080168.setOnClickListener(null);
    view7f080168 = null;
    view7f08016b.setOnClickListener(null);
    view7f08016b = null;
  }
}

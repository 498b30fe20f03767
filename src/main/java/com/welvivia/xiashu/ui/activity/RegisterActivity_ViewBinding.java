/*
 * Wires RegisterActivity to its views. The one-argument constructor uses the window's decor view
 * as the root. The two buttons forward clicks to onclick, and the four inputs are gathered into
 * editTextList in a fixed order. unbind may run once.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view7f080300;

  private View view7f08025b;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The lookup happens through the decor view, so the content view must already be set;
    // RegisterActivity calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toLogin, "method 'onclick'");
    view7f080300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regBtn, "method 'onclick'");
    view7f08025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Each entry is a required lookup, so a missing input fails here. The list therefore holds all
    // four inputs in the order username, nickname, password, confirmation.
    target.editTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'editTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'editTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'editTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.pwd2EditText, "field 'editTextList'", EditText.class));
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the list reference is cleared; the EditText views themselves are left alone.
    target.editTextList = null;

    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f08025b.setOnClickListener(null);
    view7f08025b = null;
  }
}

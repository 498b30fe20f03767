/*
 * Connects the views of LoginByCodeActivity's layout to its fields and click handling, and undoes
 * that on unbind. The constructor looks each view up by id, failing if a required one is absent,
 * casts it to the field's type and assigns it. Each of the five clickable views gets a listener
 * that forwards to target.onclick, which tells them apart by id. Each clickable view is also kept
 * in a field here so unbind can remove its listener later.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;

public class LoginByCodeActivity_ViewBinding implements Unbinder {
  private LoginByCodeActivity target;

  private View view7f080214;

  private View view7f0802d7;

  private View view7f0800bf;

  private View view7f08019d;

  private View view7f080304;

  /**
   * The window's decor view is the root searched, so the activity's content view must already be
   * set, as onCreate does before binding.
   */
  public LoginByCodeActivity_ViewBinding(LoginByCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginByCodeActivity_ViewBinding(final LoginByCodeActivity target, View source) {
    this.target = target;

    View view;
    target.telLayout = Utils.findRequiredViewAsType(source, R.id.telLayout, "field 'telLayout'", RelativeLayout.class);
    target.passLayout = Utils.findRequiredViewAsType(source, R.id.passLayout, "field 'passLayout'", RelativeLayout.class);
    // passlogin is first found as a plain View so one reference serves the field cast, the
    // listener and the field kept for unbind.
    view = Utils.findRequiredView(source, R.id.passlogin, "field 'passlogin' and method 'onclick'");
    target.passlogin = Utils.castView(view, R.id.passlogin, "field 'passlogin'", Button.class);
    view7f080214 = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just handled, so a
    // rapid double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tellogin, "field 'tellogin' and method 'onclick'");
    target.tellogin = Utils.castView(view, R.id.tellogin, "field 'tellogin'", Button.class);
    view7f0802d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'usernameEditText'", EditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'codeEditText'", EditText.class);
    target.usernameEditText2 = Utils.findRequiredViewAsType(source, R.id.unameEditText2, "field 'usernameEditText2'", EditText.class);
    target.pwdEditText2 = Utils.findRequiredViewAsType(source, R.id.pwdEditText2, "field 'pwdEditText2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onclick'");
    target.codeButton = Utils.castView(view, R.id.codeButton, "field 'codeButton'", MaterialButton.class);
    view7f0800bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // loginBtn and toReg have no field in the activity; only this class keeps them, so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onclick'");
    view7f08019d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toReg, "method 'onclick'");
    view7f080304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginByCodeActivity target = this.target;
    // A second unbind finds target null and throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telLayout = null;
    target.passLayout = null;
    target.passlogin = null;
    target.tellogin = null;
    target.usernameEditText = null;
    target.codeEditText = null;
    target.usernameEditText2 = null;
    target.pwdEditText2 = null;
    target.codeButton = null;

    // Removing each listener drops the click path from the view back to target.onclick.
    view7f080214.setOnClickListener(null);
    view7f080214 = null;
    view7f0802d7.setOnClickListener(null);
    view7f0802d7 = null;
    view7f0800bf.setOnClickListener(null);
    view7f0800bf = null;
    view7f08019d.setOnClickListener(null);
    view7f08019d = null;
    view7f080304.setOnClickListener(null);
    view7f080304 = null;
  }
}

/*
 * Connects a RegisterByCodeActivity to its layout. The constructor looks up the code button, the
 * login link, the register button and three text fields under the given root view. It stores the
 * button and the fields on the activity and sends clicks on all three buttons to the activity's
 * single onclick method. unbind undoes this once: it clears the activity's fields and detaches
 * each listener. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set or the required lookups throw.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.welvivia.xiashu.R;

public class RegisterByCodeActivity_ViewBinding implements Unbinder {
  private RegisterByCodeActivity target;

  /**
   * The clickable views are kept here only so that unbind can later remove their listeners.
   */
  private View view7f0800bf;

  private View view7f080300;

  private View view7f08025b;

  @UiThread
  public RegisterByCodeActivity_ViewBinding(RegisterByCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterByCodeActivity_ViewBinding(final RegisterByCodeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.codeButton, "field 'codeButton' and method 'onclick'");
    target.codeButton = Utils.castView(view, R.id.codeButton, "field 'codeButton'", MaterialButton.class);
    view7f0800bf = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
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
    // The list keeps the order username, nickname, code, so code that reads editTextList by index
    // depends on this order; every entry is a required lookup, so all three are present.
    target.editTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'editTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.nicknameEditText, "field 'editTextList'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.codeEditText, "field 'editTextList'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterByCodeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeButton = null;
    target.editTextList = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    view7f0800bf.setOnClickListener(null);
    view7f0800bf = null;
    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f08025b.setOnClickListener(null);
    view7f08025b = null;
  }
}

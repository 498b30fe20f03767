/*
 * Connects PasswordEditorActivity's two EditText fields and its onclick handler to views in its
 * layout, and undoes the connection in unbind.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class PasswordEditorActivity_ViewBinding implements Unbinder {
  private PasswordEditorActivity target;

  private View saveBtnView;

  public PasswordEditorActivity_ViewBinding(PasswordEditorActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordEditorActivity_ViewBinding(final PasswordEditorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in the message.
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
    target.pwd3 = Utils.findRequiredViewAsType(source, R.id.pwd3, "field 'pwd3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onclick'");
    saveBtnView = view;
    // The debouncing listener ignores a second tap until the first has been handled, so a double
    // tap does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PasswordEditorActivity target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd2 = null;
    target.pwd3 = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}

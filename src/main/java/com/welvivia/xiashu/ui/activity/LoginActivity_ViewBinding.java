/*
 * Binds LoginActivity's name and password fields and sends clicks on loginBtn and toReg to the
 * same onclick method, which tells them apart by view id. unbind undoes all of it.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These two fields keep the login and register buttons so that unbind can clear their
     * listeners.
     */
    private View view7f090135;
    private View view7f0904ac;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.unameEditText, "field 'usernameEditText'", EditText.class);
        target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.pwdEditText, "field 'pwdEditText'", EditText.class);
        // The local view variable is reused for each button; the field assignment right after it
        // keeps each button.
        view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onclick'");
        view7f090135 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toReg, "method 'onclick'");
        view7f0904ac = view;
        // Each button gets its own debouncing listener, so rapid repeated taps do not fire onclick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameEditText = null;
        target.pwdEditText = null;

        // Both listeners are removed before the fields are nulled, so neither button keeps a
        // reference to the activity.
        view7f090135.setOnClickListener(null);
        view7f090135 = null;
        view7f0904ac.setOnClickListener(null);
        view7f0904ac = null;
    }
}

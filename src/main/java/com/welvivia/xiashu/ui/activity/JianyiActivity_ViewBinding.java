/*
 * Binds JianyiActivity's input, last-update label and expandable list to their views, and forwards
 * submitBtn clicks to onclick. On unbind it clears the fields and the click listener.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

import iammert.com.expandablelib.ExpandableLayout;

public class JianyiActivity_ViewBinding implements Unbinder {
    private JianyiActivity target;

    /**
     * Holds the submit button so that unbind can remove the listener set on it.
     */
    private View view7f09030b;

    public JianyiActivity_ViewBinding(JianyiActivity target) {
        // Uses the window's decor view as the lookup root, so it works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public JianyiActivity_ViewBinding(final JianyiActivity target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.lastupdate = Utils.findRequiredViewAsType(source, R.id.lastupdate, "field 'lastupdate'", TextView.class);
        target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expandLayout, "field 'expandLayout'", ExpandableLayout.class);
        view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onclick'");
        view7f09030b = view;
        // Debouncing ignores a rapid second tap, so one tap sends one feedback request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        JianyiActivity target = this.target;
        // Clearing target first makes any later unbind call throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.lastupdate = null;
        target.expandLayout = null;

        view7f09030b.setOnClickListener(null);
        view7f09030b = null;
    }
}

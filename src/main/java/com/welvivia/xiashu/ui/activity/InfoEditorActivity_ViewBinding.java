/*
 * Binds InfoEditorActivity's four input fields to their views and routes clicks on saveBtn to
 * onclick; unbind reverses both.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class InfoEditorActivity_ViewBinding implements Unbinder {
    private InfoEditorActivity target;

    /**
     * Kept so that unbind can detach the listener from the same save button.
     */
    private View view7f0902da;

    public InfoEditorActivity_ViewBinding(InfoEditorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InfoEditorActivity_ViewBinding(final InfoEditorActivity target, View source) {
        this.target = target;

        View view;
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", RadioGroup.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
        target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        // If the id is absent from the layout, Utils reports the failure using this description
        // string.
        view = Utils.findRequiredView(source, R.id.saveBtn, "method 'onclick'");
        view7f0902da = view;
        // DebouncingOnClickListener ignores further clicks until its pending reset runs on the
        // main thread, so a fast double tap produces one onclick call and one profile post.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InfoEditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gender = null;
        target.nickname = null;
        target.qq = null;
        target.email = null;

        // Detaching the listener drops the listener's reference to target, so the button no longer
        // keeps the released activity reachable.
        view7f0902da.setOnClickListener(null);
        view7f0902da = null;
    }
}

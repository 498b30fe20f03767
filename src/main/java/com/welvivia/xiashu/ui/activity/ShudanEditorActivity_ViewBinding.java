/*
 * Connects a ShudanEditorActivity to its views by filling the list and the two text fields by id
 * and routing taps on the shelf, search and publish buttons to the activity's onclick. Each button
 * is kept in a field so that unbind can remove its listener, and unbind then nulls every
 * reference. Calling unbind twice throws.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ShudanEditorActivity_ViewBinding implements Unbinder {
  private ShudanEditorActivity target;

  private View view2131231024;

  private View view2131231025;

  private View view2131230802;

  public ShudanEditorActivity_ViewBinding(ShudanEditorActivity target) {
    // With no source view given, the search starts at the window decor, so the layout must already
    // be set, as onCreate does by calling setContentView before bind.
    this(target, target.getWindow().getDecorView());
  }

  public ShudanEditorActivity_ViewBinding(final ShudanEditorActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.shudanName = Utils.findRequiredViewAsType(source, R.id.shudanName, "field 'shudanName'", EditText.class);
    target.shudanDesc = Utils.findRequiredViewAsType(source, R.id.shudanDesc, "field 'shudanDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fromShujia, "method 'onclick'");
    view2131231024 = view;
    // All three buttons get the same kind of debounced listener, which passes the tapped view on,
    // so onclick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fromShuku, "method 'onclick'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionPublish, "method 'onclick'");
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShudanEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.shudanName = null;
    target.shudanDesc = null;

    // Removing the listeners means the buttons no longer hold the activity after unbind.
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
  }
}

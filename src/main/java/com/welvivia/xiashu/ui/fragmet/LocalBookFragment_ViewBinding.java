/*
 * Butter Knife binding that assigns LocalBookFragment.recyclerView and routes clicks on scanButton
 * to scanTap; unbind undoes both.
 */
package com.welvivia.xiashu.ui.fragmet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class LocalBookFragment_ViewBinding implements Unbinder {
  private LocalBookFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view7f080271;

  public LocalBookFragment_ViewBinding(final LocalBookFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scanButton, "method 'scanTap'");
    view7f080271 = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so a
    // quick double tap starts only one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanTap(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LocalBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener stops the button from calling scanTap on a fragment whose bindings are
    // gone.
    view7f080271.setOnClickListener(null);
    view7f080271 = null;
  }
}

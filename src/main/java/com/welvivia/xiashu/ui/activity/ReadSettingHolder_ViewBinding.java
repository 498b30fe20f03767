/*
 * Connects a ReadSettingHolder to its layout. The constructor looks up six required views by ID
 * and stores them in the holder's fields. It then registers a debouncing click listener on seven
 * controls: the font-size minus and plus buttons, the add and reduce interval buttons, and three
 * font choices. All seven forward to the holder's single onclick method. Each clicked view is also
 * kept in a field here so that unbind can detach its listener. unbind may run only once: it nulls
 * the holder's view fields, removes every listener, and throws on a second call.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.welvivia.xiashu.R;

public class ReadSettingHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, and a later unbind sees that
   * null to detect a repeated call.
   */
  private ReadSettingHolder target;

  /**
   * This view and the six fields below are kept only so unbind can remove their click listeners.
   * They are not exposed to the holder.
   */
  private View view7f080251;

  private View view7f080252;

  private View view7f080078;

  private View view7f080256;

  private View view7f08012a;

  private View view7f08012b;

  private View view7f08012c;

  /**
   * Every listed ID must exist in source with a matching type, or the Utils lookup fails. The
   * quoted text names the field or method that the missing view was meant for.
   */
  public ReadSettingHolder_ViewBinding(final ReadSettingHolder target, View source) {
    this.target = target;

    View view;
    target.mTvFontSize = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_font, "field 'mTvFontSize'", TextView.class);
    target.mTvInterval = Utils.findRequiredViewAsType(source, R.id.read_setting_tv_interval, "field 'mTvInterval'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.colorRadioGroup = Utils.findRequiredViewAsType(source, R.id.colorRadioGroup, "field 'colorRadioGroup'", RadioGroup.class);
    target.keydownTabLayout = Utils.findRequiredViewAsType(source, R.id.KeydownTabLayout, "field 'keydownTabLayout'", SegmentTabLayout.class);
    target.segmentTabLayout = Utils.findRequiredViewAsType(source, R.id.segmentTabLayout, "field 'segmentTabLayout'", SegmentTabLayout.class);
    // A click-only target: the view gets a listener but is not stored on the holder.
    view = Utils.findRequiredView(source, R.id.read_setting_tv_font_minus, "method 'onclick'");
    view7f080251 = view;
    // DebouncingOnClickListener suppresses a second click that arrives before its re-enable step
    // runs on the main thread. A fast double tap therefore reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven controls call the same onclick, so the holder must tell them apart by the
        // clicked view's ID.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_setting_tv_font_plus, "method 'onclick'");
    view7f080252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addTextInterval, "method 'onclick'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reduceTextInterval, "method 'onclick'");
    view7f080256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font1, "method 'onclick'");
    view7f08012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font2, "method 'onclick'");
    view7f08012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font3, "method 'onclick'");
    view7f08012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReadSettingHolder target = this.target;
    // Guards against a double unbind. The check works because target is nulled right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFontSize = null;
    target.mTvInterval = null;
    target.seekBar = null;
    target.colorRadioGroup = null;
    target.keydownTabLayout = null;
    target.segmentTabLayout = null;

    // Removing the listeners drops the anonymous classes' references to the holder, so the views
    // no longer keep it reachable.
    view7f080251.setOnClickListener(null);
    view7f080251 = null;
    view7f080252.setOnClickListener(null);
    view7f080252 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f080256.setOnClickListener(null);
    view7f080256 = null;
    view7f08012a.setOnClickListener(null);
    view7f08012a = null;
    view7f08012b.setOnClickListener(null);
    view7f08012b = null;
    view7f08012c.setOnClickListener(null);
    view7f08012c = null;
  }
}

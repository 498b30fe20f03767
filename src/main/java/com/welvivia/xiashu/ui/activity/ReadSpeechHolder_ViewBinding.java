/*
 * Binds ReadSpeechHolder's four view fields from source and routes clicks on the play toggle and
 * the two speed buttons to its onClick. unbind may run once: it nulls the fields, removes the
 * three listeners, and throws if it is called again.
 */
package com.welvivia.xiashu.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvivia.xiashu.R;

public class ReadSpeechHolder_ViewBinding implements Unbinder {
  private ReadSpeechHolder target;

  /**
   * Kept so unbind can clear the listener on the play toggle; the next two fields hold the speed
   * buttons.
   */
  private View view7f0802a9;

  private View view7f080174;

  private View view7f080173;

  public ReadSpeechHolder_ViewBinding(final ReadSpeechHolder target, View source) {
    this.target = target;

    View view;
    target.yusu = Utils.findRequiredViewAsType(source, R.id.yusu, "field 'yusu'", TextView.class);
    // speakSwitchBtn is both a field and a click target, so it is found once as a View and then
    // cast to TextView. That is why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.speakSwitchBtn, "field 'speakSwitchBtn' and method 'onClick'");
    target.speakSwitchBtn = Utils.castView(view, R.id.speakSwitchBtn, "field 'speakSwitchBtn'", TextView.class);
    view7f0802a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.speakerRadioGroup = Utils.findRequiredViewAsType(source, R.id.speakerRadioGroup, "field 'speakerRadioGroup'", RadioGroup.class);
    target.speakerModeGroup = Utils.findRequiredViewAsType(source, R.id.speakerModeGroup, "field 'speakerModeGroup'", RadioGroup.class);
    // The speed buttons are click targets only, with no field on the holder.
    view = Utils.findRequiredView(source, R.id.jiansu, "method 'onClick'");
    view7f080174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jaisu, "method 'onClick'");
    view7f080173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReadSpeechHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yusu = null;
    target.speakSwitchBtn = null;
    target.speakerRadioGroup = null;
    target.speakerModeGroup = null;

    // Each listener is removed before the view reference is dropped, since the listener holds the
    // holder.
    view7f0802a9.setOnClickListener(null);
    view7f0802a9 = null;
    view7f080174.setOnClickListener(null);
    view7f080174 = null;
    view7f080173.setOnClickListener(null);
    view7f080173 = null;
  }
}

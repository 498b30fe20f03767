/*
 * Drives the auto page-turn panel: a start/stop button and a speed shown in seconds, with each
 * change reported to an AutoReadCallback. The holder keeps its own on/off flag and speed, and
 * refuses to start while the stored page mode is scroll.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.utils.ToastUtils;

public class ReadAutoHolder {
    public static final String TAG = "ReadAutoHolder";
    @BindView(R.id.autoSwitchBtn)
    TextView autoSwitchBtn;
    @BindView(R.id.speedTextView)
    TextView speedTextView;
    /**
     * Local on/off state; it flips only after a start or stop has actually been sent to the
     * callback.
     */
    boolean auto = false;
    /**
     * Seconds per page as shown in speedTextView, so a lower value is faster; passed to
     * onStartAutoRead when auto paging starts.
     */
    int speed = 15;//默认
    Context context;
    AutoReadCallback autoReadCallback;

    public interface AutoReadCallback {
        void onStartAutoRead(int speed);

        void onStopAutoRead();

        void onSetAutoSpeed(int speed);
    }

    public ReadAutoHolder(Context context, View root, AutoReadCallback autoReadCallback) {
        this.context = context;
        this.autoReadCallback = autoReadCallback;
        // Binding must come before initView, which writes into speedTextView.
        ButterKnife.bind(this, root);
        initView();
    }

    public void initView() {
        speedTextView.setText(String.format("%ds", speed));
    }

    @OnClick({R.id.autoSwitchBtn, R.id.jiansu, R.id.jiasu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.autoSwitchBtn:
                if (auto) {
                    autoSwitchBtn.setText("开始翻页");
                    autoReadCallback.onStopAutoRead();
                } else {
                    if (ReadSettingManager.getInstance().getPageMode() == PageMode.SCROLL) {
                        ToastUtils.show("翻页模式不能为[滚动模式]");
                        // Returns before auto is flipped, so the state stays off and the button
                        // text is unchanged.
                        return;
                    }
                    autoSwitchBtn.setText("停止翻页");
                    autoReadCallback.onStartAutoRead(speed);
                }
                auto = !auto;
                break;
            case R.id.jiasu:
                ToastUtils.show("加快");
                // The toast appears even when this check blocks the change. From 7 one more step
                // still goes through, to 6; at 6 further clicks leave the speed unchanged.
                if (speed < 7) return;
                speed = speed - 1;
                autoReadCallback.onSetAutoSpeed(speed);
                speedTextView.setText(String.format("%ds", speed));
                break;
            case R.id.jiansu:
                ToastUtils.show("减慢");
                speed = speed + 1;
                autoReadCallback.onSetAutoSpeed(speed);
                speedTextView.setText(String.format("%ds", speed));
                break;
            default:
        }
    }


}

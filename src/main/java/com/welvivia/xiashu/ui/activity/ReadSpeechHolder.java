/*
 * Drives the text-to-speech panel. The constructor binds views from rootView, loads the saved
 * speed, speaker and mode from ReadSettingManager into the controls, and then installs change
 * listeners. Every user change is first written to ReadSettingManager and then reported to the
 * SpeechActionCallback. That way the setting persists and the reader reacts in the same step. The
 * start/stop button only asks the callback to toggle; the caller shows the resulting state through
 * setToggleText.
 */
package com.welvivia.xiashu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.local.ReadSettingManager;

public class ReadSpeechHolder{
    public final static String TAG = "ReadSpeechHolder";
    @BindView(R.id.yusu)
    TextView yusu;
    @BindView(R.id.speakSwitchBtn)
    TextView speakSwitchBtn;
    @BindView(R.id.speakerRadioGroup)
    RadioGroup speakerRadioGroup;
    @BindView(R.id.speakerModeGroup)
    RadioGroup speakerModeGroup;

    ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    /**
     * The current speed shown in yusu; onClick keeps it between 0 and 15. initView replaces the
     * initial 5 with the stored value.
     */
    int sudu = 5;
    Context context;
    SpeechActionCallback speechActionCallback;
    public ReadSpeechHolder(Context context, View rootView, SpeechActionCallback speechActionCallback){
        this.context = context;
        this.speechActionCallback = speechActionCallback;
        // Binding must come before initView, because initView reads every bound view.
        ButterKnife.bind(this, rootView);
        initView();
    }

    @SuppressLint("NonConstantResourceId")
    public void initView(){
        sudu = readSettingManager.getYusu();
        yusu.setText(sudu+"");

        // The stored speaker index is used as a child position, so the child at that position must
        // be a RadioButton. It is checked before the listener is attached, so restoring the state
        // neither saves nor notifies.
        RadioButton rb = (RadioButton) speakerRadioGroup.getChildAt(readSettingManager.getSpeakerIdx());
        rb.setChecked(true);
        speakerRadioGroup.setOnCheckedChangeListener((group, checkedId)->{
            // Maps the checked button to 1, 2 or 3; any other ID leaves 0, which is still saved
            // and reported.
            int idx = 0;
            switch (checkedId){
                case R.id.speaker1:
                    idx = 1;
                    break;
                case R.id.speaker2:
                    idx = 2;
                    break;
                case R.id.speaker3:
                    idx = 3;
                    break;
            }
            readSettingManager.setSpeakerIdx(idx);
            speechActionCallback.onSetSpeaker(idx);
        });

        // Restores the stored mode the same way, by child position and before the listener exists.
        RadioButton rb2 = (RadioButton) speakerModeGroup.getChildAt(readSettingManager.getSpeechMode());
        rb2.setChecked(true);
        speakerModeGroup.setOnCheckedChangeListener((group, checkedId)->{
            // Only mode0 maps to 0; every other checked ID maps to mode 1.
            int idx = 1;
            switch (checkedId){
                case R.id.mode0:
                    idx = 0;
                    break;
            }
            readSettingManager.setSpeechMode(idx);
            speechActionCallback.onSpeechMode(idx);
        });

    }

    @OnClick({
            R.id.jaisu,
            R.id.jiansu,
            R.id.speakSwitchBtn
    })
    public void onClick(View v){
        // Each press changes the speed by one, then clamps, shows, reports and saves it. For
        // example, pressing jaisu at 15 gives 16, which is clamped back to 15 and still saved;
        // pressing jiansu at 0 stays at 0.
        switch (v.getId()){
            case R.id.jaisu:
                sudu += 1;
                if(sudu > 15) sudu = 15;
                yusu.setText(sudu+"");
                speechActionCallback.onSetSpeed(sudu);
                readSettingManager.setYusu(sudu);
                break;
            case R.id.jiansu:
                sudu -= 1;
                if(sudu < 0) sudu = 0;
                yusu.setText(sudu+"");
                speechActionCallback.onSetSpeed(sudu);
                readSettingManager.setYusu(sudu);
                break;
            case R.id.speakSwitchBtn:
                // This class does not track whether speech is playing; only the callback's owner
                // knows.
                speechActionCallback.onToggleSpeak();
                break;
        }
    }

    public void setData(){
    }
    public void getData(){

    }

    /**
     * Called by the owner after toggling, to show the action the next press will take.
     */
    public void setToggleText(boolean speaking){
        if(speaking){
            speakSwitchBtn.setText("停止播放");
        }else {
            speakSwitchBtn.setText("开始播放");
        }
    }

    /**
     * Implemented by the screen that owns the speech engine. The speaker and mode values match
     * what is saved to ReadSettingManager.
     */
    public interface SpeechActionCallback{
        void onSetSpeaker(int idx);
        void onSetSpeed(int speed);
        void onToggleSpeak();
        void onSpeechMode(int mode);

        void onSpeechSetting();
    }
}

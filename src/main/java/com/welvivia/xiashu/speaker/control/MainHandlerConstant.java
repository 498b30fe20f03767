/*
 * Defines the voice keys, the engine message codes and the offline model file paths that Speaker
 * uses. Every path is built under TEMP_DIR, which is fixed when the class loads.
 * VOICE_FILENAME_ARR orders the voices female, male, DUXY, DUYY, the same order as Speaker's
 * voiceTypeArr, so one speaker index picks matching entries.
 */
package com.welvivia.xiashu.speaker.control;

import android.os.Environment;

/**
 * 各种语音配置引擎类
 */
public class MainHandlerConstant {
    /**
     * Voice keys; Speaker passes the selected voice's key to OfflineResource.
     */
    public static final String VOICE_TYPE_FEMALE = "VOICE_TYPE_FEMALE";
    public static final String VOICE_TYPE_MALE = "VOICE_TYPE_MALE";
    public static final String VOICE_TYPE_DUXY = "VOICE_TYPE_DUXY";
    public static final String VOICE_TYPE_DUYY = "VOICE_TYPE_DUYY";
    // 初始化内核完成
    public static final int INIT_SUCCESS = 2;
    // 内核打印
    public static final int PRINT = 0;
    // 内核输入文本改变
    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    // 内核合成文本改变
    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    public static final String VOICE_MALE = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
    public static final String VOICE_FEMALE = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    public static final String VOICE_DUXY = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    public static final String VOICE_DUYY = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";

    // 初始化信息
    private static final String SAMPLE_DIR = "baiduTTS";
    /**
     * Evaluated once at class load from the external storage root; TEXT_FILENAME and the voice
     * file paths all build on it.
     */
    public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAMPLE_DIR;
    public static final String TEXT_FILENAME = TEMP_DIR + "/" + "bd_etts_text.dat";

    public static final String VOICE_FEMALE_FILENAME =
            TEMP_DIR + "/" + VOICE_FEMALE;
    public static final String VOICE_MALE_FILENAME =
            TEMP_DIR + "/" + VOICE_MALE;
    public static final String VOICE_DUXY_FILENAME =
            TEMP_DIR + "/" + VOICE_DUXY;
    public static final String VOICE_DUYY_FILENAME =
            TEMP_DIR + "/" + VOICE_DUYY;

    /**
     * Indexed by ReadSettingManager's speaker index, so the order here must match Speaker's
     * speakerParamArr and voiceTypeArr.
     */
    public static final String VOICE_FILENAME_ARR[]={
            VOICE_FEMALE_FILENAME,
            VOICE_MALE_FILENAME,
            VOICE_DUXY_FILENAME,
            VOICE_DUYY_FILENAME
    };

}

/*
 * Wraps the SDK's SpeechSynthesizer in one shared Speaker instance that reads its voice and speed
 * from ReadSettingManager. initTTS must run first: in MIX mode it checks the offline model files,
 * picks one of three credential sets at random, authenticates, applies speaker, volume, speed and
 * pitch, then records success in ttsInited. resume, pause and stop act only while ttsInited is
 * true. setSpeakerParam releases the engine and reruns initTTS with the stored context and
 * listener, so a changed speaker index takes effect. The speaker index selects entries from
 * speakerParamArr, voiceTypeArr and MainHandlerConstant.VOICE_FILENAME_ARR together.
 */
package com.welvivia.xiashu.speaker;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.welvivia.xiashu.model.bean.UserInfo;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.speaker.control.MainHandlerConstant;
import com.welvivia.xiashu.speaker.util.OfflineResource;
import com.welvivia.xiashu.utils.LogUtil;
import com.welvivia.xiashu.utils.SharedPreUtils;

import java.io.File;
import java.util.List;

/**
 * 语音播放参数提供类，单例提供
 */
public class Speaker {

    public static Speaker speaker;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Speaker getInstance() {

        if (speaker == null) {
            speaker = new Speaker();
        }

        return speaker;
    }

    /**
     * Read on every initTTS call, so saved setting changes are picked up at the next
     * initialisation.
     */
    ReadSettingManager  readSettingManager=ReadSettingManager.getInstance();

    /**
     * MIX makes initTTS run the offline file check, the auth check and the model-file parameters;
     * other modes skip all three.
     */
    private TtsMode ttsMode = TtsMode.MIX;

    /**
     * Assigned only when checkOfflineResources finds a model file unreadable; otherwise it stays
     * as it was.
     */
    OfflineResource offlineResource;

    /**
     * Set from the initTts result and cleared by release; it gates resume, pause and stop.
     */
    boolean ttsInited=false;

    /**
     * Saved by initTTS, together with listener, so setSpeakerParam can rebuild the engine without
     * the caller passing them again.
     */
    Context context;

    SpeechSynthesizerListener listener;

    public  boolean isInited(){
        return ttsInited;
    }

    /**
     * Falls back to "0" when no user is stored or the stored user has no id.
     */
    public String getStrUID(){
        UserInfo userInfo= getSpUserInfo();
        if (userInfo==null||userInfo.id==null){
            return "0";
        }else {
            return userInfo.id;

        }
    }



    /**
     * 获取用户信息
     */
    public UserInfo getSpUserInfo() {
        // A non-empty stored string is parsed as UserInfo JSON with fastjson; an empty one yields
        // null.
        String json = SharedPreUtils.getInstance().getString("userinfo");
        if (!"".equals(json)) {
            return JSON.parseObject(json, UserInfo.class);
        }
        return null;
    }


    /**
     * Indexed by getSpeakerIdx() together with VOICE_FILENAME_ARR and voiceTypeArr; the arrays
     * must keep four entries in the same order.
     */
    public  String   speakerParamArr[]={
            "0",
            "1",
            "3",
            "4"};

    String   voiceTypeArr[]={
            MainHandlerConstant.VOICE_TYPE_FEMALE,
            MainHandlerConstant.VOICE_TYPE_MALE,
            MainHandlerConstant.VOICE_TYPE_DUXY,
            MainHandlerConstant.VOICE_TYPE_DUYY};

    /**
     * The credentials in use; initTTS overwrites all three on every call before handing them to
     * the synthesizer.
     */
    public String AppId="YOUR_APP_ID_1";
    public String ApiKey="YOUR_API_KEY_1";
    public String secretKey="YOUR_SECRET_KEY_1";

    /**
     * Returns 2333 when the offline resource cannot be prepared or context is null, the setApiKey
     * result (2333 when that was 0) if MIX auth fails, otherwise the initTts code, where 0 means
     * ready.
     */
    public int initTTS(Context context,SpeechSynthesizerListener synthesizerListener){
        // Stored before any check, so a later setSpeakerParam reuses them even if this call fails.
        this.context=context;
        this.listener=synthesizerListener;

        if (ttsMode.equals(TtsMode.MIX)) {
            // An OfflineResource is built only when the text file or the selected voice's file is
            // unreadable; if both are readable, this step is skipped.
            boolean resourcesMissing = !checkOfflineResources(MainHandlerConstant.VOICE_FILENAME_ARR[readSettingManager.getSpeakerIdx()]);
            boolean isSuccess = false;
            if (resourcesMissing) {
                try {
                    // Any exception while preparing the resource makes initTTS return 2333 before
                    // the synthesizer is touched.
                    offlineResource = new OfflineResource(context, voiceTypeArr[readSettingManager.getSpeakerIdx()]);
                    isSuccess = true;
                } catch (Exception e) {
                    isSuccess = false;
                }
            } else {
                isSuccess = true;

            }

            if (!isSuccess) {

                return 2333;
            } else {

                Log.e("[ERROR]", "离线资源存在并且可读, 目录：" + MainHandlerConstant.TEMP_DIR);

            }
        }

        // Checked before setContext, so a null context never reaches the synthesizer.
        if (context==null){
            return 2333;
        }

        // release nulls this field, so the next initTTS fetches the SDK instance again.
        if (mSpeechSynthesizer == null) {
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        }

        mSpeechSynthesizer.setContext(context);
        mSpeechSynthesizer.setSpeechSynthesizerListener(synthesizerListener);

        // The parsed id is used only in the log line below.
        int   id = Integer.parseInt(getStrUID());

        // 随机选用一组应用凭证
        int   yushu=(int)(Math.random()*3);

        // Math.random() is in [0,1), so yushu is 0, 1 or 2; for example 0.8 * 3 = 2.4 truncates to
        // 2 and selects the last branch.
        if (yushu == 0) {
            AppId ="YOUR_APP_ID_2";
            ApiKey= "YOUR_API_KEY_2";
            secretKey= "YOUR_SECRET_KEY_2";
        }

        if (yushu == 1) {
            AppId ="YOUR_APP_ID_3";
            ApiKey= "YOUR_API_KEY_3";
            secretKey= "YOUR_SECRET_KEY_3";
        }
        if (yushu == 2) {
            AppId ="YOUR_APP_ID_1";
            ApiKey= "YOUR_API_KEY_1";
            secretKey= "YOUR_SECRET_KEY_1";
        }

        LogUtil.e("====initTTS====","id:"+id +"余:"+ yushu+"AppId:"+AppId);

        // Failures here are only logged; setApiKey's code becomes the return value only if the MIX
        // auth check below fails.
        int   result = mSpeechSynthesizer.setAppId(AppId);
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(ApiKey,secretKey);
        checkResult(result, "setApiKey");



        // 若要使用离线功能，请设置：如下两行设置合成使用的离线资源文件。请确保该两个文件存在且可读；
        if (ttsMode.equals(TtsMode.MIX)) {

            // Must follow setAppId and setApiKey, because auth uses the credentials just applied.
            if (!checkAuth()) {
                return result != 0 ? result : 2333;
            }

            // The voice model uses the same speaker index as PARAM_SPEAKER below, so the model
            // file and the speaker stay matched.
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, MainHandlerConstant.TEXT_FILENAME);
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MainHandlerConstant.VOICE_FILENAME_ARR[readSettingManager.getSpeakerIdx()]);

        }

        // getSpeakerIdx must be 0 to 3; for example index 2 sends speaker "3" and loads the DUXY
        // model file.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerParamArr[readSettingManager.getSpeakerIdx()]);//发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "15"); // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(readSettingManager.getYusu())); // 设置合成的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成的音调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // initTts applies all the parameters set above; its code alone decides ttsInited and the
        // method's result.
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");
        if (result != 0) {
            Log.e("[ERROR]", "error code :" + result + " method:initTts, 错误码文档:https://ai.baidu.com/docs#/TTS-Android-SDK/top ");
            ttsInited =false;
        }else {
            ttsInited =true;
        }

        return result;
    }



    /**
     * Does nothing before a successful initTTS or after release.
     */
    public void resume(){
        if (ttsInited) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.resume();
            }

        }
    }

    public void pause() {
        if (ttsInited) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.pause();
            }
        }

    }

    SpeechSynthesizer mSpeechSynthesizer;

    public void stop() {

        if (ttsInited) {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
            }

        }
    }


    /**
     * Requires a prior initTTS, since it calls the synthesizer without a null check.
     */
    public void batchSpeak(List<SpeechSynthesizeBag> list) {
        mSpeechSynthesizer.batchSpeak(list);
    }

    /**
     * Stops current playback, sets the parameter and reinitialises; the initTts result is not
     * checked, so ttsInited keeps its previous value.
     */
    public void setParam(String key, String value) {
        if (mSpeechSynthesizer == null) {
            return;
        }
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(key, value);
        mSpeechSynthesizer.initTts(ttsMode);
    }

    /**
     * 释放后重新初始化，使当前的发音人设置生效
     */
    public void setSpeakerParam(int paramIndex) {

        // initTTS takes the speaker index from ReadSettingManager, so the new setting must be
        // saved before this call.
        if (mSpeechSynthesizer == null) {
            return;
        }
        // Releasing first clears ttsInited and the engine, so initTTS starts from a fresh SDK
        // instance.
        release();
        initTTS(context,listener);
    }


    /**
     * 释放资源
     *
     */
    public void release() {

        // Stops before releasing; nulling the field turns later pause, resume and stop calls into
        // no-ops until initTTS runs again.
        if (null != mSpeechSynthesizer) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
            ttsInited =false;
        }
    }


    /**
     * 检查appId ak sk是否填写正确
     */
    private boolean checkAuth() {
        // Needs the synthesizer created and the credentials applied, which initTTS does before
        // calling this.
        AuthInfo authInfo = mSpeechSynthesizer.auth(ttsMode);
        if (!authInfo.isSuccess()) {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Log.e("[ERROR]", "【error】鉴权失败 errorMsg=" + errorMsg);
            return false;
        } else {
            Log.e("[ERROR]", "验证通过，离线正式授权文件存在。");
            return true;
        }
    }

    /**
     * Only the engine's listener changes; the stored listener field does not, so setSpeakerParam
     * reinstalls the listener given to initTTS.
     */
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {

        if (mSpeechSynthesizer == null) {
            Log.e("[ERROR]", "语音引擎未初始化");
            return;
        }
        mSpeechSynthesizer.setSpeechSynthesizerListener(listener);
    }


    /**
     * 打印引擎初始化结果
     *
     * @param code   错误码
     * @param method 调用的方法名
     */
    private void checkResult(int code, String method) {
        // Only logs; callers decide whether a nonzero code stops initialisation.
        if (code != 0) {
            Log.e("[ERROR]", "error code :" + code + " method:" + method + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }


    /**
     * Checks the shared text model first, then the voice file, and returns false at the first
     * unreadable path.
     */
    private boolean checkOfflineResources(String modelFilename) {
        String[] filenames = {MainHandlerConstant.TEXT_FILENAME, modelFilename};
        for (String path : filenames) {
            File f = new File(path);
            if (!f.canRead()) {
                Log.e("[ERROR]", "文件不存在或者不可读取，请从assets目录复制同名文件到：" + path);
                return false;
            }
        }
        return true;
    }
}

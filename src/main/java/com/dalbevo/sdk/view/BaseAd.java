package com.dalbevo.sdk.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.util.AdEventHelper;

import org.json.JSONObject;

/**
 * The shared part of the public ad classes: asks the ad server for the position's ad (in the
 * subclass's loadAd), hands the reply to loadPlatformAd, and reports what happens to it.
 */
public abstract class BaseAd {
    public String adName;
    public Activity activity;
    public String posId;
    /**
     * 1 splash, 2 full-screen video, 3 reward video, 4 native.
     */
    public int adType;
    /**
     * "wl" (the SDK's own ad), "gdt" or "tt", as the server chose it.
     */
    public String platform;
    /**
     * 1 once the ad is on screen, 0 before and after a failure.
     */
    int status;
    int adId;
    long loadTime;
    Handler handler = new Handler(Looper.getMainLooper());

    public void loadAd() {
        status = 0;
        loadTime = System.currentTimeMillis();
    }

    /**
     * data is what AdEventHelper.AdLoadCallback.handleResult got: the AdConfig, then the own ad's
     * JSON when the platform is "wl".
     */
    protected void onAdDataLoaded(Object... data) {
        loadPlatformAd(data.length > 1 ? (JSONObject) data[1] : null, (AdConfig) data[0]);
    }

    protected void loadPlatformAd(JSONObject data, AdConfig config) {
        platform = config.platform;
        adId = data != null ? data.optInt("adID") : 0;
    }

    protected void reportEvent(int eventType) {
        AdEvent adEvent = new AdEvent();
        adEvent.codeId = posId;
        adEvent.adType = adType;
        adEvent.adId = adId;
        adEvent.eventType = eventType;
        MainSDK.getInstance().reportEvent(adEvent);
    }

    /**
     * Reaching 1 (shown) sends the time since loadAd to the server.
     */
    protected void setStatus(int status) {
        if (status == 1 && this.status != 1) {
            ((AdEventHelper) MainSDK.getInstance().adLoader).uploadAdCostTime(posId, adType, platform,
                    System.currentTimeMillis() - loadTime);
        }
        this.status = status;
    }

    /**
     * The task runs on the main thread after the platform's own callback has returned.
     */
    protected void setFailTask(final FailTask failTask) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                failTask.execute();
            }
        });
    }
}

/*
 * Holds one lazily built process-wide instance whose AdLoader comes from AdEventHelper.create().
 * initSdk validates and stores the app credentials, and events are forwarded to that loader.
 */
package com.dalbevo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.util.AdEventHelper;

public class MainSDK {
    public static MainSDK instance;
    public AdLoader adLoader;
    public String appId = "";
    public String appKey = "";

    public static MainSDK getInstance() {
        // Creation and loader assignment both happen under the class lock, so concurrent first
        // calls build a single instance with a single loader.
        synchronized (MainSDK.class) {
            if (instance == null) {
                instance = new MainSDK();
                instance.adLoader = AdEventHelper.create();
            }
        }
        return instance;
    }

    public void initSdk(Context context, String appId, String appKey, boolean openLog) {
        // Checks run in the order context, appId, appKey; the first failure throws and nothing is
        // stored. debugMode is set before adLoader.init runs, so anything init reads from
        // SdkConfig already has the flag.
        if (context == null) {
            throw new RuntimeException("the context is null !!");
        } else if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("appid must not be empty !!");
        } else if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("appKey must not be empty !!");
        } else {
            this.appId = appId;
            this.appKey = appKey;
            SdkConfig.debugMode = openLog;
            this.adLoader.init(context);
        }
    }

    /**
     * Forwards the event to the loader exactly as reportEvent does.
     */
    public final void setSdkListener(AdEvent adEvent) {
        this.adLoader.reportEvent(adEvent);
    }

    public void reportEvent(AdEvent adEvent) {
        this.adLoader.reportEvent(adEvent);
    }
}

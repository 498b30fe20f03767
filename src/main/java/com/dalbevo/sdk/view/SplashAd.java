/*
 * Loads a splash ad for a position id into a caller-supplied container and passes its lifecycle
 * events on to an optional SplashAdCallBack. loadAd asks the SDK's ad loader for ad data and hands
 * a successful result to the base class's onAdDataLoaded. loadPlatformAd, overridden here, picks a
 * provider from the platform string and loads it with the shared container and config. Each
 * provider event is logged, reported with a numeric event code and then forwarded. Every event
 * reads the listener field when it fires, so the listener can be set at any time before events
 * arrive.
 */
package com.dalbevo.sdk.view;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.SplashAdCallBack;
import com.dalbevo.sdk.util.AdEventHelper;
import com.dalbevo.sdk.splash.GdtSplashAd;
import com.dalbevo.sdk.splash.SplashAdProvider;
import com.dalbevo.sdk.splash.SplashAdView;
import com.dalbevo.sdk.splash.TouTiaoAdLoader;

import org.json.JSONObject;

/**
 * 开屏
 */
public class SplashAd extends BaseAd {

    /**
     * Container the chosen provider renders into; it is passed unchanged to the provider's load
     * call.
     */
    ViewGroup adContainer;
    /**
     * Optional listener; every event checks it for null, so events that fire while it is unset are
     * only logged and reported.
     */
    SplashAdCallBack callBack;

    /**
     * 构造方法
     */
    public SplashAd(Activity activity, String posId, ViewGroup adContainer) {
        adName = "开屏";
        this.activity = activity;
        this.posId = posId;
        this.adContainer = adContainer;
        adType = 1;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        super.loadAd();

        // On success the raw data goes to the base class; on failure, event 4 is reported and the
        // listener is told at once.
        MainSDK.getInstance().adLoader.loadSplashAd(activity, posId, new AdEventHelper.AdLoadCallback() {
            @Override
            public void handleResult(Object... data) {
                SplashAd.this.onAdDataLoaded(data);
            }

            @Override
            public void onAdFail(String msg) {
                Log.e(SdkInitializer.TAG, adName + ", onAdFail = " + msg);
                //统计
                reportEvent(4);

                if (callBack != null) {
                    callBack.onAdFail(msg);
                }
            }
        });
    }


    /**
     * 加载各平台广告
     */
    @Override
    protected final void loadPlatformAd(JSONObject data, AdConfig config) {
        super.loadPlatformAd(data, config);

        //根据广告平台加载广告，调用统一的渲染接口
        SplashAdProvider adProvider = null;

        // The strings "wl", "gdt" and "tt" each map to their own provider, and all of them are
        // driven through the same SplashAdProvider load call.
        switch (platform) {
            case "wl":
                adProvider = new SplashAdView();
                break;
            case "gdt":
                adProvider = new GdtSplashAd();
                break;
            case "tt":
                adProvider = new TouTiaoAdLoader();
                break;
        }

        // Only the wl provider gets the raw JSON ad data, and only its config is given this
        // instance's posId.
        if (platform.equals("wl")) {
            ((SplashAdView) adProvider).adData = data;
            config.posId = posId;
        }

        // The event codes reported below are show 0, click 2, complete 1, skipped 3, close 5, fail
        // 4 and cached 8.
        adProvider.load(activity, adContainer, config, new SplashAdCallBack() {
            @Override
            public void onAdShow() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdShow");

                reportEvent(0);
                if (callBack != null) {
                    callBack.onAdShow();
                }

                // Status 1 is set only after the listener has been notified of the show.
                setStatus(1);
            }

            @Override
            public void onAdClick() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdClick");

                reportEvent(2);
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }

            @Override
            public void onAdComplete() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdComplete");

                reportEvent(1);
                if (callBack != null) {
                    callBack.onAdComplete();
                }
            }

            @Override
            public void onAdSkipped() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdSkipped");

                reportEvent(3);
                if (callBack != null) {
                    callBack.onAdSkipped();
                }
            }

            @Override
            public void onAdClose() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdClose");

                reportEvent(5);
                if (callBack != null) {
                    callBack.onAdClose();
                }
            }

            @Override
            public void onAdFail(String msg) {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdFail = " + msg);

                reportEvent(4);

                // Status 0 records the failure, and the listener is not called here: it is wrapped
                // in a FailTask given to the base class, which controls when it runs.
                setStatus(0);

                setFailTask(new FailTask() {
                    @Override
                    public void execute() {
                        if (callBack != null) {
                            callBack.onAdFail(msg);
                        }
                    }
                });
            }

            @Override
            public void onAdCached() {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdCached");

                reportEvent(8);

                if (callBack != null) {
                    callBack.onAdCached();
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null stops forwarding, but logging and reporting
     * still happen.
     */
    public void setSplashAdCallBack(SplashAdCallBack adCallBack) {
        callBack = adCallBack;
    }
}

/*
 * Fetches a GDT splash ad and shows it directly inside the supplied container, forwarding GDT
 * events to a SplashAdCallBack. fetchAndShowIn both loads and displays the ad, so there is no
 * separate show step. onAdComplete is derived from the countdown ticks rather than from dismissal,
 * and dismissal maps to onAdClose.
 */
package com.dalbevo.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.SplashAdCallBack;

public final class GdtSplashAd implements SplashAdProvider {
    /**
     * Fetch timeout passed to the SplashAD constructor, in milliseconds.
     */
    private static final int AD_TIME_OUT = 5000;
    Activity activity;
    ViewGroup container;
    SplashAdCallBack callBack;
    boolean errorReported = false;
    /**
     * Not cleared in load, so on a reused instance onAdComplete fires at most once over the
     * object's lifetime.
     */
    boolean tickReported = false;

    @Override
    public void load(Activity activity, ViewGroup container, AdConfig adConfig, SplashAdCallBack callBack) {
        this.activity = activity;
        this.container = container;
        this.callBack = callBack;
        errorReported = false;
        SdkInitializer.initGdtSdk(activity, adConfig.appId);
        SplashAD splashAd = new SplashAD(activity, adConfig.codeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                callBack.onAdClose();
            }

            @Override
            public void onNoAD(AdError error) {
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }
            }

            @Override
            public void onADPresent() {
                callBack.onAdShow();
            }

            @Override
            public void onADClicked() {
                callBack.onAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // Completion is reported on the first tick with under one second left. For
                // example, with ticks at 4200, 3200, 2200, 1200 and 200 ms, it fires once, at 200.
                if (millisUntilFinished < 1000 && !tickReported) {
                    tickReported = true;
                    callBack.onAdComplete();
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

            }
        }, AD_TIME_OUT);
        splashAd.fetchAndShowIn(container);
    }
}

/*
 * Loads a splash ad from the TT SDK and shows it in the caller's container. It initialises that
 * SDK with the configured app id and builds an AdSlot from the slot's code id. It then maps the
 * SDK's load and interaction events onto the SplashAdCallBack. A failed or timed-out load reports
 * onAdFail only. A loaded ad reports onAdCached, then replaces the container's content with the
 * splash view.
 */
package com.dalbevo.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.SplashAdCallBack;

/**
 * Splash from the TT SDK: the loaded splash view is put into the container.
 */
public final class TouTiaoAdLoader implements SplashAdProvider {
    /**
     * Fetch timeout passed to loadSplashAd, in milliseconds.
     */
    private static final int AD_TIME_OUT = 5000;

    @Override
    public void load(Activity activity, final ViewGroup container, AdConfig adConfig, final SplashAdCallBack callBack) {
        // The TT SDK must be initialised before getAdManager is used below.
        SdkInitializer.initTtSdk(activity, adConfig.appId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onAdFail(message);
            }

            @Override
            public void onTimeout() {
                // A fetch that exceeds AD_TIME_OUT lands here, with the fixed message "timeout".
                callBack.onAdFail("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and running out of time both end with onAdClose, after the
                        // event that says which of the two happened.
                        callBack.onAdSkipped();
                        callBack.onAdClose();
                    }

                    @Override
                    public void onAdTimeOver() {
                        callBack.onAdComplete();
                        callBack.onAdClose();
                    }
                });
                // The listener is attached first, so show and click events from the view added
                // below are not missed.
                callBack.onAdCached();
                // Clears whatever the container held, so the splash view is its only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }
}

/*
 * Loads an interstitial through UnifiedInterstitialAD and shows it as soon as it arrives, with
 * this object acting as the SDK's listener. load resets the failure flag, initializes the SDK,
 * sets muted video autoplay and starts the request. onADReceive then calls show straight away.
 * Exposure, click and close events go directly to the callback. loadFailed stops repeated onNoAD
 * calls from reporting more than once until load or onADReceive clears it.
 */
package com.dalbevo.sdk.interstitial;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.InterstitialAdCallBack;

public final class GdtInterstitialAd implements UnifiedInterstitialADListener, InterstitialAdLoader {
    Activity activity;
    InterstitialAdCallBack callBack;

    boolean loadFailed = false;

    UnifiedInterstitialAD unifiedAd;

    @Override
    public void load(Activity activity_, int expressWidth, AdConfig adConfig, InterstitialAdCallBack interstitialAdCallBack) {
        activity = activity_;
        callBack = interstitialAdCallBack;

        // Cleared on every load so that each new request can report its own failure.
        loadFailed = false;

        SdkInitializer.initGdtSdk(activity, adConfig.appId);

        unifiedAd = new UnifiedInterstitialAD(activity, adConfig.codeId, this);

        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build();
        unifiedAd.setVideoOption(option);

        unifiedAd.setVideoPlayPolicy(1);

        unifiedAd.loadAD();
    }

    @Override
    public void onADReceive() {
        loadFailed = false;

        if (unifiedAd != null) {
            // The ad is shown inside the receive event, so load alone puts it on screen and there
            // is no separate show step.
            unifiedAd.show();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        if (!loadFailed) {
            loadFailed = true;

            // The callback is used here, and in the events below, without a null check, so load
            // must be given a non-null callback. For example, code 12 with msg "x" gives
            // "onADError, error code: 12, error msg: x".
            callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        callBack.onAdShow();
    }

    @Override
    public void onADClicked() {
        callBack.onAdClick();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        callBack.onAdClose();
    }
}

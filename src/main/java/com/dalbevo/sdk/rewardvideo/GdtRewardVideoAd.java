/*
 * Loads and plays a GDT reward video ad, translating GDT listener events into
 * RewardVideoAdCallBack calls. load initializes the GDT SDK, builds a RewardVideoAD with a
 * listener and starts loading at once. Readiness reaches the caller as onVideoCache, after which
 * show plays the ad. errorReported is cleared by both load and show, which limits onAdFail to one
 * report per load or per showing.
 */
package com.dalbevo.sdk.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;

import java.util.Map;

public final class GdtRewardVideoAd implements RewardVideoAdProvider {
    RewardVideoAD rewardVideoAD;
    Activity activity;
    RewardVideoAdCallBack callBack;
    boolean errorReported = false;
    int orientation;

    @Override
    public void load(final Activity activity, int orientation, AdConfig adConfig, final RewardVideoAdCallBack callBack) {
        this.activity = activity;
        this.orientation = orientation;
        this.callBack = callBack;
        errorReported = false;
        SdkInitializer.initGdtSdk(activity, adConfig.appId);
        rewardVideoAD = new RewardVideoAD(activity, adConfig.codeId, new RewardVideoADListener() {
            // onADLoad and onADExpose are left empty; readiness is signalled only by
            // onVideoCached, and display only by onADShow.
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
                callBack.onVideoCache();
            }

            @Override
            public void onADShow() {
                callBack.onAdShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                callBack.onReward();
            }

            @Override
            public void onADClick() {
                callBack.onAdClick();
            }

            @Override
            public void onVideoComplete() {
                callBack.onVideoPlayComplete();
            }

            @Override
            public void onADClose() {
                callBack.onAdClose();
            }

            @Override
            public void onError(AdError error) {
                if (!errorReported) {
                    errorReported = true;
                    // For example, an error with code 100 and message "x" is reported as
                    // "onADError, error code: 100, error msg: x".
                    callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void show() {
        // Clearing the flag here lets a playback error still reach onAdFail after a load error has
        // already been reported.
        errorReported = false;
        // rewardVideoAD is null until load has run, so calling show before load does nothing.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        }
    }
}

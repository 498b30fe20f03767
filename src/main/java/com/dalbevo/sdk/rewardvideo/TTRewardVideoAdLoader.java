/*
 * Loads and plays a TT SDK reward video and maps the SDK's reward ad events onto
 * RewardVideoAdCallBack. load resets the per-ad flags, initializes the SDK and requests an ad in
 * the chosen orientation. When the ad arrives, it is stored and the interaction listener is
 * attached; onRewardVideoCached then reports onVideoCache. show resets the flags again and plays
 * the stored ad. adShown and videoCompleted prevent duplicate onAdShow and onVideoPlayComplete
 * calls within one showing, and errorReported limits the load listener's onError to a single
 * onAdFail.
 */
package com.dalbevo.sdk.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;

/**
 * Reward video from the TT SDK; orientation 1 is portrait, and show() plays the loaded ad.
 */
public final class TTRewardVideoAdLoader implements RewardVideoAdProvider {
    boolean adShown = false;
    boolean videoCompleted = false;
    boolean errorReported = false;
    TTRewardVideoAd rewardVideoAd;
    Activity activity;
    RewardVideoAdCallBack callBack;
    int orientation;

    @Override
    public void load(final Activity activity, int orientation, AdConfig adConfig, final RewardVideoAdCallBack callBack) {
        this.activity = activity;
        this.orientation = orientation;
        this.callBack = callBack;
        // Clearing the flags here keeps state left by an earlier ad on this reused loader from
        // suppressing callbacks for the new one.
        adShown = false;
        videoCompleted = false;
        errorReported = false;
        SdkInitializer.initTtSdk(activity, adConfig.appId);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        // An orientation of 1 loads a portrait ad; any other value loads a landscape ad.
        int slotOrientation = this.orientation == 1 ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL;
        // The slot requests 1080x1920 express and image sizes and a reward of 10 units. The user
        // id and media extra are sent as empty strings.
        ttAdNative.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(adConfig.codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080.0F, 1920.0F)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(10)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("")//附加参数
                .setOrientation(slotOrientation)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                // The ad is kept so show can play it later. Until this runs, rewardVideoAd is null
                // and show does nothing.
                TTRewardVideoAdLoader.this.rewardVideoAd = rewardVideoAd;
                TTRewardVideoAdLoader.this.rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // The guard makes a repeated onAdShow within one showing reach the
                        // callback only once.
                        if (!adShown) {
                            adShown = true;
                            callBack.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        callBack.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        if (!videoCompleted) {
                            videoCompleted = true;
                            callBack.onVideoPlayComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // This failure path reports an empty message and does not check or set
                        // errorReported, so it can fire even after onError has already reported.
                        callBack.onAdFail("");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // The reward reaches the callback only when the SDK verifies it. The
                        // amount and name from verification are not passed on.
                        if (rewardVerify) {
                            callBack.onReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });
            }

            @Override
            public void onRewardVideoCached() {
                callBack.onVideoCache();
            }
        });
    }

    @Override
    public void show() {
        // Resetting before each play lets a second showing report onAdShow and onVideoPlayComplete
        // again.
        adShown = false;
        videoCompleted = false;
        errorReported = false;
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}

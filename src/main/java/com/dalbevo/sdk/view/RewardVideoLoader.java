/*
 * Loads and shows a reward video ad for one position. loadAd resets timing in BaseAd and asks
 * adLoader for the position's ad. Its result reaches loadPlatformAd through onAdDataLoaded, which
 * picks a provider by the server's platform and loads it. Each provider event passes through a
 * wrapper that reports it to the server with an event code and then forwards it to the app's
 * callback, if one is set. showAd acts only after loadPlatformAd has set adProvider.
 */
package com.dalbevo.sdk.view;

import android.app.Activity;
import android.util.Log;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.rewardvideo.GdtRewardVideoAd;
import com.dalbevo.sdk.rewardvideo.LocalRewardVideoAd;
import com.dalbevo.sdk.rewardvideo.RewardVideoAdProvider;
import com.dalbevo.sdk.rewardvideo.TTRewardVideoAdLoader;
import com.dalbevo.sdk.util.AdEventHelper;

import org.json.JSONObject;

/**
 * 激励视频: loadAd caches the video of the position's ad, showAd plays it.
 */
public class RewardVideoLoader extends BaseAd {

    int orientation;
    String userID;
    String extraMsg;
    RewardVideoAdCallBack callBack;
    RewardVideoAdProvider adProvider;

    /**
     * orientation 1 plays in portrait, any other value in landscape.
     */
    public RewardVideoLoader(Activity activity, String posId, int orientation) {
        adName = "激励视频";
        this.activity = activity;
        this.posId = posId;
        this.orientation = orientation;
        adType = 3;
    }

    public void setRewardVideoCallBack(RewardVideoAdCallBack adCallBack) {
        callBack = adCallBack;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }

    @Override
    public void loadAd() {
        // Sets status to 0 and records loadTime, so the show time uploaded later is measured from
        // this call.
        super.loadAd();

        MainSDK.getInstance().adLoader.loadRewardAd(activity, posId, new AdEventHelper.AdLoadCallback() {
            @Override
            public void handleResult(Object... data) {
                RewardVideoLoader.this.onAdDataLoaded(data);
            }

            @Override
            public void onAdFail(String msg) {
                Log.e(SdkInitializer.TAG, adName + ", onAdFail = " + msg);
                // Event code 4 means failure, both here and in the provider wrapper; adId is 0
                // unless an earlier loadPlatformAd set it.
                reportEvent(4);
                if (callBack != null) {
                    callBack.onAdFail(msg);
                }
            }
        });
    }

    /**
     * Does nothing until an ad has been loaded.
     */
    public void showAd() {
        if (adProvider != null) {
            adProvider.show();
        }
    }

    @Override
    protected final void loadPlatformAd(JSONObject data, AdConfig config) {
        super.loadPlatformAd(data, config);

        // Only the own "wl" ad receives the server's JSON; the gdt and tt providers get only the
        // config in load.
        switch (platform) {
            case "wl":
                LocalRewardVideoAd localAd = new LocalRewardVideoAd();
                localAd.data = data;
                adProvider = localAd;
                break;
            case "gdt":
                adProvider = new GdtRewardVideoAd();
                break;
            case "tt":
                adProvider = new TTRewardVideoAdLoader();
                break;
        }

        // Codes the wrapper sends: 0 shown, 8 cached, 2 clicked, 5 closed, 4 failed, 1 played to
        // the end, 6 rewarded.
        adProvider.load(activity, orientation, config, new RewardVideoAdCallBack() {
            @Override
            public void onAdShow() {
                reportEvent(0);
                if (callBack != null) {
                    callBack.onAdShow();
                }
                // Runs after the app's onAdShow. Only the first show since loading uploads the
                // cost time, because setStatus skips the upload while status is already 1.
                setStatus(1);
            }

            @Override
            public void onVideoCache() {
                reportEvent(8);
                if (callBack != null) {
                    callBack.onVideoCache();
                }
            }

            @Override
            public void onAdClick() {
                reportEvent(2);
                if (callBack != null) {
                    callBack.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                reportEvent(5);
                if (callBack != null) {
                    callBack.onAdClose();
                }
            }

            @Override
            public void onAdFail(String msg) {
                Log.e(SdkInitializer.TAG, adName + " platform = " + platform + " , onAdFail = " + msg);
                reportEvent(4);
                // Resetting to 0 lets a later successful show upload its time again.
                setStatus(0);
                // The app's onAdFail is posted to the main thread instead of being called inside
                // the provider's callback.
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
            public void onVideoPlayComplete() {
                reportEvent(1);
                if (callBack != null) {
                    callBack.onVideoPlayComplete();
                }
            }

            @Override
            public void onReward() {
                reportEvent(6);
                if (callBack != null) {
                    callBack.onReward();
                }
            }
        });
    }
}

/*
 * Wraps TTAdSdk's full-screen video ad behind FullVideoAdLoader. load initializes the SDK with the
 * configured app id, requests an ad for the code id in the chosen orientation, and keeps the
 * TTFullScreenVideoAd it receives. Each SDK event (show, bar click, close, completion, skip,
 * caching, error) is forwarded to the one callback stored at load time. show plays the kept ad on
 * the activity given to load, and does nothing if no ad has arrived yet.
 */
package com.dalbevo.sdk.fullvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.FullVideoAdCallBack;

public final class ToutiaoFullVideoAd implements FullVideoAdLoader {
    Activity activity;
    int orientation;
    FullVideoAdCallBack callBack;

    /**
     * Stays null until onFullScreenVideoAdLoad runs; show checks it, so calling show too early has
     * no effect.
     */
    private TTFullScreenVideoAd ttFullScreenAd;

    @Override
    public final void load(final Activity activity_, int orientation, AdConfig adConfig, final FullVideoAdCallBack fullVideoAdCallBack) {
        activity = activity_;
        this.orientation = orientation;
        callBack = fullVideoAdCallBack;

        SdkInitializer.initTtSdk(activity, adConfig.appId);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Orientation 1 gives a vertical slot; any other value, including 0, gives a horizontal
        // one.
        int screen = TTAdConstant.HORIZONTAL;
        if (orientation == 1) {
            screen = TTAdConstant.VERTICAL;
        }

        // The slot always asks for 1080 by 1920 images, whatever the orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(screen)
                .build();

        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    // The numeric error code is dropped; only the message reaches the callback.
                    callBack.onAdFail(msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // A successful load is not reported to the callback by itself; callers hear about
                // it only through onVideoCache.
                ttFullScreenAd = ad;
                // The listener is attached as soon as the ad arrives, before show can be called,
                // so no show, click or close event is missed.
                ttFullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (callBack != null) {
                            callBack.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (callBack != null) {
                            callBack.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (callBack != null) {
                            callBack.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (callBack != null) {
                            callBack.onVideoPlayComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (callBack != null) {
                            callBack.onAdSkipped();
                        }
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                if (callBack != null) {
                    callBack.onVideoCache();
                }
            }
        });
    }

    @Override
    public void show() {
        if (ttFullScreenAd != null) {
            // Plays on the activity stored by load, not on one passed in by the caller.
            ttFullScreenAd.showFullScreenVideoAd(activity);
        }
    }
}

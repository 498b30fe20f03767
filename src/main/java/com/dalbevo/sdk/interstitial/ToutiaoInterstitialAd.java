/*
 * Loads one TTAdSdk interaction express ad, renders it, and shows it over the activity once
 * rendering succeeds; load alone starts all of this. The request asks for a single ad with the
 * caller's width and a height of 0. The first ad returned gets an interaction listener that
 * forwards dismiss, click and show to the callback. loadFailed lets an SDK error or a render
 * failure report onAdFail only once, and the flag is cleared again on load and on a successful
 * render.
 */
package com.dalbevo.sdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.InterstitialAdCallBack;
import com.dalbevo.sdk.util.ResourceUtil;

import java.util.List;

public final class ToutiaoInterstitialAd implements InterstitialAdLoader {
    Activity activity;
    InterstitialAdCallBack callBack;

    boolean loadFailed = false;

    TTNativeExpressAd expressAd;

    @Override
    public void load(final Activity activity_, final int expressWidth, AdConfig adConfig, InterstitialAdCallBack interstitialAdCallBack) {
        activity = activity_;
        callBack = interstitialAdCallBack;

        // Reset here so each new request can report its own failure once.
        loadFailed = false;

        SdkInitializer.initTtSdk(activity, adConfig.appId);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, 0)
                .setImageAcceptedSize(640, 320)
                .build();

        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (!loadFailed) {
                    loadFailed = true;
                    callBack.onAdFail(message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list fails with the localized load-failure string, and this path
                // neither checks nor sets loadFailed.
                if (ads == null || ads.size() == 0) {
                    callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                    return;
                }
                // Only the first ad is used, matching the slot's ad count of 1.
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        callBack.onAdClose();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        callBack.onAdClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callBack.onAdShow();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (!loadFailed) {
                            loadFailed = true;

                            // The render code is added to the message: for example, "x" with code
                            // 5 becomes "x code:5".
                            callBack.onAdFail(msg + " code:" + code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        loadFailed = false;

                        // The ad is displayed only after it renders successfully, on the activity
                        // stored by load.
                        expressAd.showInteractionExpressAd(activity);
                    }
                });
                // render is called after the listener is attached, so onRenderSuccess, which shows
                // the ad, is received.
                expressAd.render();
            }
        });
    }
}

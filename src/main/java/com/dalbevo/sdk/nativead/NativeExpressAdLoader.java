/*
 * Loads one template native ad through the TT SDK and delivers its rendered view to a
 * NativeAdCallBack. load initializes the SDK and requests a single ad at the given dp size. When
 * the ad arrives, the first ad is kept, interaction listeners are attached, and render is called.
 * The view reaches the caller only from onRenderSuccess. The errorReported flag, cleared at each
 * load, is shared by the load-error and render-failure paths, so those two produce at most one
 * onAdFail per load; the empty-result path does not touch it. destroy releases the held ad.
 */
package com.dalbevo.sdk.nativead;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.NativeAdCallBack;
import com.dalbevo.sdk.util.AdViewHelper;
import com.dalbevo.sdk.util.ResourceUtil;

import java.util.List;

public final class NativeExpressAdLoader implements NativeAdLoader {
    TTNativeExpressAd expressAd;
    Activity activity;
    NativeAdCallBack callBack;
    /**
     * Set by whichever of onError or onRenderFail fires first; the other then stays silent.
     */
    boolean errorReported = false;

    @Override
    public void load(final Activity activity, int expressWidth, int expressHeight, final AdConfig config, final NativeAdCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Without this reset, a failure from an earlier load on the same instance would suppress
        // fail reports for this one.
        errorReported = false;
        SdkInitializer.initTtSdk(activity, config.appId);
        TTAdSdk.getAdManager()
                .createAdNative(activity)
                .loadNativeExpressAd(
                        new AdSlot.Builder()
                                .setCodeId(config.codeId)
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setExpressViewAcceptedSize(expressWidth, expressHeight)//期望模板广告view的size,单位dp
                                .setImageAcceptedSize(640, 320)
                                .build(),
                        new TTAdNative.NativeExpressAdListener() {

                            @Override
                            public void onError(int code, String message) {
                                if (!errorReported) {
                                    errorReported = true;
                                    callBack.onAdFail(message);
                                }
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // A null or empty result is a failed load.
                                if (ads == null || ads.size() == 0) {
                                    callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                                    return;
                                }
                                // Only the first ad is used, matching the single ad requested with
                                // setAdCount(1).
                                expressAd = ads.get(0);
                                // The listener is attached before render, so the render outcome of
                                // this call reaches the callback.
                                bindAdListener();
                                expressAd.render();
                            }
                        });
    }

    private void bindAdListener() {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                if (!errorReported) {
                    errorReported = true;
                    callBack.onAdFail(msg + " code:" + code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A successful load is reported from here, not from onNativeExpressAdLoad. The
                // view passes through AdViewHelper.removeFromParent before onAdLoaded is called.
                AdViewHelper.removeFromParent(view);
                callBack.onAdLoaded(view);
            }
        });
    }

    @Override
    public void destroy() {
        // expressAd stays null until an ad has arrived, so calling destroy before or without a
        // successful load does nothing.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}

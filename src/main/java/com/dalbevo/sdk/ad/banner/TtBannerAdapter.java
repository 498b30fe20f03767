/*
 * Loads a TT express banner, renders the first returned ad, and reports it through BannerCallBack
 * only once rendering succeeds. The path runs through the load request, its listener, and an
 * interaction listener set on the ad. loadFailed lets each load report at most one error from
 * onError or a render failure. expressAd keeps the latest ad so destroy can release it.
 */
package com.dalbevo.sdk.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.BannerCallBack;
import com.dalbevo.sdk.util.ResourceUtil;

import java.util.List;

public final class TtBannerAdapter implements BannerAdapter {
    BannerCallBack callback;
    boolean loadFailed = false;
    TTNativeExpressAd expressAd = null;

    @Override
    public final void loadBanner(Activity activity, int width, int height, AdConfig config, final BannerCallBack callback) {
        this.callback = callback;
        this.loadFailed = false;
        SdkInitializer.initTtSdk(activity, config.appId);
        // Asks for up to three ads at the caller's width and height; only the first one is used.
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(new AdSlot.Builder().setCodeId(config.codeId).setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(width, height).setImageAcceptedSize(640, 320).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public final void onError(int code, String message) {
                if (!TtBannerAdapter.this.loadFailed) {
                    TtBannerAdapter.this.loadFailed = true;
                    // Uses the callback captured for this request. The interaction listener below
                    // reads the field instead, which a later loadBanner may have replaced.
                    callback.onAdFail(message);
                }
            }

            @Override
            public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a failed load.
                if (ads != null && ads.size() != 0) {
                    TtBannerAdapter.this.expressAd = ads.get(0);
                    TtBannerAdapter.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public final void onAdShow(View view, int type) {
                            TtBannerAdapter.this.callback.onAdShow();
                        }

                        @Override
                        public final void onAdClicked(View view, int type) {
                            TtBannerAdapter.this.callback.onAdClick();
                        }

                        @Override
                        public final void onRenderSuccess(View view, float renderedWidth, float renderedHeight) {
                            // The caller receives the rendered view, not the ad object, as the
                            // banner.
                            TtBannerAdapter.this.callback.onAdLoaded(view);
                        }

                        @Override
                        public final void onRenderFail(View view, String msg, int code) {
                            if (!TtBannerAdapter.this.loadFailed) {
                                TtBannerAdapter.this.loadFailed = true;
                                // Message and code are joined: "timeout" and 3 give "timeout
                                // code:3".
                                TtBannerAdapter.this.callback.onAdFail(msg + " code:" + code);
                            }
                        }
                    });
                    // The outcome of rendering arrives through onRenderSuccess or onRenderFail
                    // above.
                    TtBannerAdapter.this.expressAd.render();
                } else {
                    // This branch reports without checking or setting loadFailed, and uses the
                    // localized string resource main_load_data_fail.
                    callback.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                }
            }
        });
    }

    @Override
    public final void destroy() {
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }
    }
}

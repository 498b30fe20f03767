/*
 * Loads one TT express draw-feed ad, renders it, and relays its events to DrawNativeCallBack. The
 * request listener handles the load result. On success, two listeners set on the ad forward click,
 * render outcome, and video start, pause and completion, and render() starts the rendering that
 * reports back through them. Every use of the callback is null-checked, so loading without a
 * callback is allowed.
 */
package com.dalbevo.sdk.ad.drawnative;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.DrawNativeCallBack;
import com.dalbevo.sdk.util.ResourceUtil;

import java.util.List;

public final class TtDrawNativeAdapter implements DrawNativeAdapter {
    Activity activity;
    DrawNativeCallBack callback;
    TTNativeExpressAd expressAd = null;

    @Override
    public final void loadAd(Activity activity, AdConfig config, final DrawNativeCallBack callback) {
        this.activity = activity;
        this.callback = callback;
        SdkInitializer.initTtSdk(activity, config.appId);
        // Requests a single ad with a 1080 by 1920 express size and image size.
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(new AdSlot.Builder().setCodeId(config.codeId).setSupportDeepLink(true).setExpressViewAcceptedSize(1080.0f, 1920.0f).setImageAcceptedSize(1080, 1920).setAdCount(1).build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public final void onError(int code, String message) {
                // There is no once-only guard as in the banner adapters: every error from onError,
                // onRenderFail or the empty-list branch is passed on.
                if (callback != null) {
                    callback.onAdFail(message);
                }
            }

            @Override
            public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a failed load.
                if (ads != null && !ads.isEmpty()) {
                    TtDrawNativeAdapter.this.expressAd = ads.get(0);
                    TtDrawNativeAdapter.this.expressAd.setCanInterruptVideoPlay(true);
                    // Both listeners are attached before render() is called at the end of this
                    // branch, so they are in place for its outcome.
                    TtDrawNativeAdapter.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        // Impressions are not forwarded; DrawNativeCallBack gets no show event
                        // from this adapter.
                        @Override
                        public final void onAdShow(View view, int type) {
                        }

                        @Override
                        public final void onAdClicked(View view, int type) {
                            // Every listener here uses the callback passed to this loadAd, so an
                            // earlier ad's events keep going to its own callback even after
                            // another load.
                            if (callback != null) {
                                callback.onAdClick();
                            }
                        }

                        @Override
                        public final void onRenderSuccess(View view, float width, float height) {
                            if (callback != null) {
                                // The caller receives the rendered view through onAdCached, the
                                // only success signal this adapter sends.
                                callback.onAdCached(view);
                            }
                        }

                        @Override
                        public final void onRenderFail(View view, String msg, int code) {
                            if (callback != null) {
                                // Only the message is passed on; the code is dropped.
                                callback.onAdFail(msg);
                            }
                        }
                    });
                    TtDrawNativeAdapter.this.expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public final void onVideoLoad() {
                        }

                        // Video errors, load, resume, progress and retry events are swallowed;
                        // only start, pause and completion are forwarded.
                        @Override
                        public final void onVideoError(int errorCode, int extraCode) {
                        }

                        @Override
                        public final void onVideoAdStartPlay() {
                            if (callback != null) {
                                callback.onAdVideoStartPlay();
                            }
                        }

                        @Override
                        public final void onVideoAdPaused() {
                            if (callback != null) {
                                callback.onAdVideoPaused();
                            }
                        }

                        @Override
                        public final void onVideoAdContinuePlay() {
                        }

                        @Override
                        public final void onProgressUpdate(long current, long duration) {
                        }

                        @Override
                        public final void onClickRetry() {
                        }

                        @Override
                        public final void onVideoAdComplete() {
                            if (callback != null) {
                                callback.onAdVideoComplete();
                            }
                        }
                    });
                    TtDrawNativeAdapter.this.expressAd.render();
                } else if (callback != null) {
                    // The activity stored at the start of loadAd is used to resolve the localized
                    // main_load_data_fail text.
                    callback.onAdFail(ResourceUtil.getString(TtDrawNativeAdapter.this.activity, "main_load_data_fail"));
                }
            }
        });
    }
}

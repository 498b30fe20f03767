/*
 * Adapts the GDT unified banner to BannerCallBack. loadBanner initialises the GDT SDK, builds a
 * new banner view with this object as its listener and starts the load. The listener methods
 * forward receive, show, close and click to the callback of the latest load; overlay and leave-app
 * events are ignored.
 */
package com.dalbevo.sdk.ad.banner;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.BannerCallBack;
import com.dalbevo.sdk.util.AdViewHelper;

public final class GdtBannerAdapter implements UnifiedBannerADListener, BannerAdapter {
    BannerCallBack callback;
    UnifiedBannerView bannerView = null;
    boolean loadFailed = false;

    @Override
    public final void loadBanner(Activity activity, int width, int height, AdConfig config, BannerCallBack callback) {
        // Reset on every load so that each load can report one failure.
        this.loadFailed = false;
        this.callback = callback;
        SdkInitializer.initGdtSdk(activity, config.appId);
        this.bannerView = new UnifiedBannerView(activity, config.codeId, this);
        this.bannerView.setRefresh(0);
        this.bannerView.loadAD();
    }

    @Override
    public final void onNoAD(AdError error) {
        // Only the first onNoAD after a load reaches the callback. For example, code 7 with
        // message "none" becomes "onADError, error code: 7, error msg: none".
        if (!this.loadFailed) {
            this.loadFailed = true;
            this.callback.onAdFail(String.format("onADError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public final void onADReceive() {
        // Detached first because Android refuses to add a view that still has a parent, so the
        // caller can place it in its own layout.
        AdViewHelper.removeFromParent(this.bannerView);
        this.callback.onAdLoaded(this.bannerView);
    }

    @Override
    public final void onADExposure() {
        this.callback.onAdShow();
    }

    @Override
    public final void onADClosed() {
        this.callback.onAdClose();
    }

    @Override
    public final void onADClicked() {
        this.callback.onAdClick();
    }

    @Override
    public final void onADLeftApplication() {
    }

    @Override
    public final void onADOpenOverlay() {
    }

    @Override
    public final void onADCloseOverlay() {
    }

    @Override
    public final void destroy() {
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
    }
}

/*
 * Loads a native express ad through NativeExpressAD and passes the rendered view to the callback.
 * load initializes the SDK, turns zero dimensions into MATCH_PARENT or WRAP_CONTENT, sets muted
 * video playback and requests one ad. onADLoaded destroys any previous view, keeps the first view
 * returned and renders it, and onRenderSuccess hands the view to onAdLoaded. Exposure, click and
 * close events are forwarded, loadFailed limits render and no-ad failures to one report per load,
 * and destroy releases the kept view. Video and overlay events are only logged or ignored.
 */
package com.dalbevo.sdk.nativead;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.NativeAdCallBack;
import com.dalbevo.sdk.util.LogUtils;

import java.util.List;

public final class GdtNativeAd implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener, NativeAdLoader {
    Activity activity;
    NativeAdCallBack callBack;

    /**
     * Shared by onRenderFail and onNoAD so that only the first of them reports a failure; only
     * load clears it.
     */
    boolean loadFailed = false;

    NativeExpressAD expressAd;
    /**
     * The view from the latest onADLoaded, kept so that the next load result or destroy can
     * release it.
     */
    NativeExpressADView expressView;

    @Override
    public void load(Activity activity_, int nativeExpressWidth, int nativeExpressHeight, AdConfig adConfig, NativeAdCallBack nativeAdCallBack) {
        activity = activity_;
        callBack = nativeAdCallBack;

        loadFailed = false;

        SdkInitializer.initGdtSdk(activity, adConfig.appId);

        // Zero means the size was not given. For example, load(a, 0, 0, ...) builds ADSize(-1, -2)
        // from MATCH_PARENT and WRAP_CONTENT, while nonzero values are passed through unchanged.
        if (nativeExpressWidth == 0) nativeExpressWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        if (nativeExpressHeight == 0) nativeExpressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        ADSize adSize = new ADSize(nativeExpressWidth, nativeExpressHeight);
        expressAd = new NativeExpressAD(activity, adSize, adConfig.codeId, this);

        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();

        expressAd.setVideoOption(videoOption);
        expressAd.setVideoPlayPolicy(1);

        // Requests a single ad; onADLoaded reads only index 0.
        expressAd.loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (expressView != null) {
            // The previous view is destroyed before it is replaced, so repeated loads on one
            // instance do not keep old views alive.
            expressView.destroy();
        }
        expressView = list.get(0);
        // This object also receives the view's video events, as its NativeExpressMediaListener.
        expressView.setMediaListener(this);
        expressView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (!loadFailed) {
            loadFailed = true;
            callBack.onAdFail("onRenderFail");
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // The rendered view is what the caller gets in onAdLoaded; it is not added to any layout
        // here.
        callBack.onAdLoaded(nativeExpressADView);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        callBack.onAdShow();
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        callBack.onAdClick();
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        callBack.onAdClose();
    }

    @Override
    public void onNoAD(AdError adError) {
        if (!loadFailed) {
            loadFailed = true;
            // For example, code 12 with msg "x" gives "onADError, error code: 12, error msg: x".
            callBack.onAdFail(String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        }
    }


    @Override
    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
        }
    }

    /**
     * This and the other media and overlay events below have no effect other than the logging some
     * of them do.
     */
    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
        LogUtils.log("zhazha", "native onVideoCached");
    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        LogUtils.log("zhazha", "native onVideoStart");
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        LogUtils.log("zhazha", "native onVideoComplete");
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        LogUtils.log("zhazha", "native onVideoError");
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }
}

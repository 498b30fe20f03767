// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
// render() always succeeds; the ad is on show once its view is attached, a tap is a click, and a
// draw (video) ad "plays" from then on for AdPlaceholder.PLAY_MS.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

/**
 * Nothing here ever calls onRenderFail or any ExpressVideoAdListener error method, unlike the SDK,
 * which reports a failed render or a failed video through them.
 */
public final class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    final Context context;
    final AdSlot slot;
    final boolean video;
    ExpressAdInteractionListener listener;
    ExpressVideoAdListener videoListener;
    View view;

    TTNativeExpressAd(Context context, AdSlot slot, boolean video) {
        this.context = context;
        this.slot = slot;
        this.video = video;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void render() {
        View adView = AdPlaceholder.view(context, AdPlaceholder.TT_COLOR, v -> {
            if (listener != null) listener.onAdClicked(v, 2);
        });
        view = adView;
        AdPlaceholder.onAttached(adView, () -> {
            if (listener != null) listener.onAdShow(adView, 2);
            if (video && videoListener != null) {
                videoListener.onVideoLoad();
                videoListener.onVideoAdStartPlay();
                AdPlaceholder.postDelayed(() -> {
                    if (adView.isAttachedToWindow()) videoListener.onVideoAdComplete();
                }, AdPlaceholder.PLAY_MS);
            }
        });
        AdPlaceholder.post(() -> {
            if (listener != null) listener.onRenderSuccess(adView, slot.expressWidth, slot.expressHeight);
        });
    }

    /** Shows the rendered ad as a dialog; closing it is onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.showDialog(activity, view, false, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener = null;
        videoListener = null;
    }
}

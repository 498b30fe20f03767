// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdPlaceholder;

public final class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a coloured box in a full-screen dialog rather than a video; set a listener first,
     * since each callback calls it unchecked.
     */
    public void showFullScreenVideoAd(Activity activity) {
        AdPlaceholder.playVideo(activity, AdPlaceholder.TT_COLOR, new AdPlaceholder.VideoEvents() {
            @Override
            public void shown() {
                listener.onAdShow();
            }

            @Override
            public void clicked() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void completed() {
                listener.onVideoComplete();
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
    }
}

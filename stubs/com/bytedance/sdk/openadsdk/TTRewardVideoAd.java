// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
// A video watched to its end earns the slot's reward (onRewardVerify with verify = true).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdPlaceholder;

/**
 * Nothing here ever calls onVideoError, and onRewardVerify only ever gets true with code 0; the
 * SDK can report a failed video and an unverified reward.
 */
public final class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    final AdSlot slot;
    RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
            }

            @Override
            public void closed(boolean completed) {
                if (!completed) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
    }
}

// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// loadAD() always succeeds (loaded, then cached); showAD() "plays" the video (AdPlaceholder.playVideo):
// watched to its end it rewards (onReward) and completes; closing it is onADClose.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import java.util.HashMap;

import adstandin.AdPlaceholder;

public final class RewardVideoAD {
    final Activity activity;
    final RewardVideoADListener listener;

    public RewardVideoAD(Activity activity, String codeId, RewardVideoADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        AdPlaceholder.playVideo(activity, AdPlaceholder.GDT_COLOR, new AdPlaceholder.VideoEvents() {
            @Override
            public void shown() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void clicked() {
                listener.onADClick();
            }

            @Override
            public void completed() {
                listener.onReward(new HashMap<>());
                listener.onVideoComplete();
            }

            @Override
            public void closed(boolean completed) {
                listener.onADClose();
            }
        });
    }
}

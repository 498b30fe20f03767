// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// loadAD() always succeeds; show() puts the ad box in a dialog (opened + exposed), a tap on it is a
// click, closing the dialog is onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;

import adstandin.AdPlaceholder;

public final class UnifiedInterstitialAD {
    final Activity activity;
    final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String codeId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show() {
        AdPlaceholder.showDialog(activity, AdPlaceholder.view(activity, AdPlaceholder.GDT_COLOR,
                v -> listener.onADClicked()), false, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }
}

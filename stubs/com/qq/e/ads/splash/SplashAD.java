// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// fetchAndShowIn() always succeeds: the ad box with a "skip" label fills the container, ticks once
// a second for SPLASH_MS, then leaves the container (onADDismissed); "skip" dismisses it at once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

public final class SplashAD {
    static final long SPLASH_MS = 5000;
    final Activity activity;
    final SplashADListener listener;
    View view;
    long msLeft = SPLASH_MS;

    public SplashAD(Activity activity, String codeId, SplashADListener listener, int timeoutMs) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdPlaceholder.post(() -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            view = AdPlaceholder.withLabel(AdPlaceholder.view(activity, AdPlaceholder.GDT_COLOR,
                    v -> listener.onADClicked()), "skip", v -> dismiss(container));
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            tick(container);
        });
    }

    void tick(ViewGroup container) {
        AdPlaceholder.postDelayed(() -> {
            if (view == null) return;
            msLeft -= 1000;
            listener.onADTick(Math.max(0, msLeft));
            if (msLeft <= 0) dismiss(container);
            else tick(container);
        }, 1000);
    }

    void dismiss(ViewGroup container) {
        if (view == null) return;
        container.removeView(view);
        view = null;
        listener.onADDismissed();
    }
}

// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// loadAD() always succeeds: the banner is the ad box with a "close" label; it is exposed once on
// screen, a tap on the box is a click, "close" empties the banner (onADClosed).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adstandin.AdPlaceholder;

public final class UnifiedBannerView extends FrameLayout {
    UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String codeId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        UnifiedBannerADListener l = listener;
        AdPlaceholder.post(() -> {
            removeAllViews();
            addView(AdPlaceholder.withLabel(AdPlaceholder.view(getContext(), AdPlaceholder.GDT_COLOR,
                    v -> l.onADClicked()), "close", v -> {
                removeAllViews();
                l.onADClosed();
            }));
            l.onADReceive();
            if (isAttachedToWindow()) l.onADExposure();
            else AdPlaceholder.onAttached(this, l::onADExposure);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}

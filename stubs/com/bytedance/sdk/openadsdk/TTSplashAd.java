// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
// The splash view counts down SPLASH_MS once on screen, then onAdTimeOver; "skip" is onAdSkip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.AdPlaceholder;

public final class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SPLASH_MS = 5000;
    final Context context;
    AdInteractionListener listener;
    View view;
    boolean ended;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = AdPlaceholder.withLabel(AdPlaceholder.view(context, AdPlaceholder.TT_COLOR, v -> {
                if (listener != null) listener.onAdClicked(v, 2);
            }), "skip", v -> {
                if (!ended && listener != null) {
                    ended = true;
                    listener.onAdSkip();
                }
            });
            AdPlaceholder.onAttached(view, () -> {
                if (listener != null) listener.onAdShow(view, 2);
                AdPlaceholder.postDelayed(() -> {
                    if (!ended && listener != null) {
                        ended = true;
                        listener.onAdTimeOver();
                    }
                }, SPLASH_MS);
            });
        }
        return view;
    }
}

// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// loadAD(count) always succeeds with count ad views, on the main thread.
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdPlaceholder;

public final class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onNoAD(AdError error);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    final Activity activity;
    final ADSize size;
    final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String codeId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    /**
     * Every load succeeds here, on the main thread, without any request; the GDT SDK asks its ad
     * network and can answer onNoAD.
     */
    public void loadAD(int count) {
        AdPlaceholder.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                views.add(new NativeExpressADView(activity, size, listener));
            }
            listener.onADLoaded(views);
        });
    }
}

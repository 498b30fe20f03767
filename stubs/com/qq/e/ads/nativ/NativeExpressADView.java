// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; see adstandin.AdPlaceholder.
// render() always succeeds: the view holds the ad box with a "close" label; it is exposed once on
// screen, a tap on the box is a click, "close" empties it (onADClosed).
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstandin.AdPlaceholder;

public final class NativeExpressADView extends FrameLayout {
    final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        addView(AdPlaceholder.withLabel(AdPlaceholder.view(getContext(), AdPlaceholder.GDT_COLOR,
                v -> listener.onADClicked(this)), "close", v -> {
            removeAllViews();
            listener.onADClosed(this);
        }));
        AdPlaceholder.onAttached(this, () -> listener.onADExposure(this));
        AdPlaceholder.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }
}

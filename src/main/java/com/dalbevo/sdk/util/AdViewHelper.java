package com.dalbevo.sdk.util;

import android.view.View;
import android.view.ViewGroup;

public final class AdViewHelper {

    /**
     * Detaches an ad view from its old parent so the caller can add it where it wants.
     */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

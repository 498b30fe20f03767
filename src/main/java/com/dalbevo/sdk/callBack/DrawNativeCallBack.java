/*
 * Events of a draw-style native ad: caching, clicks, failure and video playback.
 */
package com.dalbevo.sdk.callBack;

import android.view.View;

public interface DrawNativeCallBack {
    void onAdCached(View view);

    void onAdClick();

    void onAdFail(String msg);

    void onAdVideoStartPlay();

    void onAdVideoPaused();

    void onAdVideoComplete();
}

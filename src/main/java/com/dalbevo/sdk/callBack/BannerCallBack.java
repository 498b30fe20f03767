/*
 * Events a banner ad reports to the host app, from load to failure.
 */
package com.dalbevo.sdk.callBack;

import android.view.View;

public interface BannerCallBack {
    void onAdLoaded(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFail(String msg);
}

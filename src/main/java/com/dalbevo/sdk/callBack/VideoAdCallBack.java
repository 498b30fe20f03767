package com.dalbevo.sdk.callBack;

/**
 * What the SDK's video screen tells every video ad, whichever kind it is.
 */
public interface VideoAdCallBack {
    void onAdShow();

    void onVideoCache();

    void onAdClick();

    void onAdClose();

    void onAdFail(String msg);

    void onVideoPlayComplete();
}

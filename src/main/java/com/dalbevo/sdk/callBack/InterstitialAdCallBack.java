/*
 * Events an interstitial ad reports: shown, clicked, closed, failed.
 */
package com.dalbevo.sdk.callBack;

public interface InterstitialAdCallBack {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFail(String msg);
}

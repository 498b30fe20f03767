/*
 * Splash ad events; TouTiaoAdLoader sends onAdCached, then show, click, skip or completion, and
 * close.
 */
package com.dalbevo.sdk.callBack;

public interface SplashAdCallBack {
    void onAdShow();

    void onAdClick();

    void onAdComplete();

    void onAdSkipped();

    void onAdClose();

    void onAdFail(String msg);

    void onAdCached();
}

/*
 * Declares the operations MainSDK delegates to. There is a one-time init, one load call per ad
 * format, and event reporting. Each load call takes a placement code id and reports back through
 * an AdEventHelper.AdLoadCallback. MainSDK gets its implementation from AdEventHelper.create().
 */
package com.dalbevo.sdk;

import android.content.Context;

import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.util.AdEventHelper;

public interface AdLoader {
    void init(Context context);

    /**
     * count is the number of ads requested; only the two native-style loads take it.
     */
    void loadDrawNativeAd(Context context, String codeId, int count, AdEventHelper.AdLoadCallback callback);

    void loadFullScreenAd(Context context, String codeId, AdEventHelper.AdLoadCallback callback);

    void loadInteractAd(Context context, String codeId, AdEventHelper.AdLoadCallback callback);

    void loadInterstitialAd(Context context, String codeId, AdEventHelper.AdLoadCallback callback);

    void loadNativeAd(Context context, String codeId, int count, AdEventHelper.AdLoadCallback callback);

    void loadRewardAd(Context context, String codeId, AdEventHelper.AdLoadCallback callback);

    void loadSplashAd(Context context, String codeId, AdEventHelper.AdLoadCallback callback);

    void reportEvent(AdEvent adEvent);
}

/*
 * Contract for an interstitial source; both classes here fetch and display the ad inside load.
 */
package com.dalbevo.sdk.interstitial;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.InterstitialAdCallBack;

public interface InterstitialAdLoader {
    void load(Activity activity_, int expressWidth, AdConfig adConfig, InterstitialAdCallBack interstitialAdCallBack);
}

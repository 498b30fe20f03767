/*
 * Contract for splash ad sources: load fetches an ad for the config, shows it in the given
 * container, and reports progress and outcome through the callback. There is no separate show
 * call.
 */
package com.dalbevo.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.SplashAdCallBack;

public interface SplashAdProvider {

    void load(Activity activity, ViewGroup container, AdConfig adConfig, SplashAdCallBack callBack);

}

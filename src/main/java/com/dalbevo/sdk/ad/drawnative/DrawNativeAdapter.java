/*
 * Loads one draw-style native ad for a placement and reports it through DrawNativeCallBack.
 */
package com.dalbevo.sdk.ad.drawnative;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.DrawNativeCallBack;

public interface DrawNativeAdapter {
    void loadAd(Activity activity, AdConfig adConfig, DrawNativeCallBack drawNativeCallBack);
}

/*
 * Contract for a native ad source: call load with a requested size, where zero means unspecified,
 * then call destroy to release the view.
 */
package com.dalbevo.sdk.nativead;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.NativeAdCallBack;

public interface NativeAdLoader {
    void load(Activity activity, int nativeExpressWidth, int nativeExpressHeight, AdConfig adConfig, NativeAdCallBack nativeAdCallBack);

    void destroy();
}

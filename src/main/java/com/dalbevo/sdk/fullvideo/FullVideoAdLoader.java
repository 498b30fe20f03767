/*
 * Contract for a full-screen video ad source: call load with its callback first, then call show
 * later.
 */
package com.dalbevo.sdk.fullvideo;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.FullVideoAdCallBack;

public interface FullVideoAdLoader {
    void load(Activity activity, int orientation, AdConfig adConfig, FullVideoAdCallBack fullVideoAdCallBack);

    void show();

}

/*
 * Common contract for reward video sources: load prepares an ad for the given activity,
 * orientation and config and reports through the callback, and show then plays what load prepared.
 */
package com.dalbevo.sdk.rewardvideo;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;

public interface RewardVideoAdProvider {

    void load(Activity activity, int orientation, AdConfig adConfig, RewardVideoAdCallBack callBack);

    void show();

}

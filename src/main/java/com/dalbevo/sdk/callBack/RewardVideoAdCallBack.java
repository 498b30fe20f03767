/*
 * Video ad callback that also hears onReward, sent when the video plays to its end.
 */
package com.dalbevo.sdk.callBack;

public interface RewardVideoAdCallBack extends VideoAdCallBack {
    void onReward();
}

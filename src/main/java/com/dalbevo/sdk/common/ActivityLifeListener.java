package com.dalbevo.sdk.common;

/**
 * Hears the life of the activity an ad view lives in (SdkConfig.registerLifeListener).
 */
public interface ActivityLifeListener {
    void onResume();

    void onPause();

    void onDestroy();
}

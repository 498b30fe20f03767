/*
 * Wraps android.util.Log so that messages, and exceptions with their stack traces under
 * SdkInitializer.TAG, are written only while SdkConfig.debugMode is true.
 */
package com.dalbevo.sdk.util;

import android.util.Log;

import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.SdkInitializer;

/**
 * SDK logging, silent unless SdkConfig.debugMode (initSdk's openLog) is on.
 */
public final class LogUtils {

    public static void log(String tag, String msg) {
        if (SdkConfig.debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void logException(Exception e) {
        if (SdkConfig.debugMode) {
            Log.e(SdkInitializer.TAG, e.toString(), e);
        }
    }
}

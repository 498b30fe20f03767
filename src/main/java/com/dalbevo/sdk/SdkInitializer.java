/*
 * Starts each ad network's SDK at most once per process, guarded by one static flag per network.
 */
package com.dalbevo.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.dalbevo.sdk.util.ApkInstaller;

public final class SdkInitializer {
    static boolean ttInitialized;
    static boolean gdtInitialized;
    public static String TAG = "mainSDK";

    public static void initTtSdk(Context context, String appid) {
        // The flag is set before the SDK call, so later calls do nothing, even with a different
        // appid. debug follows SdkConfig.debugMode as it stands on the first call.
        if (!ttInitialized) {
            ttInitialized = true;
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appid).appName(ApkInstaller.getAppName(context)).debug(SdkConfig.debugMode).build());
        }
    }

    public static void initGdtSdk(Context context, String appid) {
        if (!gdtInitialized) {
            gdtInitialized = true;
            GDTADManager.getInstance().initWith(context, appid);
        }
    }
}

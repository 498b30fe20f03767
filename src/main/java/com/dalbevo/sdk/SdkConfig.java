/*
 * Keeps process-wide SDK settings in static fields: the log flag, endpoint URLs, an AdSource cache
 * keyed by URL, and per-format ad-data caches keyed by integer. serverUrl reroutes an endpoint
 * through a server named by a system property. The AdSource helpers look up or drop cached
 * sources. registerLifeListener attaches a listener to an activity's lifecycle through a fragment
 * found by a fixed tag.
 */
package com.dalbevo.sdk;

import android.app.Activity;
import android.app.FragmentManager;

import com.dalbevo.sdk.common.ActivityLifeListener;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.common.LifeListenerFragment;
import com.dalbevo.sdk.util.AdSource;

import java.util.HashMap;

public final class SdkConfig {
    public static String apiVersion = "1.3.6";
    public static String downloadTag = "downLoad";
    public static String channel = "";
    /**
     * Defaults to true. MainSDK.initSdk overwrites it with its openLog argument, and
     * SdkInitializer.initTtSdk passes it to the TT SDK as the debug flag.
     */
    public static boolean debugMode = true;
    public static HashMap<String, AdSource> adSourceCache = new HashMap<>();
    public static HashMap<Integer, AdData> nativeAdCache = new HashMap<>();
    public static HashMap<Integer, AdData> fullVideoAdCache = new HashMap<>();
    public static HashMap<Integer, AdData> rewardVideoAdCache = new HashMap<>();
    public static String downloadPathPrefix = "SdkDownload/";
    public static String fileProviderAuthority = "SdkProvider";
    public static String initUrl = "https://sdkapi.example/1_0_5" + "/ReqInit";
    public static String splashAdUrl = "https://sdkapi.example/1_0_5" + "/ReqSplashAd";
    public static String fullScreenAdUrl = "https://sdkapi.example/1_0_5" + "/ReqFullScreenAd";
    public static String rewardAdUrl = "https://sdkapi.example/1_0_5" + "/ReqRewardAd";
    public static String naturalAdUrl = "https://sdkapi.example/1_0_5" + "/ReqNaturalAd";
    public static String drawNativeAdUrl = "https://sdkapi.example/1_0_5" + "/ReqDrawNativeAd";
    public static String statAdUrl = "https://sdkapi.example/1_0_5" + "/StatAd";
    public static String interstitialAdUrl = "https://sdkapi.example/1_0_5" + "/ReqInterstitialAd";
    public static String bannerAdUrl = "https://sdkapi.example/1_0_5" + "/ReqBannerAd";
    public static String uploadAdCostTimeUrl = "https://sdkapi.example/1_0_5" + "/UploadAdCostTime";
    public static String interactAdUrl = "https://sdkapi.example/1_0_5" + "/ReqInteractAd";

    /**
     * With -Dxiashu.server set, https://HOST/path is fetched as ${xiashu.server}/HOST/path.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("xiashu.server");
        if (server == null || server.isEmpty() || url.startsWith(server)) {
            return url;
        }
        return url.replaceFirst("^https?://", server + "/");
    }

    public static void removeAdSource(String url) {
        if (adSourceCache.containsKey(url)) {
            adSourceCache.remove(url);
        }
    }

    public static boolean hasAdSource(String url) {
        return adSourceCache.containsKey(url);
    }

    public static AdSource getAdSource(String url) {
        if (adSourceCache.containsKey(url)) {
            return adSourceCache.get(url);
        }
        // On a miss a fresh AdSource for the URL is returned; this method does not put it into
        // adSourceCache.
        return new AdSource(url);
    }

    // Attaches a headless fragment that forwards the activity's lifecycle to the listener.
    public static void registerLifeListener(Activity activity, ActivityLifeListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        // The fixed tag lets repeat calls on the same activity find and reuse one fragment instead
        // of adding another.
        LifeListenerFragment fragment = (LifeListenerFragment) fm.findFragmentByTag("LifeListenerFragment");
        if (fragment == null) {
            fragment = new LifeListenerFragment();
            fm.beginTransaction().add(fragment, "LifeListenerFragment").commitAllowingStateLoss();
        }
        // Assigned on both paths, so the newest listener replaces any earlier one for that
        // activity.
        fragment.listener = listener;
    }
}

/*
 * Loads a full-screen video ad described by the public adJson field, which must be set before
 * load. It resolves the ad's video URL to a cached file through an AdSource. When caching ends,
 * the callback gets onVideoCache if the file is on disk, or onAdFail otherwise. show stores an
 * AdData in SdkConfig.fullVideoAdCache under the ad's id and starts FullVideoActivity with only
 * that id in the intent, so the activity finds the ad through the shared cache.
 */
package com.dalbevo.sdk.fullvideo;

import android.app.Activity;
import android.content.Intent;

import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.activity.FullVideoActivity;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.callBack.FullVideoAdCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;

import java.io.File;

import org.json.JSONObject;

public final class LocalFullVideoAd implements FullVideoAdLoader {
    Activity activity;
    private String codeId;
    private int adId;
    private int orientation;
    public JSONObject adJson;
    public FullVideoAdCallBack callBack;

    boolean loading = false;

    @Override
    public final void load(Activity activity_, int orientation, AdConfig adConfig, FullVideoAdCallBack fullVideoAdCallBack) {
        activity = activity_;
        codeId = adConfig.codeId;
        this.orientation = orientation;
        callBack = fullVideoAdCallBack;

        try {
            // A null adJson or a missing key throws here. The catch below then logs the exception
            // and reports onAdFail.
            adId = adJson.getInt("adID");

            String videoUrl = adJson.getString("videoUrl");

            AdSource.getCachePath(activity, videoUrl);
            final AdSource adSource = SdkConfig.getAdSource(videoUrl);
            adSource.setCallback(new AdSource.VideoCacheCallback() {
                @Override
                public void onCacheFinished(String path) {
                    loading = false;

                    // Success is decided by whether a file exists at the reported path, not by the
                    // cache callback firing.
                    File file = new File(path);
                    if (file.exists()) {
                        if (callBack != null) {
                            callBack.onVideoCache();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                        }
                    }
                }
            });
            // Loading starts only after the callback is attached, so a finish event cannot arrive
            // before there is a listener.
            adSource.load(activity);
        } catch (Exception e) {
            LogUtils.logException(e);
            loading = false;

            if (callBack != null) {
                callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
            }
        }
    }

    @Override
    public void show() {
        Intent intent = new Intent(activity, FullVideoActivity.class);
        AdData adData = new AdData(adJson, codeId, 2, orientation, callBack);
        // The entry must be in the cache before startActivity, because the activity gets only adId
        // and reads the ad back from fullVideoAdCache.
        SdkConfig.fullVideoAdCache.put(adId, adData);
        intent.putExtra("adID", adId);
        // Started with FLAG_ACTIVITY_NEW_TASK, like the screens that LocalNativeAd opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

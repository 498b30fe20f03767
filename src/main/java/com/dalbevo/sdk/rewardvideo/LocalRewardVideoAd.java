/*
 * Serves a reward video from the SDK's own ad data. load locates or downloads the video described
 * by the data JSON and reports onVideoCache; show launches RewardVideoActivity to play it. The
 * public data field must be set before load, because load reads adID and videoUrl from it, and any
 * exception there becomes onAdFail. show hands the ad to the activity through
 * SdkConfig.rewardVideoAdCache, keyed by adId, and passes only the id in the intent. Of loading,
 * cached and cacheTime, only cached is read in this class.
 */
package com.dalbevo.sdk.rewardvideo;

import android.app.Activity;
import android.content.Intent;

import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.activity.RewardVideoActivity;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;

import java.io.File;

import org.json.JSONObject;

public final class LocalRewardVideoAd implements RewardVideoAdProvider {
    public String codeId;
    Activity activity;
    public int orientation;
    public RewardVideoAdCallBack callBack;
    public JSONObject data;
    long cacheTime;
    private int adId;
    boolean loading = false;
    boolean cached = false;

    @Override
    public void load(final Activity activity, int orientation, AdConfig adConfig, final RewardVideoAdCallBack callBack) {
        this.activity = activity;
        this.orientation = orientation;
        this.callBack = callBack;
        this.codeId = adConfig.codeId;
        try {
            adId = data.getInt("adID");
            String videoUrl = data.getString("videoUrl");
            String videoCachePath = AdSource.getCachePath(this.activity, videoUrl);
            File cacheFile = new File(videoCachePath);
            // When no cache file exists and cached is true, readiness is reported immediately and
            // no download is started.
            if (!cacheFile.exists() && cached) {
                LogUtils.log("zhazha", "视频文件不存在,而且选择了在线播放");
                loading = false;
                if (callBack != null) {
                    callBack.onVideoCache();
                }
                cacheTime = System.currentTimeMillis();//缓存的时间
                return;
            }

            AdSource adSource = SdkConfig.getAdSource(videoUrl);
            // The callback checks for the file at the returned path itself. A missing file after
            // the download counts as a failure, not as a cached video.
            adSource.setCallback(new AdSource.VideoCacheCallback() {
                @Override
                public void onCacheFinished(String videoCachePath) {
                    loading = false;
                    if (new File(videoCachePath).exists()) {
                        if (callBack != null) {
                            callBack.onVideoCache();
                        }
                        cacheTime = System.currentTimeMillis();//缓存的时间
                    } else {
                        if (callBack != null) {
                            callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                        }
                    }
                }
            });
            adSource.load(this.activity);
        } catch (Exception e) {
            LogUtils.logException(e);
            if (callBack != null) {
                callBack.onAdFail(ResourceUtil.getString(this.activity, "main_load_data_fail"));
            }
        }
    }

    @Override
    public void show() {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        AdData adData = new AdData(data, codeId, 3, orientation, callBack);
        // The AdData is stored under adId before startActivity, so the activity can look it up
        // from the adID extra.
        SdkConfig.rewardVideoAdCache.put(adId, adData);
        intent.putExtra("adID", adId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}

/*
 * Reward video screen for own ads. It takes its AdData out of SdkConfig.rewardVideoAdCache by the
 * "adID" extra, copies material, callback and orientation into the base fields, locks orientation,
 * then starts playback via initVideo.
 */
package com.dalbevo.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.util.ResourceUtil;

/**
 * Plays an own reward video (LocalRewardVideoAd.show); it has no skip button.
 */
public class RewardVideoActivity extends BaseVideoActivity {
    AdData adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "main_activity_reward_video"));

        // The entry is removed here; a missing entry leaves adData null, and the next line then
        // fails.
        adData = SdkConfig.rewardVideoAdCache.remove(getIntent().getIntExtra("adID", 0));
        adMaterial = adData.material;
        videoAdCallBack = adData.callBack;
        orientation = adData.orientation;

        // Orientation 1 means portrait; every other value gives landscape.
        if (orientation == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        initVideo();
    }

    @Override
    protected final void reportAdEvent() {
        AdEvent adEvent = new AdEvent();
        adEvent.codeId = adData.slotId;
        // adType 3 and eventType 7 are the reward video type and the deep-link-opened event in
        // AdEvent's numbering.
        adEvent.adType = 3;
        adEvent.adId = currentAdId;
        adEvent.eventType = 7;

        MainSDK.getInstance().reportEvent(adEvent);
    }

    @Override
    protected final void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("adID", currentAdId);
        intent.putExtra("url", url);
        // Forces a new task for the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

/*
 * Shows a full-screen video ad. onCreate takes the ad's data out of the shared full-video cache
 * using the "adID" intent extra, sets the screen orientation from that data and starts playback
 * through the base class. It also wires an optional skip button. The base class calls the
 * event-reporting and link-opening overrides, and opening a link passes the ad data to WebActivity
 * through the native-ad cache.
 */
package com.dalbevo.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.callBack.FullVideoAdCallBack;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;

public class FullVideoActivity extends BaseVideoActivity {
    AdData adData;
    TextView skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "main_activity_full_video"));

        int adId = getIntent().getIntExtra("adID", 0);
        // The entry is removed right after lookup, so a cached ad can be opened by only one
        // activity.
        adData = SdkConfig.fullVideoAdCache.get(adId);
        SdkConfig.fullVideoAdCache.remove(adId);

        adMaterial = adData.material;
        videoAdCallBack = adData.callBack;
        orientation = adData.orientation;

        // Only orientation 1 gives portrait; every other value, including the default 0, gives
        // landscape.
        if (orientation == 1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        initVideo();

        skipButton = findViewById(ResourceUtil.getId(this, "main_txt_skip"));
        if (skipButton != null)
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping does nothing without a callback, and the callback must be a
                    // FullVideoAdCallBack for the cast to succeed.
                    if (videoAdCallBack != null) {
                        ((FullVideoAdCallBack) videoAdCallBack).onAdSkipped();
                        // The countdown is cancelled before closing so it cannot fire after the ad
                        // is dismissed.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        closeAd(true);
                        videoPlayer.stop();
                    }
                }
            });

    }

    @Override
    protected final void reportAdEvent() {
        AdEvent adEvent = new AdEvent();
        // The event carries the slot id and the id of the ad currently playing, with fixed type
        // codes 2 and 7.
        adEvent.codeId = adData.slotId;
        adEvent.adType = 2;
        adEvent.adId = currentAdId;
        adEvent.eventType = 7;

        MainSDK.getInstance().reportEvent(adEvent);
    }

    @Override
    protected final void openWebPage(String url) {
        try {
            Intent intent = new Intent(this, WebActivity.class);
            // The ad data is no longer in fullVideoAdCache, so it is re-cached under currentAdId for
            // WebActivity to look up by the "adID" extra.
            SdkConfig.nativeAdCache.put(currentAdId, adData);
            intent.putExtra("adID", currentAdId);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}

/*
 * Builds a draw-style native ad from a JSON description rather than a network SDK. loadAd reads
 * the image URL and ad id, then fetches the image. Once it arrives, a DrawNativeView is filled
 * from the JSON and its click, close, video-source, delayed and lifecycle listeners are wired; the
 * view is then started and handed to onAdCached. The adapter owns one view at a time and releases
 * the previous view's controller when a new load begins.
 */
package com.dalbevo.sdk.ad.drawnative;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.DrawNativeCallBack;
import com.dalbevo.sdk.util.ImageLoader;
import com.dalbevo.sdk.util.DrawViewController;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;
import com.dalbevo.sdk.view.DrawNativeClickListener;
import com.dalbevo.sdk.view.DrawNativeCloseListener;
import com.dalbevo.sdk.view.DrawNativeDelayedTask;
import com.dalbevo.sdk.view.DrawNativeLifeListener;
import com.dalbevo.sdk.view.DrawNativeSourceListener;
import com.dalbevo.sdk.view.DrawNativeView;

import org.json.JSONObject;

public final class JsonDrawNativeAdapter implements DrawNativeAdapter {
    /**
     * Must be set before loadAd. If it is null or lacks imgUrl or adID, loadAd reports
     * main_load_data_fail.
     */
    public JSONObject adData;
    Activity activity;
    DrawNativeCallBack callback;
    String codeId;
    DrawNativeView view = null;
    int adId = 0;

    @Override
    public final void loadAd(Activity activity, AdConfig config, DrawNativeCallBack callback) {
        this.activity = activity;
        this.codeId = config.codeId;
        this.callback = callback;
        if (this.view != null) {
            this.view.controller.release();
            this.view = null;
        }
        try {
            String image = this.adData.getString("imgUrl");
            this.adId = this.adData.getInt("adID");
            // The view is built only inside the bitmap callback, so nothing reaches the caller
            // until the image has loaded.
            new ImageLoader().loadBitmap(activity, image, new ImageLoader.BitmapCallback() {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap) {
                    JsonDrawNativeAdapter.this.view = new DrawNativeView(JsonDrawNativeAdapter.this.activity);
                    DrawNativeView nativeView = JsonDrawNativeAdapter.this.view;
                    JSONObject data = JsonDrawNativeAdapter.this.adData;
                    nativeView.codeId = JsonDrawNativeAdapter.this.codeId;
                    nativeView.callback = JsonDrawNativeAdapter.this.callback;
                    nativeView.controller = new DrawViewController(nativeView.activity);
                    // Fields are read in order, and an exception is only logged, so a missing key
                    // leaves that field and every later one unset. Example: without package, adId
                    // is set but the cover image, title and summary stay empty.
                    try {
                        nativeView.adId = data.getInt("adID");
                        nativeView.packageName = data.getString("package");
                        nativeView.clickUrl = data.getString("clickUrl");
                        nativeView.webUrl = data.getString("webUrl");
                        nativeView.videoUrl = data.getString("videoUrl");
                        nativeView.adType = data.getInt("type");
                        nativeView.coverView.setBackground(new BitmapDrawable(nativeView.activity.getResources(), bitmap));
                        String name = data.getString("name");
                        nativeView.titleView.setText(name);
                        nativeView.cardTitleView.setText(name);
                        String summary = data.getString("summary");
                        nativeView.summaryView.setText(summary);
                        nativeView.cardSummaryView.setText(summary);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    // One click listener serves both the info area and the card.
                    DrawNativeClickListener clickListener = new DrawNativeClickListener(nativeView);
                    nativeView.infoLayout.setOnClickListener(clickListener);
                    nativeView.cardLayout.setOnClickListener(clickListener);
                    nativeView.closeView.setOnClickListener(new DrawNativeCloseListener(nativeView));
                    // The source is looked up by video URL, so views with the same URL share a
                    // cached AdSource when one exists.
                    nativeView.adSource = SdkConfig.getAdSource(nativeView.videoUrl);
                    nativeView.adSource.setCallback(new DrawNativeSourceListener(nativeView));
                    // The delayed task is posted on the bottom layout to run 5000 ms later.
                    nativeView.bottomLayout.postDelayed(new DrawNativeDelayedTask(nativeView), 5000L);
                    nativeView.start();
                    // Only one lifecycle listener is kept per activity, so this replaces any
                    // registered by an earlier view there.
                    SdkConfig.registerLifeListener(nativeView.activity, new DrawNativeLifeListener(nativeView));
                    if (JsonDrawNativeAdapter.this.callback != null) {
                        JsonDrawNativeAdapter.this.callback.onAdCached(JsonDrawNativeAdapter.this.view);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
            // The null check lets loadAd run without a callback; a failure is then only logged.
            if (this.callback != null) {
                this.callback.onAdFail(ResourceUtil.getString(this.activity, "main_load_data_fail"));
            }
        }
    }
}

package com.dalbevo.sdk.ad.banner;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.BannerCallBack;

/**
 * destroy acts on the view from the latest load.
 */
public interface BannerAdapter {
    void destroy();

    void loadBanner(Activity activity, int width, int height, AdConfig adConfig, BannerCallBack bannerCallBack);
}

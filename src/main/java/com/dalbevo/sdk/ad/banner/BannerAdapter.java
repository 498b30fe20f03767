package com.dalbevo.sdk.ad.banner;

import android.app.Activity;

import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.callBack.BannerCallBack;

/**
 * Implementations take i and i2 as the banner width and height. destroy acts on the view from the
 * latest load.
 */
public interface BannerAdapter {
    void destroy();

    void loadBanner(Activity activity, int i, int i2, AdConfig adConfig, BannerCallBack bannerCallBack);
}

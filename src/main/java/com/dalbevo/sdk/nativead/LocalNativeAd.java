/*
 * Builds a native ad from the public adJson field, which must be set before load. It reads the
 * ad's id, package, URLs, type and title, loads the ad's image, and sizes a NativeView to that
 * image within the requested box and the screen. The finished view goes to onAdLoaded and sends
 * its clicks back to onClick, which acts on adType. Type 0 opens clickUrl in WebActivity. Type 1
 * launches the installed package, installs a cached APK, or opens AppDetailActivity. Type 2 tries
 * clickUrl as a deep link and falls back to webUrl. Screens opened from a click get the ad through
 * SdkConfig.nativeAdCache, keyed by adId.
 */
package com.dalbevo.sdk.nativead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.activity.AppDetailActivity;
import com.dalbevo.sdk.activity.WebActivity;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.callBack.NativeAdCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.AdViewHelper;
import com.dalbevo.sdk.util.ApkInstaller;
import com.dalbevo.sdk.util.AppUtil;
import com.dalbevo.sdk.util.ImageLoader;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;
import com.dalbevo.sdk.util.ScreenUtil;
import com.dalbevo.sdk.view.NativeView;

import java.io.File;

import org.json.JSONObject;

public final class LocalNativeAd implements View.OnClickListener, NativeAdLoader {
    Activity activity;
    NativeAdCallBack callBack;

    String codeId;

    boolean loading = false;
    int adId;
    String packageName;
    String clickUrl;
    String webUrl;
    /**
     * Chooses the click behaviour in onClick; values other than 0, 1 and 2 do nothing there except
     * report the click.
     */
    int adType;
    String title;
    public JSONObject adJson;
    /**
     * Held in pixels after load; a value of 0 means that dimension is derived from the image's
     * aspect ratio.
     */
    int expressWidth;
    int expressHeight;

    NativeView nativeView;

    @Override
    public void load(Activity activity_, int nativeExpressWidth, int nativeExpressHeight, AdConfig adConfig, NativeAdCallBack nativeAdCallBack) {
        activity = activity_;
        codeId = adConfig.codeId;

        // Requested sizes arrive in dp and are stored in pixels, so 0 stays 0 and still marks a
        // dimension to derive.
        expressWidth = AppUtil.dp2px(activity, nativeExpressWidth);
        expressHeight = AppUtil.dp2px(activity, nativeExpressHeight);

        callBack = nativeAdCallBack;


        try {
            // Every key here is required. A missing key, or a null adJson, throws before the image
            // load starts, and the catch reports onAdFail.
            adId = adJson.getInt("adID");
            packageName = adJson.getString("package");
            clickUrl = adJson.getString("clickUrl");
            webUrl = adJson.getString("webUrl");
            adType = adJson.getInt("type");
            title = adJson.getString("title");
            String imgUrl = adJson.getString("imgUrl");


            new ImageLoader().loadBitmap(activity, imgUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // A null bitmap means the image could not be loaded, and it is reported as a
                    // failure.
                    if (bitmap != null) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();

                        // Derive a missing dimension from the image ratio, then clamp it to the screen
                        if (expressWidth == 0) {
                            // For example, height 300 px with a 600 by 400 image gives width 300 *
                            // 600 / 400 = 450; integer division truncates any fraction.
                            expressWidth = expressHeight * w / h;
                            LogUtils.log("zhazha", "expressWidth111 = " + expressWidth);
                        } else if (expressHeight == 0) {
                            // For example, width 900 px with a 600 by 400 image gives height 900 *
                            // 400 / 600 = 600. If both dimensions are 0, only the width branch
                            // runs, so both stay 0.
                            expressHeight = expressWidth * h / w;
                            LogUtils.log("zhazha", "expressHeight111 = " + expressHeight);
                        }

                        int screenWidth = ScreenUtil.getScreenWidth(activity);
                        LogUtils.log("zhazha", "ScreenWidth = " + screenWidth);
                        // A width at or above the screen width is cut to the screen width, and the
                        // height follows the image ratio. For example, 1200 on a 1080 screen with
                        // a 600 by 400 image gives 1080 by 720.
                        if (expressWidth >= screenWidth) {
                            expressWidth = screenWidth;
                            LogUtils.log("zhazha", "expressWidth2222 = " + expressWidth);
                            expressHeight = expressWidth * h / w;
                            LogUtils.log("zhazha", "expressHeight2222 = " + expressHeight);
                        }
                        int screenHeight = ScreenUtil.getScreenHeight(activity);
                        LogUtils.log("zhazha", "ScreenHeight = " + screenHeight);
                        // The height check runs after the width check, so a tall image is cut to
                        // the screen height and its width shrinks by the ratio, ending narrower
                        // than the screen.
                        if (expressHeight >= screenHeight) {
                            expressHeight = screenHeight;
                            LogUtils.log("zhazha", "expressWidth2222 = " + expressWidth);
                            expressWidth = w * expressHeight / h;
                            LogUtils.log("zhazha", "expressHeight222 = " + expressHeight);
                        }

                        // Detaches any view from an earlier load before the new one replaces it.
                        destroy();
                        nativeView = new NativeView(activity);
                        nativeView.setNativeCallBack(new NativeView.NativeCallBack() {
                            @Override
                            public void onShow() {
                                // The view's show event is the only source of onAdShow for this
                                // ad.
                                callBack.onAdShow();
                            }
                        });

                        LogUtils.log("zhazha", "expressWidth = " + expressWidth);
                        LogUtils.log("zhazha", "expressHeight = " + expressHeight);

                        // The image is drawn as the content view's background, stretched to the
                        // computed size. The content view's existing RelativeLayout params are
                        // reused, with only their width and height changed.
                        nativeView.contentView.setBackground(new BitmapDrawable(nativeView.getResources(), bitmap));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nativeView.contentView.getLayoutParams();
                        layoutParams.width = expressWidth;
                        layoutParams.height = expressHeight;
                        nativeView.contentView.setLayoutParams(layoutParams);
                        nativeView.setVisibility(View.VISIBLE);

                        // The outer view gets the same size, so the caller's container lays it out
                        // at the image's computed size.
                        nativeView.setLayoutParams(new ViewGroup.LayoutParams(expressWidth, expressHeight));
                        // Clicks anywhere on the ad view go to onClick below.
                        nativeView.setOnClickListener(LocalNativeAd.this);
                        callBack.onAdLoaded(nativeView);
                    } else {
                        callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                    }
                }
            });
        } catch (Exception e) {
            loading = false;
            LogUtils.logException(e);
            if (callBack != null) {
                callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
            }
        }
    }

    @Override
    public void destroy() {
        if (nativeView != null) {
            LogUtils.log("zhazha", "destroyNativeView");
            AdViewHelper.removeFromParent(nativeView);
            nativeView = null;
        }
    }

    private void openWebPage(String clickUrl) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The ad is cached under adId before the screen starts, because the intent carries only
        // the id and the URL.
        AdData adData = new AdData(adJson, codeId, 4);
        SdkConfig.nativeAdCache.put(adId, adData);
        intent.putExtra("adID", adId);
        intent.putExtra("url", clickUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (adType) {
            case 0: {
                openWebPage(clickUrl);
                break;
            }
            case 1: {
                // The cache location is derived from the download URL, so an APK already
                // downloaded there is installed directly.
                String apkPath = AdSource.getCachePath(activity, clickUrl);
                boolean isInstall = AppUtil.isAppInstalled(activity, packageName);
                if (isInstall) {
                    // If the package is already installed, it is opened instead of reinstalled.
                    AppUtil.launchApp(activity, packageName);
                } else {
                    File file = new File(apkPath);
                    if (file.exists()) {
                        ApkInstaller.install(activity, apkPath);
                    } else {
                        // With neither an installed package nor a cached APK, AppDetailActivity
                        // receives the ad id and the APK URL, and the ad is cached for it under
                        // the same id.
                        Intent intent = new Intent(activity, AppDetailActivity.class);
                        AdData adData = new AdData(adJson, codeId, 4);
                        SdkConfig.nativeAdCache.put(adId, adData);
                        intent.putExtra("adID", adId);
                        intent.putExtra("apkUrl", clickUrl);
                        intent.putExtra("comingType", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }

                break;
            }
            case 2: {
                // When the deep link opens, event type 7 is reported for this ad through MainSDK.
                // When it does not open, webUrl is shown in WebActivity instead.
                boolean isOpen = AppUtil.openDeepLink(activity, clickUrl);
                if (isOpen) {
                    AdEvent adEvent = new AdEvent();
                    adEvent.codeId = codeId;
                    adEvent.adType = 4;
                    adEvent.adId = adId;
                    adEvent.eventType = 7;
                    MainSDK.getInstance().reportEvent(adEvent);
                } else {
                    openWebPage(webUrl);
                }

                break;
            }
        }

        // The click is reported for every adType, after whatever action ran above.
        if (callBack != null) {
            callBack.onAdClick();
        }
    }
}

/*
 * Application entry point. On creation it keeps the application context for static access,
 * initialises Api, applies the saved day or night mode, then starts the ad SDK. It also holds
 * shared Glide request options and a day/night toggle whose flag is stored in ReadSettingManager.
 */
package com.welvivia.xiashu;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevo.sdk.MainSDK;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.model.remote.Api;

public class App extends Application {
    private static Context context;

    //书籍封面
    public static RequestOptions glide_options_book = new RequestOptions()
            .placeholder(R.mipmap.nocover)
            .error(R.mipmap.nocover);
    //用户头像
    public static RequestOptions glide_options_avatar = new RequestOptions()
            .placeholder(R.mipmap.user_avatar)
            .error(R.mipmap.user_avatar);
    //自己的头像，修改后地址不变，不缓存
    public static RequestOptions glide_options_myavatar = glide_options_avatar.clone()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    //帖子图片
    public static RequestOptions glide_options_postpic = new RequestOptions()
            .fitCenter()
            .priority(Priority.HIGH);
    //上传图片缩略图
    public static RequestOptions glide_options_upload = new RequestOptions()
            .centerCrop();

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns null until this line has run.
        context = getApplicationContext();
        Api.init(this);
        // Applied before any activity is created, so the first screen already uses the saved mode.
        applyNightMode(ReadSettingManager.getInstance().getNightMode());
        MainSDK.getInstance().initSdk(this, "YOUR_SDK_APP_ID", "YOUR_SDK_APP_KEY", true);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 当前显示模式
     */
    public static String getModeVal() {
        // Returns the Chinese label for night when night mode is saved, and the label for day
        // otherwise.
        return ReadSettingManager.getInstance().getNightMode() ? "夜间" : "日间";
    }

    /**
     * 日间/夜间模式切换，与阅读页的夜间模式是同一设置
     */
    public static void switchTheme() {
        boolean night = !ReadSettingManager.getInstance().getNightMode();
        // The new value is stored before it is applied, so activities that setDefaultNightMode
        // recreates find it already saved.
        ReadSettingManager.getInstance().setNightMode(night);
        applyNightMode(night);
    }

    private static void applyNightMode(boolean night) {
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}

/*
 * Shows a splash ad at launch and then opens MainActivity. onCreate records which of four runtime
 * permissions are still missing, closes the screen when it is relaunched from the launcher into an
 * existing task, and sets up the ad with its callbacks. The ad loads at once, or after the
 * permission dialog returns. The move to MainActivity happens on ad failure, on ad close, or on
 * the next onResume after the ad was clicked, coordinated by the forwardMain and adForward flags.
 */
package com.welvivia.xiashu.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.dalbevo.sdk.callBack.SplashAdCallBack;
import com.dalbevo.sdk.view.SplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动屏
 */
public class SplashActivity extends BaseActivity {

    private final static String TAG = "SplashActivity";
    private static final String SPLASH_AD_ID = "135";
    private static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Filled in onCreate before addAdver reads it, so those two steps must stay in that order.
     */
    private List<String> permissionList = new ArrayList<>();
    private LinearLayout spContainer;
    private SplashAd splashAd;
    /**
     * True only between onResume and onPause, so forwardActivity acts only while the screen is in
     * the foreground.
     */
    private boolean forwardMain = false;
    /**
     * Set when the ad is clicked or closed; it tells the next foreground resume to move on to
     * MainActivity.
     */
    private boolean adForward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        for (String p : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, p)) {
                permissionList.add(p);
            }
        }

        // 不是任务栈根且从启动器进入时直接关闭本页
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                finish();
                return;
            }
        }
        addAdver();
    }

    /**
     * 开屏广告展示
     */
    private void addAdver() {
        // spContainer is the layout the ad is drawn into; the SplashAd is created with the ad slot
        // id constant.
        spContainer = this.findViewById(R.id.main_img_splash);
        splashAd = new SplashAd(SplashActivity.this, SPLASH_AD_ID, spContainer);

        splashAd.setSplashAdCallBack(new SplashAdCallBack() {

            //广告展示
            @Override
            public void onAdShow() {
                Log.i(TAG, "开屏广告展示了");
            }

            //广告被跳过
            @Override
            public void onAdSkipped() {
                Log.i(TAG, "开屏广告跳过了");
            }

            //广告播放完成
            @Override
            public void onAdComplete() {
                Log.i(TAG, "开屏广告播放完成");
            }

            //广告缓存成功
            @Override
            public void onAdCached() {
                Log.i(TAG, "开屏广告缓存成功");
            }

            //点击广告
            @Override
            public void onAdClick() {
                Log.i(TAG, "开屏广告被点击了");
                // If the click leads the user to another screen, the later onResume sees this flag
                // and continues to MainActivity.
                adForward = true;
            }

            //广告加载失败
            @Override
            public void onAdFail(String adError) {
                Log.i(TAG, "开屏广告加载失败:" + adError);
                // On failure the splash goes straight to MainActivity without waiting for a
                // resume.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            //广告关闭
            @Override
            public void onAdClose() {
                Log.i(TAG, "开屏广告关闭");
                // Sets the flag before starting MainActivity; finish then removes the splash from
                // the back stack.
                adForward = true;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        // When permissions are missing, the ad load waits for onRequestPermissionsResult under
        // request code 1.
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            loadAd();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the ad whatever the user chose, because grantResults is never checked.
        if (requestCode == 1) {
            loadAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume adForward is still false, so nothing happens; after an ad click,
        // this resume triggers the move.
        forwardMain = true;
        forwardActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        forwardMain = false;
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "开屏广告onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "开屏广告onKeyDown");
        // 按返回键和HOME键时不终止开屏广告
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so Back does not close the splash while the ad is
            // running.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void forwardActivity() {
        if (forwardMain && adForward) {
            // Cleared before starting the activity, so any further call before the next onResume
            // does nothing.
            forwardMain = false;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    private void loadAd() {
        splashAd.loadAd();
    }

}

/*
 * Shows the app an ad offers and installs it on request. onCreate takes the ad out of
 * SdkConfig.nativeAdCache by the "adID" extra and fills in its name and icon. A tap on the
 * download button runs download, which fetches the "apkUrl" file through an AdSource. When the
 * file is there, it goes to ApkInstaller. The button stays disabled while the download runs, so
 * repeated taps start nothing new.
 */
package com.dalbevo.sdk.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.ApkInstaller;
import com.dalbevo.sdk.util.ImageLoader;
import com.dalbevo.sdk.util.ResourceUtil;

import java.io.File;

/**
 * The page of an app an ad offers (extras "adID", "apkUrl"): its name and icon from the ad, and a
 * button that downloads the APK and hands it to the installer.
 */
public class AppDetailActivity extends Activity {
    String apkUrl;
    Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(this, "main_activity_app_detail"));
        apkUrl = getIntent().getStringExtra("apkUrl");
        // The entry is removed, not read, so a later onCreate for the same id gets null; name and
        // icon then stay as the layout has them.
        AdData adData = SdkConfig.nativeAdCache.remove(getIntent().getIntExtra("adID", 0));

        TextView nameView = findViewById(ResourceUtil.getId(this, "main_txt_app_name"));
        final ImageView iconView = findViewById(ResourceUtil.getId(this, "main_img_app_icon"));
        if (adData != null) {
            // Falls back from "title" to "name", and to an empty string when neither key exists.
            nameView.setText(adData.material.optString("title", adData.material.optString("name")));
            new ImageLoader().loadBitmap(this, adData.material.optString("imgUrl"), new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        iconView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            });
        }

        downloadButton = findViewById(ResourceUtil.getId(this, "main_btn_download"));
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    void download() {
        downloadButton.setEnabled(false);
        downloadButton.setText(ResourceUtil.getString(this, "main_downloading"));
        // setCallback replaces any earlier callback on this source, so only this page hears the
        // result.
        AdSource adSource = SdkConfig.getAdSource(apkUrl);
        adSource.setCallback(new AdSource.VideoCacheCallback() {
            @Override
            public void onCacheFinished(String path) {
                downloadButton.setEnabled(true);
                // AdSource leaves a file at the path only after a complete download, so a missing
                // file means it failed and the button offers the download again.
                if (new File(path).exists()) {
                    downloadButton.setText(ResourceUtil.getString(AppDetailActivity.this, "main_install"));
                    ApkInstaller.install(AppDetailActivity.this, path);
                } else {
                    downloadButton.setText(ResourceUtil.getString(AppDetailActivity.this, "main_download"));
                }
            }
        });
        adSource.load(this);
    }
}

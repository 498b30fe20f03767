package com.dalbevo.sdk.view;

import android.view.View;

import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.DrawViewController;

import java.io.File;

/**
 * Plays the draw ad's video over its cover once the file is cached.
 */
public class DrawNativeSourceListener implements AdSource.VideoCacheCallback {
    final DrawNativeView view;

    public DrawNativeSourceListener(DrawNativeView view) {
        this.view = view;
    }

    @Override
    public void onCacheFinished(final String path) {
        if (!new File(path).exists()) {
            return;
        }
        view.videoView.setVisibility(View.VISIBLE);
        view.controller.bindTouch(view.videoView, new DrawViewController.SplashTouchCallback() {
            @Override
            public void onOpen() {
                view.controller.openUrl(path);
                if (view.callback != null) {
                    view.callback.onAdVideoStartPlay();
                }
            }

            @Override
            public void onDismiss() {
                if (view.callback != null) {
                    view.callback.onAdVideoComplete();
                }
            }

            @Override
            public void onCancel() {
                view.videoView.setVisibility(View.GONE);
            }
        });
    }
}

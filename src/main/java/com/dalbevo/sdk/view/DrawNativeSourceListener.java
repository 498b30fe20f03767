/*
 * Receives the cached video path from AdSource and plays it in the view's TextureView through its
 * DrawViewController, passing start and completion on to the view's callback.
 */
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
            // When the file is missing, nothing is bound or played.
            return;
        }
        view.videoView.setVisibility(View.VISIBLE);
        view.controller.bind(view.videoView, new DrawViewController.PlaybackCallback() {
            @Override
            public void onBound() {
                // onBound runs inside bind, so play starts preparing right away;
                // onAdVideoStartPlay fires once preparation begins, not when the first frames
                // appear.
                view.controller.play(path);
                if (view.callback != null) {
                    view.callback.onAdVideoStartPlay();
                }
            }

            @Override
            public void onComplete() {
                if (view.callback != null) {
                    view.callback.onAdVideoComplete();
                }
            }

            @Override
            public void onError() {
                // Hides the video view when play could not set up the player.
                view.videoView.setVisibility(View.GONE);
            }
        });
    }
}

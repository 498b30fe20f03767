package com.dalbevo.sdk.view;

import com.dalbevo.sdk.common.ActivityLifeListener;

/**
 * Pauses the draw ad's video with its activity and frees the player when the activity goes.
 */
public class DrawNativeLifeListener implements ActivityLifeListener {
    final DrawNativeView view;

    public DrawNativeLifeListener(DrawNativeView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        view.controller.resume();
    }

    @Override
    public void onPause() {
        if (view.controller.pause() && view.callback != null) {
            view.callback.onAdVideoPaused();
        }
    }

    @Override
    public void onDestroy() {
        view.controller.release();
    }
}

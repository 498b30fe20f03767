package com.dalbevo.sdk.view;

import android.view.View;

/**
 * Turns the name and summary at the bottom into the ad card.
 */
public class DrawNativeDelayedTask implements Runnable {
    final DrawNativeView view;

    public DrawNativeDelayedTask(DrawNativeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.infoLayout.setVisibility(View.GONE);
        view.cardLayout.setVisibility(View.VISIBLE);
    }
}

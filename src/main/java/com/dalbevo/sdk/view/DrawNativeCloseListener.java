package com.dalbevo.sdk.view;

import android.view.View;

/**
 * Closes the ad card and brings the name and summary back.
 */
public class DrawNativeCloseListener implements View.OnClickListener {
    final DrawNativeView view;

    public DrawNativeCloseListener(DrawNativeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cardLayout.setVisibility(View.GONE);
        view.infoLayout.setVisibility(View.VISIBLE);
    }
}

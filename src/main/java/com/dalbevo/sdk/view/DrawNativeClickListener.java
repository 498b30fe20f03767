/*
 * Handles a tap on a DrawNativeView according to its adType and starts each target as a new task.
 * The tap is then reported through the view's callback.
 */
package com.dalbevo.sdk.view;

import android.content.Intent;
import android.view.View;

import com.dalbevo.sdk.activity.AppDetailActivity;
import com.dalbevo.sdk.activity.WebActivity;
import com.dalbevo.sdk.util.AppUtil;

/**
 * A tap on the draw ad's name or card: the same actions as the other own ads, by adType.
 */
public class DrawNativeClickListener implements View.OnClickListener {
    final DrawNativeView view;

    public DrawNativeClickListener(DrawNativeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (view.adType) {
            case 0:
                openWebPage(view.clickUrl);
                break;
            case 1:
                // Type 1 launches an installed app directly; otherwise AppDetailActivity receives
                // adID, with clickUrl passed as apkUrl.
                if (AppUtil.isAppInstalled(view.activity, view.packageName)) {
                    AppUtil.launchApp(view.activity, view.packageName);
                } else {
                    Intent intent = new Intent(view.activity, AppDetailActivity.class);
                    intent.putExtra("adID", view.adId);
                    intent.putExtra("apkUrl", view.clickUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.activity.startActivity(intent);
                }
                break;
            case 2:
                // Type 2 falls back to webUrl in WebActivity when no app resolves the deep link.
                if (!AppUtil.openDeepLink(view.activity, view.clickUrl)) {
                    openWebPage(view.webUrl);
                }
                break;
        }
        // Runs for every adType, including values that match no case and do nothing else.
        if (view.callback != null) {
            view.callback.onAdClick();
        }
    }

    void openWebPage(String url) {
        Intent intent = new Intent(view.activity, WebActivity.class);
        intent.putExtra("adID", view.adId);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.activity.startActivity(intent);
    }
}

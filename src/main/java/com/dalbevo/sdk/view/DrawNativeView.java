package com.dalbevo.sdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbevo.sdk.callBack.DrawNativeCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.DrawViewController;
import com.dalbevo.sdk.util.ResourceUtil;

/**
 * A full-screen own feed ad (main_layout_draw_native): the cover image until the video plays, the
 * ad's name and summary at the bottom, which turn into a card after a while (DrawNativeDelayedTask).
 * JsonDrawNativeAdapter fills the fields.
 */
public class DrawNativeView extends FrameLayout {
    public Activity activity;
    public DrawViewController controller;
    public DrawNativeCallBack callback;
    public AdSource adSource;
    public String codeId;
    public int adId;
    public String packageName;
    public String clickUrl;
    public String webUrl;
    public String videoUrl;
    /**
     * What a click does: 0 opens clickUrl, 1 gets the app packageName from clickUrl, 2 opens the
     * deep link clickUrl or else webUrl.
     */
    public int adType;

    public View coverView;
    public TextureView videoView;
    public View bottomLayout;
    public View infoLayout;
    public TextView titleView;
    public TextView summaryView;
    public View cardLayout;
    public TextView cardTitleView;
    public TextView cardSummaryView;
    public View closeView;

    public DrawNativeView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "main_layout_draw_native"), this);
        coverView = findViewById(ResourceUtil.getId(activity, "main_draw_cover"));
        videoView = findViewById(ResourceUtil.getId(activity, "main_draw_video"));
        bottomLayout = findViewById(ResourceUtil.getId(activity, "main_draw_bottom"));
        infoLayout = findViewById(ResourceUtil.getId(activity, "main_draw_info"));
        titleView = findViewById(ResourceUtil.getId(activity, "main_draw_title"));
        summaryView = findViewById(ResourceUtil.getId(activity, "main_draw_summary"));
        cardLayout = findViewById(ResourceUtil.getId(activity, "main_draw_card"));
        cardTitleView = findViewById(ResourceUtil.getId(activity, "main_draw_card_title"));
        cardSummaryView = findViewById(ResourceUtil.getId(activity, "main_draw_card_summary"));
        closeView = findViewById(ResourceUtil.getId(activity, "main_draw_close"));
    }

    /**
     * Starts fetching the video; DrawNativeSourceListener plays it once cached. An ad without a
     * video keeps its cover.
     */
    public void start() {
        if (!TextUtils.isEmpty(videoUrl)) {
            adSource.load(activity);
        }
    }
}

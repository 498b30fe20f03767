/*
 * Shows a splash ad built from the SDK's own ad JSON: an image, an optional cached video, a skip
 * button with a countdown, and a click target covering the layout. adData must be set before load.
 * load inflates SplashLayout, wires the skip and click handlers and loads the image; it then
 * either waits for the video download or starts the countdown directly. startCountdown adds the
 * layout to the container, which triggers onAdShow on attach, and schedules a one-second Timer.
 * The timer's ticks are forwarded to handler, so countdown and view updates run on the handler's
 * thread. Countdown end, skip and click each cancel the timer.
 */
package com.dalbevo.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.activity.AppDetailActivity;
import com.dalbevo.sdk.activity.WebActivity;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdData;
import com.dalbevo.sdk.model.AdEvent;
import com.dalbevo.sdk.callBack.SplashAdCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.AppUtil;
import com.dalbevo.sdk.util.DrawViewController;
import com.dalbevo.sdk.util.ImageLoader;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public final class SplashAdView implements SplashAdProvider {
    Activity activity;
    public String codeId;
    public SplashAdCallBack callBack;
    Timer timer;
    ImageView imageView;
    DrawViewController videoController;
    ViewGroup container;

    SplashLayout splashLayout;
    TextureView textureView;
    TextView skipView;

    /**
     * Seconds remaining. Set from countDownTime in startCountdown and reduced by one per handler
     * message.
     */
    int countdown;
    public JSONObject adData;
    int adId;
    String clickUrl;//点击的链接地址
    private String videoUrl;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this object; Timer ticks are posted here, and that is the thread that updates skipView.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each message removes one second, and the label becomes the main_skip string followed
            // by the new count.
            if (countdown > 0) {
                countdown--;
                skipView.setText(ResourceUtil.getString(activity, "main_skip") + " " + countdown);

                try {
                    // With countDownTime 5, this holds from the third tick on, when countdown
                    // reaches 2, because 5 - 2 = 3.
                    if ((adData.getInt("countDownTime") - countdown) >= 3) {//3s的跳过时间
                        skipView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            } else {
                // At zero, the timer stops and completion and close are reported together. With a
                // countdown of 5, this is the sixth tick, about six seconds after start.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (callBack != null) {
                    callBack.onAdComplete();
                    callBack.onAdClose();
                }

            }
            // Returning false means the Handler's own handleMessage also runs after this callback.
            return false;
        }
    });

    @Override
    public void load(final Activity activity, ViewGroup container, AdConfig adConfig, SplashAdCallBack callBack) {
        this.activity = activity;
        this.codeId = adConfig.codeId;
        this.callBack = callBack;
        this.container = container;
        //初始化布局
        splashLayout = new SplashLayout(activity);
        // The views are found by resource name through ResourceUtil, so the layout must define
        // these ids.
        imageView = splashLayout.findViewById(ResourceUtil.getId(activity, "main_img_splash"));
        textureView = splashLayout.findViewById(ResourceUtil.getId(activity, "main_textureview_splash"));
        skipView = splashLayout.findViewById(ResourceUtil.getId(activity, "main_txt_skip"));
        // Skipping reports onAdSkipped then onAdClose, stops the video, and cancels the timer so
        // no new ticks are scheduled.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击跳过回调
                if (callBack != null) {
                    callBack.onAdSkipped();
                    callBack.onAdClose();
                }
                // videoController is created later in load(). Taps only arrive after startCountdown
                // attaches the layout, and by then it is set.
                videoController.release();

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

            }
        });

        splashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//所有View的点击都在这里处理
                if (callBack != null) {
                    callBack.onAdClick();
                }

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                videoController.release();

                // Routing is chosen by the JSON type. Type 0 opens clickUrl in WebActivity. Type 1
                // launches the installed package, or otherwise opens AppDetailActivity with
                // clickUrl as apkUrl. Type 2 tries clickUrl as a deep link and falls back to
                // webUrl. Any other type opens nothing.
                try {
                    int type = adData.getInt("type");
                    // webUrl is read for every type, so a missing webUrl key throws before the
                    // switch and skips navigation even for type 0 or 1.
                    String webUrl = adData.getString("webUrl");
                    switch (type) {
                        case 0:
                            openWebPage(clickUrl);//跳网页
                            break;
                        case 1:
                            String packageName = adData.getString("package");
                            if (AppUtil.isAppInstalled(activity, packageName)) {
                                AppUtil.launchApp(activity, packageName);
                            } else {
                                Intent intent = new Intent(activity, AppDetailActivity.class);
                                AdData adInfo = new AdData(adData, codeId, 1);
                                // The AdData is cached under adId before the activity starts, so
                                // AppDetailActivity can find it from the adID extra.
                                SdkConfig.nativeAdCache.put(adId, adInfo);
                                intent.putExtra("adID", adId);
                                intent.putExtra("apkUrl", clickUrl);
                                intent.putExtra("comingType", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                            }
                            break;
                        case 2:
                            if (AppUtil.openDeepLink(activity, clickUrl)) {
                                // A successful deep link is reported as an AdEvent through
                                // MainSDK; a failed one falls back to the web page instead.
                                AdEvent adEvent = new AdEvent();
                                adEvent.codeId = codeId;
                                adEvent.eventType = 7;
                                adEvent.adId = adId;
                                adEvent.adType = 1;
                                MainSDK.getInstance().reportEvent(adEvent);
                            } else {
                                openWebPage(webUrl);
                            }
                            break;
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                // onAdClose is posted one second after the click, whether or not navigation
                // succeeded.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onAdClose();
                        }
                    }
                }, 1000);
            }
        });

        // Created after the click handlers are registered but before any path can call
        // startCountdown; the handlers use it once the layout is showing.
        videoController = new DrawViewController(activity);
        try {
            // A missing clickUrl, adID, videoUrl or imgUrl key jumps to the catch. The catch
            // reports onAdFail and still starts the countdown.
            clickUrl = adData.getString("clickUrl");
            adId = adData.getInt("adID");
            videoUrl = adData.getString("videoUrl");
            String imgUrl = adData.getString("imgUrl");

            // The image loads asynchronously, independent of the countdown; a null bitmap leaves
            // imageView as it was.
            new ImageLoader().loadBitmap(activity, imgUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    LogUtils.log("zhazha", "bitmap = " + bitmap);
                    if (bitmap != null) {
                        imageView.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // With a video URL, the image stays visible only while the video is not cached yet,
            // and the countdown waits for onCacheFinished.
            if (!TextUtils.isEmpty(videoUrl)) {
                final String videoCachePath = AdSource.getCachePath(activity, videoUrl);
                File file = new File(videoCachePath);
                if (file.exists()) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }

                AdSource adSource = SdkConfig.getAdSource(videoUrl);
                adSource.setCallback(new AdSource.VideoCacheCallback() {
                    @Override
                    public void onCacheFinished(final String path) {
                        // startCountdown runs before the file check, so the layout is shown and
                        // counts down even when the download failed and onAdFail is reported.
                        startCountdown();

                        if (new File(path).exists()) {
                            LogUtils.log("zhazha", "path" + "文件存在 = " + path);
                            textureView.setVisibility(View.VISIBLE);
                            // Playback of the cached file starts only after bind reports onBound.
                            videoController.bind(textureView, new DrawViewController.PlaybackCallback() {
                                @Override
                                public void onBound() {
                                    videoController.play(path);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                        } else {
                            if (callBack != null) {
                                callBack.onAdFail(ResourceUtil.getString(activity, "main_load_data_fail"));
                            }
                        }
                    }
                });
                adSource.load(activity);

            } else {
                // Without a video, the image alone is shown and the countdown starts at once.
                imageView.setVisibility(View.VISIBLE);
                startCountdown();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            if (this.callBack != null) {
                this.callBack.onAdFail(ResourceUtil.getString(activity, "main_load_fail"));
            }
            // The countdown starts even after a load failure, so the layout still appears and
            // later reports completion and close.
            startCountdown();
        }
    }

    /**
     * Inflates main_layout_splash into itself. Being attached to a window is the signal for
     * onAdShow, so onAdShow fires when startCountdown adds this layout to an attached container.
     */
    final class SplashLayout extends LinearLayout {

        public SplashLayout(Context context) {
            super(context);
            LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "main_layout_splash"), this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            callBack.onAdShow();
        }
    }

    /**
     * Stores the AdData under adId so WebActivity can find it from the adID extra; the target
     * address travels in the url extra.
     */
    void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        AdData adInfo = new AdData(adData, codeId, 1);
        SdkConfig.nativeAdCache.put(adId, adInfo);
        intent.putExtra("adID", adId);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    void startCountdown() {
        // onAdCached is reported before the layout is added, so the caller hears onAdCached before
        // onAdShow.
        callBack.onAdCached();

        container.addView(splashLayout);

        try {
            countdown = adData.getInt("countDownTime");
            // A countDownTime of 0 becomes 5. If the key is missing, the exception is logged and
            // countdown keeps its previous value, 0 on a new instance, so the first tick closes
            // the ad after one second.
            if (countdown == 0) {
                countdown = 5;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) skipView.getLayoutParams();
        // The skip button is given a fixed width of 70 dp.
        params.width = AppUtil.dp2px(activity, 70.0F);
        skipView.setLayoutParams(params);
        skipView.setText(ResourceUtil.getString(activity, "main_skip") + " " + countdown);
        skipView.setVisibility(View.VISIBLE);
        // Any earlier timer is cancelled, so only one timer sends ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so it only sends a message and
                // leaves all view changes to handler.
                handler.sendEmptyMessage(1);
            }
        };
        //每隔1秒执行一次run方法
        timer.schedule(timerTask, 1000, 1000);
    }

}

/*
 * Gates a rewarded-video ad behind a one-hour limit that is kept separately for the read and voice
 * services. create checks the last ad time stored in ReadSettingManager, makes sure an ad is
 * loading for the calling activity, and then shows either a custom layout dialog (read) or a
 * two-button alert (any other name). When the user accepts, showAd plays the ad if the loader's
 * onVideoCache callback has set loaded, and otherwise tries once more after two seconds. showAd
 * also stores the current time, so create does nothing for the next hour. Each instance keeps its
 * own loader and loaded flag, and a new ad is requested after each one is shown.
 */
package com.welvivia.xiashu.advertise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;
import com.dalbevo.sdk.view.RewardVideoLoader;

public class RewardVideoAdvService {
    private final static String REWORD_AD_ID = "137";
    private static final String TAG = "RewardVideoAdvService";
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final int MAX_DELAY_TIME = 60 * 60 * 1000;
    private RewardVideoLoader rewardVideoLoader;
    private String operaterName;
    /**
     * Only onVideoCache sets this to true, and each loadAd call clears it, so it means the most
     * recent request has data ready.
     */
    private boolean loaded = false;
    private AlertDialog readDialog;
    private AlertDialog langDuDialog;
    private int orientation;//横竖屏判断
    private ReadSettingManager readSettingManager = ReadSettingManager.getInstance();

    /**
     * Only a name equal to "read", ignoring case, takes the read path in each method. Any other
     * name takes the voice path.
     */
    public RewardVideoAdvService(String operaterName) {
        this.operaterName = operaterName;
    }

    public void create(Activity activity) {
        if (!checkShowDialog()) {
            return;
        }

        // When loaded is false the check stops there, so a null loader is not read. A loaded ad is
        // requested again when it was made for a different activity.
        if (!loaded || rewardVideoLoader.activity != activity) {
            loadAd(activity);
        }

        if (operaterName.equalsIgnoreCase(RewardVideoAdvFactory.READ_TYPE)) {
            showReadDialog(activity);
        } else {
            showLangDuDialog(activity);
        }


    }

    /**
     * Example: lastTime = 1,000,000 and now = 4,000,000 give 3,000,000 < 3,600,000, so the result
     * is false and create returns without a dialog.
     */
    private boolean checkShowDialog() {
        long lastTime = 0;
        if (operaterName.equalsIgnoreCase(RewardVideoAdvFactory.READ_TYPE)) {
            lastTime = readSettingManager.getReadAdvLastTime();
        } else {
            lastTime = readSettingManager.getVoiceAdvLastTime();
        }

        // Zero means no time has been stored yet, so the dialog is allowed.
        if (lastTime == 0) {
            return true;
        } else {
            return (System.currentTimeMillis() - lastTime) >= MAX_DELAY_TIME;
        }

    }

    private void showReadDialog(final Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_reward_video, null);
        Button btnLoadAd = view.findViewById(R.id.btn_load_ad);

        btnLoadAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readDialog is assigned below, before show(), so it is set by the time a click
                // arrives.
                readDialog.dismiss();
                showAd(activity);
            }
        });

        Button btnBackToMain = view.findViewById(R.id.back_to_main);
        btnBackToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so this button is the only way to decline, and
                // it closes the dialog and the screen.
                readDialog.dismiss();
                activity.finish();
            }
        });
        TextView limitTimeView = view.findViewById(R.id.limitTimeView);
        // The 60 shown here is a literal and is not read from MAX_DELAY_TIME, so changing one does
        // not change the other.
        limitTimeView.setText(Html.fromHtml("看视频解锁<font color= " + "\"#00ff00\">" +
                "<big><big><big>60</big></big></big></font>" + "分钟阅读时间"));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // With cancelable off, the back key and outside touches do not close the dialog.
        builder.setCancelable(false);
        Log.i("test", "show diag");
        readDialog = builder.create();
        readDialog.show();
    }

    private void showLangDuDialog(final Activity activity) {
        // The field is set before the listeners are added, and they read it when clicked.
        langDuDialog = new AlertDialog.Builder(activity).create();
        langDuDialog.setTitle("提示");
        langDuDialog.setMessage("听书前需要观看视频，是否观看");

        langDuDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining stores no time, so the next create call shows this prompt again.
                langDuDialog.dismiss();
            }
        });
        langDuDialog.setButton(DialogInterface.BUTTON_POSITIVE, "好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                langDuDialog.dismiss();
                showAd(activity);
            }
        });
        langDuDialog.show();
    }

    public void loadAd(final Activity activity) {
        // The loader and its callback are built once per screen and reused. Later calls from the
        // same screen only request another ad.
        if (rewardVideoLoader == null || rewardVideoLoader.activity != activity) {
            rewardVideoLoader = new RewardVideoLoader(activity, REWORD_AD_ID, orientation);
            rewardVideoLoader.setRewardVideoCallBack(new RewardVideoAdCallBack() {

                @Override
                public void onAdShow() {
                    // 激励视频广告展示
                    Log.i(TAG, "激励视频广告展示");
                }

                @Override
                public void onVideoCache() {
                    // 激励视频广告收到数据
                    Log.i(TAG, "激励视频广告收到数据");
                    loaded = true;
                }

                @Override
                public void onAdClick() {
                    // 激励视频广告被点击
                    Log.i(TAG, "激励视频广告被点击");
                }

                @Override
                public void onAdClose() {
                    // 激励视频广告关闭
                    Log.i(TAG, "激励视频广告关闭");
                }

                @Override
                public void onAdFail(String message) {
                    // 激励视频广告加载失败
                    Log.i(TAG, "激励视频广告加载失败:" + message);
                }

                @Override
                public void onVideoPlayComplete() {
                    // 激励视频广告播放完成
                    Log.i(TAG, "激励视频广告播放完成");
                }

                @Override
                public void onReward() {
                    // 可以发放奖励了。
                    Log.i(TAG, "可以发放奖励了");
                }

            });
        }
        // Cleared before every request, so showAd waits for this request's onVideoCache and not
        // for an earlier one.
        loaded = false;
        // These fixed values go out with every request.
        rewardVideoLoader.setUserID("1000121");
        rewardVideoLoader.setExtraMsg("额外信息");
        rewardVideoLoader.loadAd();//加载广告
    }

    public void showAd(final Activity activity) {
        if (loaded) {
            // After the ad is shown, the next one is requested at once. loadAd reuses the loader
            // for the same activity and clears loaded.
            rewardVideoLoader.showAd();//展示广告
            loadAd(activity);
        } else {
            Log.e(TAG, "广告还未准备好");
            // waiting 2 second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        rewardVideoLoader.showAd();
                        loadAd(activity);
                    } else {
                        Log.e(TAG, "广告还未准备好");
                    }
                }
            }, 2000);
        }
        // The time is stored right away, before the delayed retry runs, whatever its outcome.
        saveTime();
    }

    private void saveTime() {

        // This picks the same read or voice setting that checkShowDialog reads, keeping each
        // service's hourly limit separate.
        if (operaterName.equalsIgnoreCase(RewardVideoAdvFactory.READ_TYPE)) {
            readSettingManager.setReadAdvLastTime(System.currentTimeMillis());
        } else {
            readSettingManager.setVoiceAdvLastTime(System.currentTimeMillis());
        }

    }
}

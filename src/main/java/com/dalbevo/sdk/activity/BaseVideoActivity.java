/*
 * Plays an ad video from the file AdSource cached for its "videoUrl" on a TextureView. initVideo
 * wires the close button, clicks, the surface and a MediaPlayer, then prepares the player
 * asynchronously. onPrepared starts playback, reports onAdShow and starts a one-second countdown.
 * Completion swaps the countdown for the close button and, for reward callbacks, grants the
 * reward. Errors go through failAd, and onDestroy frees the timer and player. Subclasses supply
 * the event report and the page opened on click.
 */
package com.dalbevo.sdk.activity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;
import com.dalbevo.sdk.callBack.VideoAdCallBack;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.util.LogUtils;
import com.dalbevo.sdk.util.ResourceUtil;

import org.json.JSONObject;

/**
 * Plays an own video ad from its cached file: the seconds left in main_txt_time, a tap on the video
 * is a click, and at the end the close button main_txt_close shows. The subclass sets adMaterial,
 * videoAdCallBack and orientation, its layout, then calls initVideo.
 */
public abstract class BaseVideoActivity extends Activity {
    protected JSONObject adMaterial;
    protected VideoAdCallBack videoAdCallBack;
    protected int orientation;
    protected CountDownTimer countDownTimer;
    protected MediaPlayer videoPlayer;
    protected int currentAdId;
    TextView timeView;
    View closeView;

    /**
     * Runs on a video tap only when the material has a non-empty clickUrl, just before openWebPage
     * opens that URL.
     */
    protected abstract void reportAdEvent();

    protected abstract void openWebPage(String url);

    /**
     * Needs adMaterial set and the layout in place before the call, because it looks up views and
     * reads "adID" and "videoUrl" from the material.
     */
    protected void initVideo() {
        timeView = findViewById(ResourceUtil.getId(this, "main_txt_time"));
        closeView = findViewById(ResourceUtil.getId(this, "main_txt_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd(true);
            }
        });
        TextureView videoView = findViewById(ResourceUtil.getId(this, "main_video_view"));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAdClick is sent on every tap, even when there is no clickUrl to open.
                if (videoAdCallBack != null) {
                    videoAdCallBack.onAdClick();
                }
                String url = adMaterial.optString("clickUrl");
                if (!TextUtils.isEmpty(url)) {
                    reportAdEvent();
                    openWebPage(url);
                }
            }
        });
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                videoPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        videoPlayer = new MediaPlayer();
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (videoAdCallBack != null) {
                    videoAdCallBack.onAdShow();
                }
                // Counts down over the whole video length, ticking each second. mp.getDuration()
                // is read only after prepare, when it is known.
                countDownTimer = new CountDownTimer(mp.getDuration(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up to whole seconds: 4200 ms left gives (4200 + 999) / 1000 = 5,
                        // and 4000 ms gives 4.
                        timeView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                    }

                    @Override
                    public void onFinish() {
                        timeView.setText("0");
                    }
                };
                countDownTimer.start();
            }
        });
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Once playback ends, the countdown is hidden and the close button shown; until
                // then, closeView is the only way the code offers to leave.
                timeView.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                if (videoAdCallBack != null) {
                    videoAdCallBack.onVideoPlayComplete();
                }
                // A reward video earns its reward by being watched to the end.
                if (videoAdCallBack instanceof RewardVideoAdCallBack) {
                    ((RewardVideoAdCallBack) videoAdCallBack).onReward();
                }
            }
        });
        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                failAd("what = " + what + ", extra = " + extra);
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion and no reward is granted after a failure.
                return true;
            }
        });
        try {
            // getInt and getString throw on a missing key; the catch below then reports a load
            // failure and closes.
            currentAdId = adMaterial.getInt("adID");
            videoPlayer.setDataSource(AdSource.getCachePath(this, adMaterial.getString("videoUrl")));
            videoPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.logException(e);
            failAd(ResourceUtil.getString(this, "main_load_data_fail"));
        }
    }

    /**
     * Reports the failure and finishes without onAdClose, so the host sees either onAdFail or
     * onAdClose for the failing case, not both.
     */
    void failAd(String msg) {
        if (videoAdCallBack != null) {
            videoAdCallBack.onAdFail(msg);
        }
        closeAd(false);
    }

    /**
     * Leaves the ad; with notify the callback hears onAdClose. The player is freed in onDestroy.
     */
    protected void closeAd(boolean notify) {
        if (notify && videoAdCallBack != null) {
            videoAdCallBack.onAdClose();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled here too, for when the activity is left before completion has
        // cancelled it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.onDestroy();
    }
}

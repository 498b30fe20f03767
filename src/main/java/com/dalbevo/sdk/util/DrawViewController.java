/*
 * Owns one MediaPlayer at a time and keeps it tied to the TextureView's current Surface. bind
 * registers itself as the surface listener, uses a surface that is already available, then calls
 * onBound, from which DrawNativeSourceListener calls play. play replaces any earlier player and
 * prepares it asynchronously, and the player starts on its own once ready. The surface and the
 * player can arrive in either order: play attaches an existing surface, and
 * onSurfaceTextureAvailable attaches to an existing player. pause and resume act only while
 * prepared is true, and release clears that flag when it drops the player.
 */
package com.dalbevo.sdk.util;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a cached ad video onto a TextureView. The player may start before the view has its
 * surface; the picture joins as soon as the surface is there.
 */
public final class DrawViewController implements TextureView.SurfaceTextureListener {

    /**
     * onBound: the controller is bound and may play; onComplete: the video played to its end;
     * onError: it could not be played.
     */
    public interface PlaybackCallback {
        void onBound();

        void onComplete();

        void onError();
    }

    Activity activity;
    PlaybackCallback callback;
    MediaPlayer player;
    /**
     * True only between onPrepared and the next release, so pause and resume never touch a player
     * that is null or still preparing.
     */
    boolean prepared;
    Surface surface;

    public DrawViewController(Activity activity) {
        this.activity = activity;
    }

    public void bind(TextureView textureView, PlaybackCallback callback) {
        this.callback = callback;
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
        callback.onBound();
    }

    /**
     * Plays the video file at path.
     */
    public void play(String path) {
        // Releases any earlier player first, so only one player is held at a time.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
            // Returns at once and onPrepared starts playback later; only errors thrown before this
            // point reach the catch below.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.logException(e);
            release();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Returns whether a playing video was paused.
     */
    public boolean pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            return true;
        }
        return false;
    }

    public void resume() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

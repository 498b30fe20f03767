/*
 * Downloads an image on a new thread for each call, connecting to the address that
 * SdkConfig.serverUrl builds from url and decoding the stream into a Bitmap. The callback always
 * runs exactly once on the activity's UI thread, with null when the request throws or the bytes do
 * not decode.
 */
package com.dalbevo.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalbevo.sdk.SdkConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an ad image off the main thread and hands the bitmap (null when it failed) back on it.
 */
public final class ImageLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public void loadBitmap(final Activity activity, final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl(url)).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Runs whether or not getInputStream or decoding succeeded, so the
                        // connection is dropped on every path after openConnection.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(result);
                    }
                });
            }
        }).start();
    }
}

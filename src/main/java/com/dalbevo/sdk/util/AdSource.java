package com.dalbevo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalbevo.sdk.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one ad media file (video or APK) into the SDK's download folder. While it downloads it
 * sits in SdkConfig.adSourceCache, so a second load of the same URL joins it.
 */
public class AdSource {

    /**
     * Called on the main thread when the download ended; the file exists only if it succeeded.
     */
    public interface VideoCacheCallback {
        void onCacheFinished(String path);
    }

    String url;
    VideoCacheCallback callback;
    boolean loading = false;

    public AdSource(String url) {
        this.url = url;
    }

    public static String getCachePath(Context context, String url) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        String name = Integer.toHexString(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment();
        return new File(root, SdkConfig.downloadPathPrefix + name).getPath();
    }

    /**
     * The newest callback gets the result.
     */
    public void setCallback(VideoCacheCallback callback) {
        this.callback = callback;
    }

    public void load(final Activity activity) {
        final String path = getCachePath(activity, url);
        if (new File(path).exists()) {
            if (callback != null) {
                callback.onCacheFinished(path);
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        SdkConfig.adSourceCache.put(url, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        SdkConfig.removeAdSource(url);
                        if (callback != null) {
                            callback.onCacheFinished(path);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes to a temporary file first, so a broken download never looks cached.
     */
    void download(String path) {
        File file = new File(path);
        File temp = new File(path + ".tmp");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl(url)).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            temp.renameTo(file);
        } catch (Exception e) {
            LogUtils.logException(e);
            temp.delete();
        }
    }
}

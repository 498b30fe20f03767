/*
 * Reads and writes strings and ints in one private SharedPreferences file, looked up through the
 * application context on each call. Writes use apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.welvivia.xiashu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivia.xiashu.App;

/**
 * The app's preferences; an absent string reads "".
 */
public class SharedPreUtils {
    private static final String NAME = "xiashu";
    private static SharedPreUtils instance;

    /**
     * Synchronized so threads racing on the first call still share a single instance.
     */
    public static synchronized SharedPreUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreUtils();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // An empty default means callers cannot tell a missing key from a stored empty string.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}

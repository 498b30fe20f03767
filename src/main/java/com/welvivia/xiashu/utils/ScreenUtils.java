/*
 * Converts units and reads the display size from the application context's DisplayMetrics, which
 * are fetched again on every call.
 */
package com.welvivia.xiashu.utils;

import android.util.DisplayMetrics;

import com.welvivia.xiashu.App;

public class ScreenUtils {
    private static DisplayMetrics metrics() {
        return App.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // For example, 3 dp at density 2.625 gives 7.875, which rounds to 8 px.
        return Math.round(dp * metrics().density);
    }

    public static int pxToSp(int px) {
        // scaledDensity includes the user's font scale, so the result depends on that setting.
        return Math.round(px / metrics().scaledDensity);
    }

    /**
     * The app's display size in px: {width, height}.
     */
    public static int[] getAppSize() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}

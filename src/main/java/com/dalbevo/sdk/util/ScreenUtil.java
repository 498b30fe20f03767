/*
 * Reads the activity's current display width and height in pixels from its resources' display
 * metrics.
 */
package com.dalbevo.sdk.util;

import android.app.Activity;

public final class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}

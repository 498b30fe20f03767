/*
 * Looks up resource ids by name and type at run time in the context's own package. getIdentifier
 * yields 0 for an unknown name, and getString then throws Resources.NotFoundException.
 */
package com.dalbevo.sdk.util;

import android.content.Context;

/**
 * The SDK finds its resources by name in the host app's package.
 */
public final class ResourceUtil {

    static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }
}

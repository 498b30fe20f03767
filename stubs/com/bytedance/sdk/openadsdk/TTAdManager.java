// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network is reached; see adstandin.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
}

/*
 * Full-screen video callback that also hears when the user skips.
 */
package com.dalbevo.sdk.callBack;

public interface FullVideoAdCallBack extends VideoAdCallBack {
    void onAdSkipped();
}

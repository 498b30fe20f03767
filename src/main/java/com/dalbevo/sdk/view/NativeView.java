package com.dalbevo.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The view of an own native ad: contentView shows the ad image. It tells onShow each time it is
 * attached to a window.
 */
public class NativeView extends RelativeLayout {

    public interface NativeCallBack {
        void onShow();
    }

    public View contentView;
    NativeCallBack nativeCallBack;

    public NativeView(Context context) {
        super(context);
        contentView = new View(context);
        addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNativeCallBack(NativeCallBack nativeCallBack) {
        this.nativeCallBack = nativeCallBack;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeCallBack != null) {
            nativeCallBack.onShow();
        }
    }
}

/*
 * Shows msg as a short toast using the application context from App.
 */
package com.welvivia.xiashu.utils;

import android.widget.Toast;

import com.welvivia.xiashu.App;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

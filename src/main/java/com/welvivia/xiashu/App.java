package com.welvivia.xiashu;

import android.app.Application;
import android.content.Context;

import com.dalbevo.sdk.MainSDK;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MainSDK.getInstance().initSdk(this, "YOUR_SDK_APP_ID", "YOUR_SDK_APP_KEY", true);
    }

    public static Context getContext() {
        return context;
    }
}

/*
 * Starts PushmsgActivity only for the notification-opened action and ignores every other action.
 * An extra is null when the notification lacked that field.
 */
package com.welvivia.xiashu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvivia.xiashu.ui.activity.PushmsgActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush 自定义接收器：用户点开通知时，打开推送消息页，带上通知的标题和内容。
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's context,
            // which is not an activity.
            context.startActivity(new Intent(context, PushmsgActivity.class)
                    .putExtra("title", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE))
                    .putExtra("content", intent.getStringExtra(JPushInterface.EXTRA_ALERT))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

/* Stand-in for Umeng Push UmengMessageHandler (cloud push, native; not usable here): a notification message is shown as a system notification that opens the app; a "custom" message is left to the app. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
    private static final String CHANNEL_ID = "umeng_push";

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (context == null || message == null) return;
        if ("custom".equals(message.display_type)) {
            dealWithCustomMessage(context, message);
        } else {
            dealWithNotificationMessage(context, message);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // A tap opens the launch activity directly, so a real tap never reaches the
            // notification click handler. The SDK routes taps back through that handler.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        int id = message.msg_id != null ? message.msg_id.hashCode() : (int) System.currentTimeMillis();
        manager.notify(id, builder.build());
    }
}

/* Stand-in for Umeng Push UmengNotificationClickHandler (cloud push, native; not usable here): a tapped message is routed by its after_open ("go_app" or none, "go_url", "go_activity", "go_custom"). */
package com.umeng.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.Map;

public class UmengNotificationClickHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage message) {
        if (context == null || message == null) return;
        String afterOpen = message.after_open;
        if ("go_url".equals(afterOpen)) {
            openUrl(context, message);
        } else if ("go_activity".equals(afterOpen)) {
            openActivity(context, message);
        } else if ("go_custom".equals(afterOpen)) {
            dealWithCustomAction(context, message);
        } else {
            launchApp(context, message);
        }
    }

    public void launchApp(Context context, UMessage message) {
        if (context == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        start(context, withExtras(intent, message));
    }

    public void openUrl(Context context, UMessage message) {
        if (context == null || message == null || TextUtils.isEmpty(message.url)) return;
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)));
    }

    public void openActivity(Context context, UMessage message) {
        if (context == null || message == null || TextUtils.isEmpty(message.activity)) return;
        start(context, withExtras(new Intent().setClassName(context, message.activity), message));
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    private static Intent withExtras(Intent intent, UMessage message) {
        if (message != null && message.extra != null) {
            for (Map.Entry<String, String> e : message.extra.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}

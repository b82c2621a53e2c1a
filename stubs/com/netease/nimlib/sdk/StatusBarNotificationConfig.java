/* Stand-in for NetEase NIM SDK StatusBarNotificationConfig (settings only; no server, so nothing to notify). */
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Stand-in for NetEase NIM SDK StatusBarNotificationConfig: notification settings (no notifications
 * are raised here: no messages come from a server).
 */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}

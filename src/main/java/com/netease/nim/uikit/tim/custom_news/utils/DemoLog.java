/*
 * Wrappers that pass tag and message unchanged to android.util.Log at warn and error level, adding
 * nothing of their own.
 */
package com.netease.nim.uikit.tim.custom_news.utils;

import android.util.Log;

/**
 * Log helper of the custom message classes.
 */
public class DemoLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

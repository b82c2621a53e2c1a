/*
 * Checks whether the app may draw overlay windows. From API 23 on it asks the system; on older
 * versions it always answers yes.
 */
package com.drarolix.lkhuimeiapp.ui.live.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * 悬浮窗权限
 */
object PermissionUtil {

    /**
     * 是否能显示悬浮窗（Android 6.0 以下不需要授权）
     */
    fun hasPermissionOnActivityResult(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canDrawOverlays reads the current grant, so calling it after the user returns from
            // the settings screen reflects their choice.
            Settings.canDrawOverlays(context)
        } else {
            true
        }
    }
}

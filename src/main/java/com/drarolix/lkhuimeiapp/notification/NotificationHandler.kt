/*
 * Only custom-action clicks get past the early returns. For those, every extra pair is copied into
 * the app's own launch intent. custom goes in either as the data URI or as a plain extra, and the
 * intent is started in a new task.
 */
package com.drarolix.lkhuimeiapp.notification

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.drarolix.lkhuimeiapp.utils.Logger
import com.umeng.message.entity.UMessage

/**
 * 友盟推送被点击后的处理。打开应用、网址、指定页面（after_open 为 go_app / go_url / go_activity）
 * 已由友盟默认处理完成；这里处理自定义消息（go_custom）：带上消息的 extra 把应用带到前台，
 * custom 为 hmyapp:// 链接时作为 data 传入，启动页会像浏览器打开的链接一样跳转。
 */
class NotificationHandler {

    companion object {
        const val AFTER_OPEN_CUSTOM = "go_custom"
        const val EXTRA_CUSTOM = "custom"
        private const val SCHEME = "hmyapp://"
    }

    fun handlerClickNotification(context: Context?, uMessage: UMessage?) {
        if (context == null || uMessage == null) return
        Logger.d("after_open=${uMessage.after_open} custom=${uMessage.custom} extra=${uMessage.extra}")
        if (AFTER_OPEN_CUSTOM != uMessage.after_open) return
        // With no launch intent for this package, the click is dropped.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        uMessage.extra?.forEach { (key, value) -> intent.putExtra(key, value) }
        val custom = uMessage.custom
        // A value starting with the scheme becomes the intent data; any other non-null text goes
        // in the custom extra, and a null adds neither.
        if (custom != null && custom.startsWith(SCHEME)) {
            intent.data = Uri.parse(custom)
        } else if (custom != null) {
            intent.putExtra(EXTRA_CUSTOM, custom)
        }
        // Required because the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A failed start is only logged.
            Logger.e(e)
        }
    }
}

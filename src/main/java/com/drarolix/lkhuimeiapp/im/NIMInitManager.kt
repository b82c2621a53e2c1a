/*
 * A single instance that, after init(true), listens for system locale changes and then pushes the
 * notification config to NIMClient again; init(false) stops listening. The saved per-account
 * config from UserPreferences is used first, with DemoCache's default as the fallback.
 */
package com.drarolix.lkhuimeiapp.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.netease.nimlib.sdk.NIMClient
import com.drarolix.lkhuimeiapp.im.config.preference.UserPreferences
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 云信初始化后的全局设置：系统语言变化时重新应用通知栏配置（通知文字随语言变化）
 */
class NIMInitManager private constructor() {

    companion object {
        private val instance = NIMInitManager()

        @JvmStatic
        fun getInstance(): NIMInitManager = instance
    }

    /**
     * Tracks registration so that repeated init calls neither register twice nor unregister a
     * receiver that was never registered, which Android rejects with an exception.
     */
    private var localeReceiverRegistered = false

    private val localeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_LOCALE_CHANGED == intent?.action) {
                Logger.d("locale changed")
                updateNotificationConfig()
            }
        }
    }

    fun init(register: Boolean) {
        registerLocaleReceiver(register)
    }

    private fun registerLocaleReceiver(register: Boolean) {
        // DemoCache.setContext() must run first; without a context nothing is registered or
        // unregistered.
        val context = DemoCache.getContext() ?: return
        if (register && !localeReceiverRegistered) {
            context.registerReceiver(localeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
            localeReceiverRegistered = true
        } else if (!register && localeReceiverRegistered) {
            context.unregisterReceiver(localeReceiver)
            localeReceiverRegistered = false
        }
    }

    private fun updateNotificationConfig() {
        NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig() ?: DemoCache.getNotificationConfig())
    }
}

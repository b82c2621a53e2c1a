/*
 * Keeps the notification toggle and the status-bar notification config in a preference file named
 * after DemoCache's account at the time of each call; with no account, the name ends in "null".
 * The config is stored as Gson JSON with Class-typed fields left out. When it is read back, the
 * entrance activity is filled in from the default config.
 */
package com.drarolix.lkhuimeiapp.im.config.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 当前 IM 账号的消息提醒设置：提醒开关、通知栏配置
 */
object UserPreferences {
    private const val KEY_NOTIFICATION_TOGGLE = "KEY_NOTIFICATION_TOGGLE"
    private const val KEY_STATUS_BAR_NOTIFICATION_CONFIG = "KEY_STATUS_BAR_NOTIFICATION_CONFIG"

    // The config is kept as JSON; the entrance activity (a Class) is not stored but taken from the default.
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // Any field whose declared type is Class is skipped, and that includes
        // notificationEntrance.
        override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaredClass == Class::class.java

        override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
    }).create()

    /** 消息提醒开关，默认开 */
    @JvmStatic
    fun getNotificationToggle(): Boolean = getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true)

    @JvmStatic
    fun setNotificationToggle(on: Boolean) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply()
    }

    /** 保存过的通知栏配置，没有时为 null */
    @JvmStatic
    fun getStatusConfig(): StatusBarNotificationConfig? {
        // A missing key gives null, so NIMInitManager falls back to the default config.
        val json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null) ?: return null
        return try {
            gson.fromJson(json, StatusBarNotificationConfig::class.java)?.apply {
                notificationEntrance = DemoCache.getNotificationConfig().notificationEntrance
            }
        } catch (e: Exception) {
            Logger.e(e)
            // Unreadable JSON is logged and treated as no saved config.
            null
        }
    }

    @JvmStatic
    fun setStatusConfig(config: StatusBarNotificationConfig?) {
        // A null config stores null, which removes the key.
        getSharedPreferences().edit()
            .putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, config?.let { gson.toJson(it) })
            .apply()
    }

    // One preference file per IM account.
    private fun getSharedPreferences(): SharedPreferences =
        TApp.context.getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE)
}

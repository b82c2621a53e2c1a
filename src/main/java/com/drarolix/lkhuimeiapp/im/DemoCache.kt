/*
 * A process-wide holder for the NIM side: the application context, the current IM account, a
 * lazily built notification config and a launch flag. setAccount() also passes the account to
 * NimUIKit. clear() resets only the account and leaves the context and notification config in
 * place.
 */
package com.drarolix.lkhuimeiapp.im

import android.content.Context
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.SplashActivity

/**
 * 云信 IM 的全局缓存：上下文、当前登录的 IM 账号、通知栏配置
 */
object DemoCache {

    private var context: Context? = null

    private var account: String? = null

    private var notificationConfig: StatusBarNotificationConfig? = null

    // 主页面（SplashActivity 起）是否在启动中
    private var mainTaskLaunching = false

    @JvmStatic
    fun setContext(context: Context) {
        // Only the application context is kept, so this object holds no activity.
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context? = context

    @JvmStatic
    fun getAccount(): String? = account

    @JvmStatic
    fun setAccount(account: String?) {
        this.account = account
        NimUIKit.setAccount(account)
    }

    @JvmStatic
    fun isMainTaskLaunching(): Boolean = mainTaskLaunching

    @JvmStatic
    fun setMainTaskLaunching(mainTaskLaunching: Boolean) {
        this.mainTaskLaunching = mainTaskLaunching
    }

    /**
     * 默认的通知栏提醒配置：点通知进入 SplashActivity（它处理通知带的消息）
     */
    @JvmStatic
    fun getNotificationConfig(): StatusBarNotificationConfig {
        // Built on the first call and cached, so every caller gets, and changes, the same object.
        return notificationConfig ?: StatusBarNotificationConfig().apply {
            notificationEntrance = SplashActivity::class.java
            notificationSmallIconId = R.drawable.ic_logo
            ring = true
            vibrate = true
        }.also { notificationConfig = it }
    }

    /**
     * 退出登录时清除
     */
    @JvmStatic
    fun clear() {
        setAccount(null)
    }
}

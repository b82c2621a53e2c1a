/*
 * Starts the Tencent IM SDK and logs the user in. init either hooks the shared sdkListener onto an
 * SDK that TUIKit already started, or starts the SDK with that listener. Either way, a kick from
 * another device is handled. login turns the SDK's callback object into two Kotlin lambdas.
 */
package com.drarolix.lkhuimeiapp.live

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.qcloud.tim.uikit.TUIKit
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.im.login.LogoutHelper
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 腾讯云 IM（聊天、直播间消息）
 */
object TxIMSDK {
    /** 与 TApp 里 TUIKit.init 用的是同一个应用 */
    const val SDK_APP_ID = 1400532285

    /**
     * TUIKit.init 已经初始化过 IM SDK 时不再初始化（保留 TUIKit 的监听）
     */
    fun init(context: Context) {
        if (TUIKit.getAppContext() != null) {
            Logger.d("IM SDK started by TUIKit")
            // Adds sdkListener alongside the listener TUIKit registered instead of replacing it,
            // then skips initSDK.
            V2TIMManager.getInstance().addIMSDKListener(sdkListener)
            return
        }
        val config = V2TIMSDKConfig()
        // Logs at debug level only when Logger.debug is true; otherwise it logs errors only.
        config.setLogLevel(if (Logger.debug) V2TIMSDKConfig.V2TIM_LOG_DEBUG else V2TIMSDKConfig.V2TIM_LOG_ERROR)
        // Takes the application context, so the SDK never keeps the caller's Activity.
        V2TIMManager.getInstance().initSDK(context.applicationContext, SDK_APP_ID, config, sdkListener)
    }

    private val sdkListener = object : V2TIMSDKListener() {
        // 帐号在别的设备登录：退出登录，登录页提示被踢下线
        override fun onKickedOffline() {
            Logger.e("IM kicked offline")
            // Clears the app's login state, the stored token and the IM session, in that order. It
            // then opens the login page from the current activity; with no current activity, no
            // page opens.
            AppData.logout()
            Preferences.saveUserToken("")
            LogoutHelper.logout()
            AppManager.getAppManager().currentActivity()?.let { LoginActivity.start(it, true, "") }
        }

        override fun onUserSigExpired() {
            // Expiry is only logged; nothing here logs out or fetches a new signature.
            Logger.e("IM userSig expired")
        }
    }

    /**
     * 登录 IM，token 为服务端给的 userSig；回调在主线程
     */
    fun login(account: String, token: String, success: () -> Unit, error: (code: Int, msg: String?) -> Unit) {
        V2TIMManager.getInstance().login(account, token, object : V2TIMCallback {
            override fun onSuccess() {
                success()
            }

            override fun onError(code: Int, desc: String?) {
                error(code, desc)
            }
        })
    }
}

/*
 * Builds the NIM SDKOptions from the app key, a storage root directory and DemoCache's
 * notification config.
 */
package com.drarolix.lkhuimeiapp.im

import android.content.Context
import android.os.Environment
import com.netease.nimlib.sdk.SDKOptions
import com.drarolix.lkhuimeiapp.Constants
import java.io.File

/**
 * 云信 SDK 的初始化配置
 */
object NimSDKOptionConfig {

    @JvmStatic
    fun getSDKOptions(context: Context): SDKOptions {
        val options = SDKOptions()
        options.appKey = Constants.APP_KEY_IM
        // 消息、图片、日志等的存放目录
        options.sdkStorageRootPath = getAppCacheDir(context)
        // 通知栏提醒
        options.statusBarNotificationConfig = DemoCache.getNotificationConfig()
        return options
    }

    /**
     * 缓存根目录：外部存储的 /包名/nim，不可用时用应用内部缓存目录
     */
    @JvmStatic
    fun getAppCacheDir(context: Context): String {
        // Uses the app's external files directory when external storage is mounted; if it is not
        // mounted or getExternalFilesDir returns null, a "nim" folder under cacheDir is used
        // instead.
        val base: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.getExternalFilesDir(null)
        } else null
        val dir = File(base ?: context.cacheDir, "nim")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }
}

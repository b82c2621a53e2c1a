/*
 * Checks whether Alipay or WeChat is installed by asking PackageManager for each package's info. A
 * NameNotFoundException means the app is not installed.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 检查支付宝、微信是否已安装
 */
object AppInstallUtils {

    private const val PACKAGE_ALIPAY = "com.eg.android.AlipayGphone"
    private const val PACKAGE_WECHAT = "com.tencent.mm"

    fun isAliPayInstalled(context: Context): Boolean = isInstalled(context, PACKAGE_ALIPAY)

    fun isWeixinAvilible(context: Context): Boolean = isInstalled(context, PACKAGE_WECHAT)

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        // The result is discarded; only whether the lookup throws matters.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

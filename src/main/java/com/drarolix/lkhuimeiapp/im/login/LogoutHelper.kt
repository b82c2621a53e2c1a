/*
 * Logs out of both IM SDKs and clears DemoCache's account.
 */
package com.drarolix.lkhuimeiapp.im.login

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.drarolix.lkhuimeiapp.im.DemoCache
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 退出 IM：注销 IM 账号并清除缓存的账号
 */
object LogoutHelper {

    @JvmStatic
    fun logout() {
        // The callback only logs; the NIM logout and the clearing of the cached account run
        // straight away without waiting for it.
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                Logger.d("IM logout success")
            }

            override fun onError(code: Int, desc: String?) {
                Logger.e("IM logout code=$code,desc=$desc")
            }
        })
        NIMClient.getService(AuthService::class.java).logout()
        DemoCache.clear()
    }
}

/*
 * Re-enables the follow button after a failed follow request so it can be tapped again.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.view.View

/**
 * 关注请求失败：恢复按钮，错误提示由 requestService 显示
 */
class FollowErrorCallback(private val view: View) : (Int, String?) -> Unit {
    override fun invoke(code: Int, info: String?) {
        view.isEnabled = true
    }
}

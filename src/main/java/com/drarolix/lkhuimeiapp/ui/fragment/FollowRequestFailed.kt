/*
 * Failure callback that ignores both the code and the message and only re-enables the view.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.View

/**
 * 关注商户网络请求失败回调
 */
class FollowRequestFailed(private val v: View) : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        v.isEnabled = true
    }
}

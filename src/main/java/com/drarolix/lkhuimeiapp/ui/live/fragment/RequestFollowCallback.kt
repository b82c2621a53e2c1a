package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.widget.TextView
import com.drarolix.lkhuimeiapp.showToast

private class RequestFollowCallback(
    private val view: TextView,
    private val fragment: TLiveDetailsFragment,
    private val isFollow: Boolean,
    private val listener: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Re-enables the follow button whatever the outcome of the state update.
        view.isEnabled = true
        // Stores the requested state locally, so the toast below reflects the request (inside
        // shopBean.apply, isFollow would read the shop's old state).
        fragment.shopBean?.is_follow = if (isFollow) "1" else "0"
        // With no shopBean the check fails and the unfollow toast is shown.
        if (fragment.shopBean?.is_follow == "1") {
            fragment.showToast("关注成功")
        } else {
            fragment.showToast("取消关注成功")
        }
        fragment.liveRoomBean?.apply(fragment::updateUserUI)
        // Runs last, so the listener sees the updated follow state.
        listener?.invoke()
    }
}

fun requestFollowCallback(view: TextView, fragment: TLiveDetailsFragment, isFollow: Boolean, listener: (() -> Unit)?): (Any?) -> Unit =
    RequestFollowCallback(view, fragment, isFollow, listener)

/*
 * Turns a room-user lookup into a yes/no mute result for one user id.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomUserBean

/**
 * 处理查看是否被禁言的回调
 */
class LiveMuteChecker(private val listener: (isMute: Boolean) -> Unit, private val userId: String) : (LiveRoomUserBean?) -> Unit {
    override fun invoke(bean: LiveRoomUserBean?) {
        bean?.let {
            // A user is muted if a shuttedList entry for userId has a ShuttedUntil, in seconds,
            // later than now; on a null bean no call is made.
            listener(!bean.shuttedList.isNullOrEmpty() && bean.shuttedList!!.any { data -> data.user_id == userId && data.ShuttedUntil > System.currentTimeMillis() / 1000 })
        }
    }
}

fun isLiveMuteUser1(listener: (isMute: Boolean) -> Unit, userId: String): (LiveRoomUserBean?) -> Unit = LiveMuteChecker(listener, userId)

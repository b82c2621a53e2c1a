/*
 * Error-path adapter for room info: the code and message are discarded and the listener gets null,
 * so one handler covers failure and empty results.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

private class LiveRoomInfoErrorListener(private val listener: (LiveRoomBean?) -> Unit) :
    ((Int, String?) -> Unit) {
    override fun invoke(code: Int, message: String?) {
        listener.invoke(null)
    }
}

fun getLiveRoomInfoError(listener: (LiveRoomBean?) -> Unit): (Int, String?) -> Unit = LiveRoomInfoErrorListener(listener)

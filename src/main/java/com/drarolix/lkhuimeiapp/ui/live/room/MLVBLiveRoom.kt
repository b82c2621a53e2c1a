/*
 * Abstract live-room API shared by anchor and audience code. Anchors preview, create a room that
 * pushes a stream, adjust the camera and take snapshots. Audiences enter a room by play address,
 * take snapshots, and pause or resume playback. Both roles exit and send room messages.
 * sharedInstance always returns the same MLVBLiveRoomImpl, so all callers share one listener and
 * one room state.
 */
package com.drarolix.lkhuimeiapp.ui.live.room

import android.content.Context
import android.graphics.Bitmap
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 直播间：主播推流（LiteAV 推流）+ 观众拉流（LiteAV 播放）+ 房间消息（IM 直播群）
 */
abstract class MLVBLiveRoom {

    companion object {
        /** 观众端是否正在拉流（进房后、退房前） */
        @JvmStatic
        var isLive = false

        @JvmStatic
        fun sharedInstance(context: Context): MLVBLiveRoom = MLVBLiveRoomImpl.sharedInstance(context)
    }

    /**
     * In MLVBLiveRoomImpl, reading any of these three properties creates the pusher if it does not
     * exist yet.
     */
    abstract val txLivePusher: TXLivePusher?
    abstract val txLivePushConfig: TXLivePushConfig?
    abstract val beautyManager: TXBeautyManager

    abstract fun setListener(listener: IMLVBLiveRoomListener?)

    /** 房间消息里带的昵称和头像 */
    abstract fun setSelfProfile(userName: String?, avatarURL: String?)

    // ---------- 主播 ----------
    abstract fun startLocalPreview(frontCamera: Boolean, isPortrait: Boolean, view: TXCloudVideoView?)

    /**
     * The callback is answered only after the stream has begun and the IM group exists, not when
     * this call returns.
     */
    abstract fun createRoom(roomID: String?, pushURL: String?, roomInfo: String?, callback: IMLVBLiveRoomListener.CreateRoomCallback?)

    abstract fun switchCamera()

    abstract fun setZoom(distance: Int): Boolean

    abstract fun setCameraMuteImage(bitmap: Bitmap?)

    /**
     * The listener gets null when no pusher has been created yet.
     */
    abstract fun snapshotPusher(listener: (Bitmap?) -> Unit)

    // ---------- 观众 ----------
    /** params["url_pay"] 为播放地址 */
    abstract fun enterRoom(roomID: String?, params: Map<String, String>, view: TXCloudVideoView?, callback: IMLVBLiveRoomListener.EnterRoomCallback?)

    abstract fun snapshotPlayer(listener: (Bitmap?) -> Unit)

    abstract fun onPlayResume()

    abstract fun onPlayPause()

    // ---------- 通用 ----------
    abstract fun exitRoom(callback: IMLVBLiveRoomListener.ExitRoomCallback?)

    /**
     * The message reaches other members as a custom group message; the sender's own copy is
     * filtered out, so the sender shows it locally.
     */
    abstract fun sendRoomTextMsg(message: String?, callback: IMLVBLiveRoomListener.SendRoomTextMsgCallback?)

    abstract fun sendRoomCustomMsg(cmd: String?, message: String?, callback: IMLVBLiveRoomListener.SendRoomCustomMsgCallback?)
}

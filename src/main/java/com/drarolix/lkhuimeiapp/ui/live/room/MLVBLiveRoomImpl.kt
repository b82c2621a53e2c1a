/*
 * All state lives in the one instance returned by sharedInstance. Anchor flow: createRoom starts
 * the pusher and keeps the callback in pendingCreate; the push-begin event then runs onPushBegin,
 * which creates or rejoins the IM group before answering. Audience flow: enterRoom starts the
 * player first, then joins the group. Both flows end in joinRoomMessages, which adds this room to
 * the shared rooms list and registers the listeners. exitRoom undoes this and dismisses or quits
 * the group depending on isAnchor. Ids of sent messages are kept in sentMsgIDs, so isRoomMsg drops
 * their echoes.
 */
package com.drarolix.lkhuimeiapp.ui.live.room

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarolix.lkhuimeiapp.mvp.model.bean.AudienceInfo
import com.drarolix.lkhuimeiapp.utils.Logger
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 直播间实现：
 * - 主播：startLocalPreview 打开预览，createRoom 推流，推流开始后创建同名 IM 直播群（AVChatRoom）
 * - 观众：enterRoom 用 params["url_pay"] 拉流并加入直播群
 * - 房间消息都是直播群里的自定义消息 {"cmd":"CustomTextMsg"|"CustomCmdMsg","data":{userName,userAvatar,cmd,msg}}，
 *   送到房间里其它 MLVBLiveRoomImpl 的 listener（自己发的不回给自己，本地自己显示）
 */
class MLVBLiveRoomImpl(context: Context) : MLVBLiveRoom() {

    companion object {
        const val CMD_TEXT_MSG = "CustomTextMsg"
        const val CMD_CUSTOM_MSG = "CustomCmdMsg"
        const val KEY_PLAY_URL = "url_pay"

        /**
         * Holds the instance created by the first sharedInstance call.
         */
        private var instance: MLVBLiveRoomImpl? = null

        // Rooms of this process: the IM group events go to the rooms of that group.
        private val rooms = CopyOnWriteArrayList<MLVBLiveRoomImpl>()

        /**
         * A single listener for all rooms, registered from joinRoomMessages. Each event goes only
         * to rooms whose roomID equals the group id, so an exited room (roomID null, removed from
         * rooms) hears nothing.
         */
        private val groupListener = object : V2TIMGroupListener() {
            override fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
                // Example: three members entering at once give three onAudienceEnter calls to each
                // matching room.
                rooms.filter { it.roomID == groupID }.forEach { room ->
                    memberList?.forEach { room.listener?.onAudienceEnter(audienceOf(it)) }
                }
            }

            override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
                // A leave event without member info is dropped.
                member ?: return
                rooms.filter { it.roomID == groupID }.forEach { it.listener?.onAudienceExit(audienceOf(member)) }
            }

            override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
                // The anchor closed the room: the audience is told, the anchor left it already.
                rooms.filter { it.roomID == groupID && !it.isAnchor }.forEach { it.listener?.onRoomDestroy(groupID) }
            }
        }

        @JvmStatic
        fun sharedInstance(context: Context): MLVBLiveRoomImpl {
            // Only the first call's context counts, and only its application context is kept.
            return instance ?: MLVBLiveRoomImpl(context).also { instance = it }
        }

        /**
         * 按播放地址选择播放类型：rtmp:// 为 RTMP，http(s) 的 .flv / .m3u8 / .mp4 为 FLV / HLS / MP4；其它为 -1
         */
        @JvmStatic
        fun getPlayType(url: String?): Int {
            // contains is used rather than endsWith, so an http(s) address with .flv before a
            // query string still counts as FLV; an http address with none of the three suffixes
            // gives -1.
            if (url.isNullOrEmpty()) return -1
            if (url.startsWith("rtmp://")) return TXLivePlayer.PLAY_TYPE_LIVE_RTMP
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return when {
                    // Order matters: an address containing both .flv and .m3u8 is treated as FLV.
                    url.contains(".flv") -> TXLivePlayer.PLAY_TYPE_LIVE_FLV
                    url.contains(".m3u8") -> TXLivePlayer.PLAY_TYPE_VOD_HLS
                    url.contains(".mp4") -> TXLivePlayer.PLAY_TYPE_VOD_MP4
                    else -> -1
                }
            }
            return -1
        }

        /**
         * Only the userID, nickname and face URL are copied from the member.
         */
        private fun audienceOf(member: V2TIMGroupMemberInfo) = AudienceInfo().apply {
            userID = member.userID
            userName = member.nickName
            userAvatar = member.faceUrl
        }
    }

    /**
     * Application context, so the shared instance never keeps an Activity alive.
     */
    private val appContext: Context = context.applicationContext
    /**
     * Used by post() to deliver early failures on the main thread after the calling method has
     * returned.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single listener: setListener replaces the previous one, and null silences all room events.
     */
    private var listener: IMLVBLiveRoomListener? = null
    /**
     * Sent inside every room message's data; a null value is sent as "".
     */
    private var userName: String? = null
    private var userAvatar: String? = null

    private var roomID: String? = null
    /**
     * On exit, this decides whether the group is dismissed (anchor) or left (audience);
     * onGroupDismissed also uses it to skip the anchor.
     */
    private var isAnchor = false
    private var pushURL: String? = null
    // createRoom waits for the push to begin, then makes the IM group.
    private var pendingCreate: IMLVBLiveRoomListener.CreateRoomCallback? = null

    private var pusher: TXLivePusher? = null
    private var pushConfig: TXLivePushConfig? = null
    private var player: TXLivePlayer? = null

    // IM hands the sender's messages back to the sender as well; those are shown locally already.
    private val sentMsgIDs = mutableSetOf<String>()

    /**
     * The getter creates the pusher on first access, so merely reading these properties allocates
     * a TXLivePusher.
     */
    override val txLivePusher: TXLivePusher?
        get() = pusher()

    override val txLivePushConfig: TXLivePushConfig?
        get() {
            // pusher() is called for its side effect: pushConfig stays null until the pusher
            // exists.
            pusher()
            return pushConfig
        }

    override val beautyManager: TXBeautyManager
        get() = pusher().beautyManager

    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, text: String?) {
            // Drops messages of other groups and this room's own echoes; plain text messages carry
            // the sender's IM profile, with no JSON data.
            if (!isRoomMsg(msgID, groupID)) return
            listener?.onRecvRoomTextMsg(groupID, sender?.userID, sender?.nickName, sender?.faceUrl, text)
        }

        override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray?) {
            if (!isRoomMsg(msgID, groupID) || customData == null) return
            try {
                // The payload is the JSON written by sendRoomMsg; malformed JSON is logged in the
                // catch and dropped.
                val json = JSONObject(String(customData, Charsets.UTF_8))
                val data = json.optJSONObject("data") ?: JSONObject()
                // The name and avatar in the message win. The sender's IM profile is used only
                // when the key is absent, so an empty name sent as "" stays empty.
                val name = data.optString("userName", sender?.nickName ?: "")
                val avatar = data.optString("userAvatar", sender?.faceUrl ?: "")
                // The outer cmd chooses text or custom. For a custom message, data.cmd and
                // data.msg become the cmd and message arguments, and a missing data.cmd arrives as
                // "".
                when (json.optString("cmd")) {
                    CMD_TEXT_MSG -> listener?.onRecvRoomTextMsg(groupID, sender?.userID, name, avatar, data.optString("msg"))
                    CMD_CUSTOM_MSG -> listener?.onRecvRoomCustomMsg(groupID, sender?.userID, name, avatar, data.optString("cmd"), data.optString("msg"))
                    else -> Logger.d("unknown room message: " + json)
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    private val pushListener = object : ITXLivePushListener {
        override fun onPushEvent(event: Int, param: Bundle?) {
            val msg = param?.getString(TXLiveConstants.EVT_MSG)
            // Every event is passed to onDebugLog before it is handled.
            listener?.onDebugLog("push event=$event,msg=$msg")
            when {
                // The begin event completes a pending createRoom; a later begin event finds no
                // pendingCreate and does nothing.
                event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN -> onPushBegin()
                // Negative event codes are errors; positive codes other than push begin are only
                // logged.
                event < 0 -> {
                    // One error report only: to the pending createRoom, otherwise to the listener.
                    val create = pendingCreate
                    if (create != null) {
                        pendingCreate = null
                        create.onError(event, msg)
                    } else {
                        listener?.onError(event, msg, param)
                    }
                }
            }
        }

        override fun onNetStatus(status: Bundle?) {
        }
    }

    private val playListener = object : ITXLivePlayListener {
        override fun onPlayEvent(event: Int, param: Bundle?) {
            val msg = param?.getString(TXLiveConstants.EVT_MSG)
            listener?.onDebugLog("play event=$event,msg=$msg")
            when {
                // Playback begin becomes onPlayStart and stream end becomes onRoomDestroy, so
                // audiences also learn of the end from the stream itself.
                event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> listener?.onPlayStart(roomID)
                event == TXLiveConstants.PLAY_EVT_PLAY_END -> listener?.onRoomDestroy(roomID)
                event < 0 -> listener?.onError(event, msg, param)
            }
        }

        override fun onNetStatus(status: Bundle?) {
        }
    }

    override fun setListener(listener: IMLVBLiveRoomListener?) {
        this.listener = listener
    }

    override fun setSelfProfile(userName: String?, avatarURL: String?) {
        this.userName = userName
        this.userAvatar = avatarURL
    }

    // ---------- 主播 ----------

    private fun pusher(): TXLivePusher {
        // Created on first need and then reused; zoom is enabled in the config for setZoom, and
        // the push listener is attached once here.
        return pusher ?: TXLivePusher(appContext).also {
            pusher = it
            pushConfig = TXLivePushConfig().apply { setEnableZoom(true) }
            it.setConfig(pushConfig)
            it.setPushListener(pushListener)
        }
    }

    override fun startLocalPreview(frontCamera: Boolean, isPortrait: Boolean, view: TXCloudVideoView?) {
        val p = pusher()
        pushConfig?.apply {
            setFrontCamera(frontCamera)
            // Home orientation and render rotation both follow isPortrait: portrait uses HOME_DOWN
            // with portrait rendering, landscape uses HOME_RIGHT with landscape rendering.
            setHomeOrientation(if (isPortrait) TXLiveConstants.VIDEO_ANGLE_HOME_DOWN else TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT)
        }
        // The config is applied again because the setters above change only the config object.
        p.setConfig(pushConfig)
        p.setRenderRotation(if (isPortrait) TXLiveConstants.RENDER_ROTATION_PORTRAIT else TXLiveConstants.RENDER_ROTATION_LANDSCAPE)
        p.startCameraPreview(view)
    }

    override fun createRoom(roomID: String?, pushURL: String?, roomInfo: String?, callback: IMLVBLiveRoomListener.CreateRoomCallback?) {
        Logger.d("createRoom roomID=$roomID,pushURL=$pushURL,roomInfo=$roomInfo")
        // A null or empty room id fails through post, so the callback never runs inside createRoom
        // itself.
        if (roomID.isNullOrEmpty()) {
            post { callback?.onError(-1, "房间号为空") }
            return
        }
        // roomID and isAnchor are set before pushing so that onPushBegin can read them.
        this.roomID = roomID
        this.pushURL = pushURL
        isAnchor = true
        // Any non-zero return value is passed on as the error code.
        val ret = pusher().startPusher(pushURL)
        if (ret != 0) {
            // Reset so that a failed create leaves no room id for messages or exit.
            this.roomID = null
            post { callback?.onError(ret, "推流失败:$ret") }
            return
        }
        // Stored only after a successful start; the callback now waits for the begin event or a
        // negative push event.
        pendingCreate = callback
    }

    private fun onPushBegin() {
        // Cleared at once, so a second begin event cannot create the group again.
        val callback = pendingCreate ?: return
        pendingCreate = null
        val id = roomID ?: return
        // The room id serves as both the group id and the group name, with group type AVChatRoom.
        V2TIMManager.getInstance().createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, id, id, object : V2TIMValueCallback<String> {
            override fun onSuccess(groupID: String?) {
                onRoomCreated(id, callback)
            }

            override fun onError(code: Int, desc: String?) {
                // The anchor's room of an earlier broadcast is still there: go on in it.
                if (code == 10021) {
                    // Joined with an empty message; success then continues exactly as for a new
                    // group.
                    V2TIMManager.getInstance().joinGroup(id, "", object : V2TIMCallback {
                        override fun onSuccess() {
                            onRoomCreated(id, callback)
                        }

                        override fun onError(code: Int, desc: String?) {
                            callback.onError(code, desc)
                        }
                    })
                } else {
                    callback.onError(code, desc)
                }
            }
        })
    }

    private fun onRoomCreated(id: String, callback: IMLVBLiveRoomListener.CreateRoomCallback) {
        // Group events and messages are hooked up before success is reported.
        joinRoomMessages()
        // Then onGetPushStreamSuccess gets the push URL and its part before the first '?'. A push
        // address ending in ?a=1&b=2 yields the address without that query; an address without '?'
        // is passed unchanged.
        callback.onSuccess(id)
        // Play address of the stream: the push address without its signature.
        listener?.onGetPushStreamSuccess(pushURL, pushURL?.substringBefore('?'))
    }

    override fun switchCamera() {
        pusher().switchCamera()
    }

    override fun setZoom(distance: Int): Boolean {
        return pusher().setZoom(distance)
    }

    override fun setCameraMuteImage(bitmap: Bitmap?) {
        val p = pusher()
        // The pause image is stored in the config and takes effect through the setConfig call
        // below.
        pushConfig?.setPauseImg(bitmap)
        p.setConfig(pushConfig)
    }

    override fun snapshotPusher(listener: (Bitmap?) -> Unit) {
        // Reads the field rather than calling pusher(), so a snapshot request never creates a
        // pusher; with none, the listener gets null via post.
        val p = pusher
        if (p == null) {
            post { listener(null) }
            return
        }
        // The pusher's snapshot result, possibly null, is passed straight through.
        p.snapshot { listener(it) }
    }

    // ---------- 观众 ----------

    override fun enterRoom(roomID: String?, params: Map<String, String>, view: TXCloudVideoView?, callback: IMLVBLiveRoomListener.EnterRoomCallback?) {
        // A missing key gives null, which getPlayType turns into -1.
        val url = params[KEY_PLAY_URL]
        Logger.d("enterRoom roomID=$roomID,url=$url")
        if (roomID.isNullOrEmpty()) {
            post { callback?.onError(-1, "房间号为空") }
            return
        }
        this.roomID = roomID
        isAnchor = false
        // Any earlier player is stopped before the new one replaces it.
        player?.stopPlay(true)
        val p = TXLivePlayer(appContext).apply {
            setPlayerView(view)
            setPlayListener(playListener)
        }
        player = p
        val type = getPlayType(url)
        // Unknown address types never reach startPlay; -1 takes the same failure path as a
        // startPlay error.
        val ret = if (type < 0) -1 else p.startPlay(url, type)
        if (ret != 0) {
            // On failure all audience state is reset, as if no room had been entered.
            player = null
            this.roomID = null
            isLive = false
            post { callback?.onError(ret, "播放地址无效") }
            return
        }
        // isLive turns true once playback has started, before the IM join completes.
        isLive = true
        V2TIMManager.getInstance().joinGroup(roomID, "", object : V2TIMCallback {
            override fun onSuccess() {
                joinRoomMessages()
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                // 10010: no such room, the broadcast has ended.
                p.stopPlay(true)
                // State is cleared only if no newer enterRoom has replaced this player; the player
                // is stopped either way.
                if (player == p) {
                    player = null
                    isLive = false
                }
                callback?.onError(code, desc)
            }
        })
    }

    override fun snapshotPlayer(listener: (Bitmap?) -> Unit) {
        val p = player
        if (p == null) {
            post { listener(null) }
            return
        }
        p.snapshot { listener(it) }
    }

    override fun onPlayResume() {
        player?.resume()
    }

    override fun onPlayPause() {
        player?.pause()
    }

    // ---------- 通用 ----------

    private fun joinRoomMessages() {
        // The check keeps each room in the list only once, even if it joins again.
        if (!rooms.contains(this)) rooms.add(this)
        V2TIMManager.getInstance().setGroupListener(groupListener)
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
    }

    private fun isRoomMsg(msgID: String?, groupID: String?): Boolean {
        // Example: a message for group B while roomID is A is dropped; after exitRoom roomID is
        // null, so every message is dropped.
        if (groupID == null || groupID != roomID) return false
        // remove returns true only for an id this instance sent, so each echo is dropped and
        // forgotten in one step. Example: after sending m1, an incoming m1 is dropped and the set
        // becomes empty; a null id always passes.
        return !(msgID != null && sentMsgIDs.remove(msgID))
    }

    override fun exitRoom(callback: IMLVBLiveRoomListener.ExitRoomCallback?) {
        // Copied before the fields are cleared, because they choose the IM call at the end.
        val id = roomID
        val anchor = isAnchor
        Logger.d("exitRoom roomID=$id,isAnchor=$anchor")
        // Local teardown runs first and unconditionally, so the room stops getting events even if
        // the IM exit fails.
        rooms.remove(this)
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        pendingCreate = null
        roomID = null
        // Reads the field, not pusher(), so an audience exit does not create a pusher.
        pusher?.apply {
            stopPusher()
            stopCameraPreview(true)
        }
        player?.stopPlay(true)
        player = null
        isLive = false
        sentMsgIDs.clear()
        // Nothing was joined, so success is reported without an IM call.
        if (id == null) {
            post { callback?.onSuccess() }
            return
        }
        val imCallback = object : V2TIMCallback {
            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }
        }
        // The anchor dismisses the group for everyone, and audiences then get onRoomDestroy from
        // onGroupDismissed; an audience member only quits.
        if (anchor) {
            V2TIMManager.getInstance().dismissGroup(id, imCallback)
        } else {
            V2TIMManager.getInstance().quitGroup(id, imCallback)
        }
    }

    override fun sendRoomTextMsg(message: String?, callback: IMLVBLiveRoomListener.SendRoomTextMsgCallback?) {
        // Text messages also go out as custom messages, with type CMD_TEXT_MSG and no inner cmd.
        sendRoomMsg(CMD_TEXT_MSG, null, message, { callback?.onSuccess() }, { code, desc -> callback?.onError(code, desc) })
    }

    override fun sendRoomCustomMsg(cmd: String?, message: String?, callback: IMLVBLiveRoomListener.SendRoomCustomMsgCallback?) {
        sendRoomMsg(CMD_CUSTOM_MSG, cmd, message, { callback?.onSuccess() }, { code, desc -> callback?.onError(code, desc) })
    }

    private fun sendRoomMsg(type: String, cmd: String?, message: String?, success: () -> Unit, error: (Int, String?) -> Unit) {
        val id = roomID
        // Without a room, the error is posted and nothing is sent.
        if (id == null) {
            post { error(-1, "未进入直播间") }
            return
        }
        val data = JSONObject()
            .put("userName", userName ?: "")
            .put("userAvatar", userAvatar ?: "")
            .put("msg", message ?: "")
        // The inner cmd is present only for custom commands; receivers read a missing one as "".
        if (cmd != null) data.put("cmd", cmd)
        val body = JSONObject().put("cmd", type).put("data", data).toString()
        // Sent at low priority; the payload is UTF-8 JSON, matching the decoding in msgListener.
        val msgID = V2TIMManager.getInstance().sendGroupCustomMessage(
            body.toByteArray(Charsets.UTF_8), id, V2TIMMessage.V2TIM_PRIORITY_LOW,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage?) {
                    success()
                }

                override fun onError(code: Int, desc: String?) {
                    error(code, desc)
                }
            })
        // The returned id is remembered so that isRoomMsg drops the copy of this message that IM
        // delivers back to the sender.
        msgID?.let { sentMsgIDs.add(it) }
    }

    private fun post(run: () -> Unit) {
        // Defers to the main looper, so these error and success callbacks never run inside the
        // method that posted them.
        mainHandler.post(run)
    }
}

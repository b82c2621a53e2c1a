/*
 * Callbacks of the live room: errors and debug logs, anchor and audience presence, link and PK
 * requests, room messages, and stream start and end. It also holds one-shot callback interfaces
 * for create, enter, exit and the two message sends. MLVBLiveRoomImpl fires onError, onDebugLog,
 * onRoomDestroy, onAudienceEnter and onAudienceExit, the two message callbacks,
 * onGetPushStreamSuccess and onPlayStart.
 */
package com.drarolix.lkhuimeiapp.ui.live.room;

import android.os.Bundle;

import com.drarolix.lkhuimeiapp.mvp.model.bean.AnchorInfo;
import com.drarolix.lkhuimeiapp.mvp.model.bean.AudienceInfo;

/**
 * 直播间（MLVBLiveRoom）事件回调，回调都在主线程
 */
public interface IMLVBLiveRoomListener {

    /** 错误回调，如推流 / 拉流断开、打开摄像头失败 */
    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    /**
     * MLVBLiveRoomImpl sends one line per pusher or player event here, in the form "push
     * event=…,msg=…" or "play event=…,msg=…".
     */
    void onDebugLog(String log);

    /** 房间被销毁（主播结束直播） */
    void onRoomDestroy(String roomID);

    void onAnchorEnter(AnchorInfo anchorInfo);

    void onAnchorExit(AnchorInfo anchorInfo);

    /**
     * In MLVBLiveRoomImpl this fires once per member entering the room's IM group, with the
     * member's userID, nickname and face URL copied into AudienceInfo.
     */
    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

    void onKickoutJoinAnchor();

    void onRequestRoomPK(AnchorInfo anchorInfo);

    void onQuitRoomPK(AnchorInfo anchorInfo);

    /** 收到房间文本消息 */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /** 收到房间自定义消息（命令） */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    /** 主播推流成功 */
    void onGetPushStreamSuccess(String pusherURL, String playURL);

    /** 观众端开始播放（收到第一帧） */
    void onPlayStart(String roomID);

    /**
     * In MLVBLiveRoomImpl, errCode -1 marks a check that failed before any SDK call, such as an
     * empty room id; other codes come from the pusher or the IM SDK.
     */
    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        /**
         * The roomID passed back is the id given to createRoom, which is also the IM group id.
         */
        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomTextMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}

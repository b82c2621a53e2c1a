/*
 * Logs each room system custom message send result with the same text as the plain custom-message
 * callback, so the log cannot tell the two apart.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.utils.Logger

class SendRoomSystemCustomCommandCallback : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
    override fun onError(errCode: Int, errInfo: String?) {
        Logger.d("sendRoomCustomMsg error errCode=" + errCode + ",errInfo=" + errInfo)
    }

    override fun onSuccess() {
        Logger.d("sendRoomCustomMsg success:")
    }
}

/*
 * Logs the result of sending a room custom message, with the error code and info on failure; it
 * does nothing else.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.utils.Logger

class SendRoomCustomCommandCallback : IMLVBLiveRoomListener.SendRoomCustomMsgCallback {
    override fun onError(errCode: Int, errInfo: String?) {
        Logger.d("sendRoomCustomMsg error errCode=" + errCode + ",errInfo=" + errInfo)
    }

    override fun onSuccess() {
        Logger.d("sendRoomCustomMsg success:")
    }
}

/*
 * Logs the outcome of leaving the live room, a debug line on success and an error line with
 * errInfo on failure, where errCode is not logged.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.ui.live.room.IMLVBLiveRoomListener
import com.drarolix.lkhuimeiapp.utils.Logger

class StopPlayExitCallback : IMLVBLiveRoomListener.ExitRoomCallback {
    override fun onSuccess() {
        Logger.d("exit room success ")
    }

    override fun onError(errCode: Int, errInfo: String?) {
        Logger.e("exit room error : $errInfo")
    }
}

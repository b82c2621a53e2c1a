/*
 * Room-info callback that ignores the delivered bean and opens a red-packet dialog chosen by the
 * fragment's anchor check.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

private class AnchorOrRedPackListener(private val fragment: BaseTLiveFragment) : (LiveRoomBean?) -> Unit {
    override fun invoke(bean: LiveRoomBean?) {
        // Anchors return early, so only other users reach the available-packets dialog.
        if (fragment.isAnchor()) {
            fragment.showLiveRedpackageReceivedListDialog()
            return
        }
        fragment.showRedPackAvailableDialog()
    }

}

fun redPackRoomInfoCallback(fragment: BaseTLiveFragment): (LiveRoomBean?) -> Unit = AnchorOrRedPackListener(fragment)

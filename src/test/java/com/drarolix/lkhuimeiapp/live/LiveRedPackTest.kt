/*
 * Robolectric tests cover a room's red packet after entering rooms 3601 and 3602. A grab followed
 * by a share is checked against the redlogs table and the share count, and a spent packet against
 * the received-list dialog's title and rows.
 */
package com.drarolix.lkhuimeiapp.live

import android.view.View
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.live.LiveRedpackageReceivedListDialog
import org.junit.Assert.assertEquals
import org.junit.Test

/** A room's red packet after the grab: invite friends (share the room), see who got it. Rooms 3601/3602 are seed rows of this class only. */
class LiveRedPackTest : LiveRoomSupport() {

    /**
     * Reads the lives row fresh from the server; first throws if no row has that room ID.
     */
    private fun live(roomId: String) = server.table("lives").map { it.asJsonObject }.first { it["room_id"].asString == roomId }

    @Test
    fun afterGrabInviteFriendsSharesTheRoom() {
        val frg = enterRoom("3601", "三六红包专场")
        frg.view!!.findViewById<View>(R.id.btn_red_pack).performClick()
        idle()
        val packet = frg.redPackAvailableDialog!!
        val button = packet.findViewById<TextView>(R.id.btn_confirm)
        button.performClick()
        idle()
        // The seeded packet in room 3601 has ID 3601, so one redlogs row for user 1 proves a
        // single grab.
        assertEquals(1, server.table("redlogs").map { it.asJsonObject }
            .count { it["user_id"].asString == "1" && it["redpackage_id"].asString == "3601" })
        // once got, the same button invites friends: the room is shared
        assertEquals("邀请好友", button.text.toString())
        button.performClick()
        idle()
        shareToQq()
        // An expected count of 1 after one share needs the seed row to start at 0.
        assertEquals(1, live("3601")["fxcs"].asInt)
    }

    @Test
    fun spentRedPacketListsWhoGotIt() {
        val frg = enterRoom("3602", "三六红包抢完")
        frg.view!!.findViewById<View>(R.id.btn_red_pack).performClick()
        idle()
        val packet = frg.redPackAvailableDialog!!
        assertEquals("红包派完了", packet.findViewById<TextView>(R.id.tv_title).text.toString())
        packet.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The list dialog is a child fragment of the room fragment; last takes the newest one.
        val received = frg.childFragmentManager.fragments.filterIsInstance<LiveRedpackageReceivedListDialog>().last()
        val list = received.dialog!!.window!!.decorView
        // The title spans two lines: the header, then the total number of packets and the number
        // taken.
        assertEquals("领取情况\n 共2个红包已被领取2个", list.findViewById<TextView>(R.id.tv_title).text.toString())
        // The list must contain exactly these two nicknames in this order.
        assertEquals(listOf("砚友甲", "砚友乙"), received.mAdapter!!.data.map { it.user_nickname })
        assertEquals("30元", rowWith(list, "砚友甲").findViewById<TextView>(R.id.tv_money).text.toString())
    }
}

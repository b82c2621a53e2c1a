package com.drarolix.lkhuimeiapp.live

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A viewer in room 81 of shop 81 (砚台坊): chat, quick messages, swiping to the next room. */
class LiveViewerTest : LiveRoomSupport() {

    private fun send(frg: TLiveDetailsFragment, act: (View) -> Unit) {
        frg.view!!.findViewById<View>(R.id.btn_msg).performClick()
        idle()
        act(frg.inputTextMsgDialog.window!!.decorView)
        idle()
    }

    @Test
    fun sendChatMessage() {
        val frg = enterRoom()
        send(frg) { input ->
            find(input, EditText::class.java)!!.setText("端砚几时开拍")
            findText(input, "发送")!!.performClick()
        }
        assertTrue(groupMessages().any { it.contains("端砚几时开拍") })
        assertTrue(frg.msgAdapter.data.any { it.message == "端砚几时开拍" })
    }

    @Test
    fun sendQuickMessage() {
        val frg = enterRoom()
        send(frg) { input -> findText(input, "这件怎么卖")!!.performClick() }
        assertTrue(groupMessages().any { it.contains("这件怎么卖") })
        assertTrue(frg.msgAdapter.data.any { it.message == "这件怎么卖" })
    }

    @Test
    fun swipeUpToNextRoom() {
        val first = enterRoom()
        assertEquals("81", room.cRoomID)
        val pager = find(room.window.decorView, ViewPager::class.java)!!
        pager.setCurrentItem(pager.currentItem + 1, false)
        idle(40)
        assertNotEquals("81", room.cRoomID)
        assertNotEquals(first, room.detailsFragment)
    }
}

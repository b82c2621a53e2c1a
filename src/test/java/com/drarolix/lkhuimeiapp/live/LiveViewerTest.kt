package com.drarolix.lkhuimeiapp.live

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A viewer in room 81 of shop 81 (砚台坊): chat, quick messages, swiping to the next room. */
class LiveViewerTest : AppTest() {

    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    private lateinit var room: TLiveDetailsActivity

    private fun enterRoom(): TLiveDetailsFragment {
        val main = next(login(), MainActivity::class.java)
        V2TIMManager.getInstance().createGroup("AVChatRoom", "81", "砚台坊端砚专场", null)
        TLiveDetailsActivity.start(main, null, null, "81")
        room = next(main, TLiveDetailsActivity::class.java).also { idle(40) }
        return room.detailsFragment!!
    }

    /** The bodies of the room group's messages, as the IM server holds them. */
    private fun groupMessages(): List<String> {
        var out = listOf<String>()
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("81", 50, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) {
                    out = t.map { it.customElem?.data?.let { d -> String(d) } ?: it.textElem?.text ?: "" }
                }
                override fun onError(code: Int, desc: String?) {}
            })
        idle()
        return out
    }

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

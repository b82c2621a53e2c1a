package com.drarolix.lkhuimeiapp.live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.drarolix.lkhuimeiapp.ui.live.adapter.LiveAdapter
import org.junit.Assert.assertTrue
import com.drarolix.lkhuimeiapp.ui.live.LiveEndFragment
import org.junit.Test
import com.tencent.imsdk.v2.V2TIMManager

/** Viewer side of the live area: the live tab's lists and a room, as a logged-in buyer. */
class LiveRoomTest : AppTest() {

    /** The first view under root whose text is the given one. */
    private fun findText(root: View, text: String, part: Boolean = false): TextView? {
        if (root is TextView && (root.text.toString() == text || part && root.text.contains(text))) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text, part)?.let { return it }
        return null
    }

    private fun row(table: String, key: String, value: String) =
        server.table(table).map { it.asJsonObject }.first { it[key]?.asString == value }

    private fun liveTab(): MainActivity {
        val main = next(login(), MainActivity::class.java)
        main.findViewById<ViewGroup>(R.id.ll_tab).getChildAt(2).performClick()
        idle()
        return main
    }

    /**
     * Opens room 1 (墨香阁) from its card on the live tab. The host's side is not run (pushing needs a
     * LiteAV licence), so its room group is made here as its createRoom would.
     */
    private fun enterRoom(hostOn: Boolean = true): TLiveDetailsActivity {
        val main = liveTab()
        if (hostOn) V2TIMManager.getInstance().createGroup("AVChatRoom", "1", "墨香阁书画专场", null)
        var card: View = findText(main.window.decorView, "墨香阁书画专场")!!
        while (card.parent !is androidx.recyclerview.widget.RecyclerView) card = card.parent as View
        card.performClick()
        return next(main, TLiveDetailsActivity::class.java).also { idle(40) }
    }

    @Test
    fun browseLiveTabs() {
        val main = liveTab()
        val root = main.window.decorView
        assertNotNull(findText(root, "墨香阁书画专场"))
        // tapping 即将直播 highlights it and lists only the rooms still to come
        val wait = findText(root, "即将直播")!!
        var page: View = wait
        while (page !is androidx.recyclerview.widget.RecyclerView) page = page.parent as View
        val list = page as androidx.recyclerview.widget.RecyclerView
        fun rooms() = (list.adapter as LiveAdapter).data.map { it.room_name }
        assertTrue("砚台坊端砚专场" in rooms())
        wait.performClick()
        idle()
        assertEquals(androidx.core.content.ContextCompat.getColor(main, R.color.colorPrimary), wait.currentTextColor)
        assertTrue("墨香阁书画专场" in rooms() && "砚台坊端砚专场" !in rooms())
        screenshot(main, "live_1_list")
        // class tab 瓷器 lists only that class's room
        findText(root, "瓷器")!!.performClick()
        idle()
        assertNotNull(findText(root, "青瓷轩龙泉专场"))
    }

    @Test
    fun watchRoomCountsViewerAndShowsNotice() {
        val viewers = row("lives", "room_id", "1")["zxrs"].asInt
        val room = enterRoom()
        val frg = room.detailsFragment!!
        screenshot(room, "live_2_room")
        assertEquals("1", frg.getRoomId())
        assertEquals(viewers + 1, row("lives", "room_id", "1")["zxrs"].asInt)
        assertNotNull(findText(frg.view!!, "今晚八点开拍"))
    }

    @Test
    fun roomWithoutHostShowsLiveEnded() {
        val room = enterRoom(hostOn = false)
        idle()
        assertTrue(room.detailsFragment!!.isLiveEnd)
        assertTrue(room.supportFragmentManager.fragments.any { it is LiveEndFragment })
    }
}

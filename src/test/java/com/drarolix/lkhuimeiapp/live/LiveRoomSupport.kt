/*
 * Holds the shared steps of the live-room tests. They log in, open a running room by id and wait
 * for its details fragment, find views by text or type, publish from the setting screen, share,
 * and read the room group's messages. enterRoom stores the opened activity in room, and
 * assertOpened reads that field, so enterRoom must run first in each test. Each step drives the UI
 * and then idles the main looper, so the asserts that follow see the results of the requests the
 * clicks made.
 */
package com.drarolix.lkhuimeiapp.live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.AppTest
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveSettingActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveBroadcastActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Base of the live tests that open a running room by its id, as the goods page's live button opens it. */
abstract class LiveRoomSupport : AppTest() {

    /**
     * Set by enterRoom; reading it earlier throws, since it is lateinit.
     */
    lateinit var room: TLiveDetailsActivity

    /**
     * Searches depth-first from root for the first TextView whose whole text equals text. A
     * child's match returns at once, so the earliest in child order wins, and null means no view
     * in the tree has that text.
     */
    fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Walks the tree the same way as findText but matches by class. The root itself wins if it is
     * an instance, so searching for a type under a view of that type returns the root.
     */
    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The row of a list that shows this text. */
    fun rowWith(root: View, text: String): View {
        // Climbs parents from the matching text to the direct child of a RecyclerView. It throws
        // if the text is absent, and for a text outside any list it climbs until a parent is not a
        // View and the cast fails.
        var row: View = findText(root, text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * The buyer opens room 81 of shop 81 (砚台坊) or another running room. The host's side is not run
     * (pushing needs a LiteAV licence), so its room group is made here as its createRoom makes it.
     */
    fun enterRoom(roomId: String = "81", name: String = "砚台坊端砚专场"): TLiveDetailsFragment {
        val main = next(login(), MainActivity::class.java)
        // Creates the group with the room id as its group id, so the room finds its group and does
        // not show as ended.
        V2TIMManager.getInstance().createGroup("AVChatRoom", roomId, name, null)
        TLiveDetailsActivity.start(main, null, null, roomId)
        room = next(main, TLiveDetailsActivity::class.java)
        // Polls up to 200 times, one idle step each, until the details fragment exists; a fragment
        // still null after that fails below with a null-pointer error.
        repeat(200) { if (room.detailsFragment == null) idle(1) }   // a loaded machine answers late
        // Further idling lets the room's requests finish before the room is checked as not ended.
        idle(40)
        assertFalse(room.detailsFragment!!.isLiveEnd)
        return room.detailsFragment!!
    }

    /** On the live setting screen, ticks the live agreement and 开始直播: the host's own screen opens. */
    fun publish(setting: LiveSettingActivity): TLiveBroadcastActivity {
        setting.findViewById<View>(R.id.btn_agreement_check).performClick()
        setting.findViewById<View>(R.id.mBtnPublish).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Idles once more after the host screen is taken, so its startup requests settle before
        // the caller uses it.
        return next(setting, TLiveBroadcastActivity::class.java).also { idle() }
    }

    /** In the share dialog just opened, shares to QQ (the share stand-in told to succeed). */
    fun shareToQq() {
        // Takes the most recent ShareDialog, since earlier ones may still be in the shown list.
        val share = ShadowDialog.getShownDialogs().filterIsInstance<ShareDialog>().last()
        assertTrue(share.isShowing)
        // ShareAction reports success only for this one click; the finally block turns it back
        // off, so the setting does not carry into later shares or tests.
        ShareAction.setShareResult(true)
        try {
            var item: View = findText(share.window!!.decorView, "QQ好友")!!
            // The label itself may have no click handler, so this climbs to the nearest ancestor
            // that has one.
            while (!item.hasOnClickListeners()) item = item.parent as View
            item.performClick()
            idle()
        } finally {
            ShareAction.setShareResult(false)
        }
    }

    /** The bodies of the room group's messages, as the IM server holds them. */
    fun groupMessages(roomId: String = "81"): List<String> {
        // Filled by the callback; it stays empty if the history request fails, since onError does
        // nothing.
        var out = listOf<String>()
        // Asks for up to 50 messages of the group, with no start message given.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(roomId, 50, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(t: List<V2TIMMessage>) {
                    // A custom message's bytes are read as a string in the platform charset, a
                    // text message gives its text, and any other kind becomes an empty string.
                    out = t.map { it.customElem?.data?.let { d -> String(d) } ?: it.textElem?.text ?: "" }
                }
                override fun onError(code: Int, desc: String?) {}
            })
        // The result is returned only after idling, which gives the callback its turn to set out.
        idle()
        return out
    }

    /** The room started a screen of this type. */
    fun assertOpened(type: Class<*>) = assertEquals(type.name, shadowOf(room).nextStartedActivity.component!!.className)
}

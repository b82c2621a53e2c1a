/*
 * Drives one viewer's room and one host through the UI and checks the effects against the fake
 * server's tables, toasts, started intents and IM group messages. enterRoom from LiveRoomSupport
 * opens room 81 and leaves the activity in `room`. Each step clicks a view and then calls idle()
 * before asserting, so that posted work and server replies have run. live81 reads the lives row
 * again on every call, so counters such as fxcs are compared against their value just before the
 * action. That keeps the checks valid whatever other classes have already added to the same row.
 */
package com.drarolix.lkhuimeiapp.live

import android.Manifest
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.live.FloatWindowManage
import com.drarolix.lkhuimeiapp.ui.live.LiveSettingActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.view.dialog.ShopDialog
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.yhao.floatwindow.FloatWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import org.junit.Assert.assertNotEquals

/** More of a running room (room 81 of shop 81, 砚台坊): share, shop card, floating player, a viewer's chat, quick messages and swiping to the next room and back; and the host going live. */
class LiveMoreTest : LiveRoomSupport() {

    /**
     * Throws if no lives row has room_id "81". The swipe test renames that row for a moment, so it
     * reads the row before renaming it.
     */
    private fun live81() = server.table("lives").map { it.asJsonObject }.first { it["room_id"].asString == "81" }

    /**
     * The merchant of shop 3900 (九畹斋, whose room is live already, so the rooms other classes list keep
     * their state) sets up room 3900 (LiveSettingActivity, as the workbench's live privilege opens it)
     * and goes live: no LiteAV licence is set, so the pusher refuses and the host screen shows the error
     * whose 确定 closes it.
     */
    @Test
    fun hostGoLiveIsRefusedWithoutLicence() {
        // Granting these permissions up front keeps runtime permission prompts out of the way, so
        // the flow gets as far as the pusher.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // next returns the MainActivity that login started.
        val main = next(login("13800003900"), MainActivity::class.java)
        LiveSettingActivity.start(main)
        // The idle lets the setting screen load the shop's room data before its form is read.
        val setting = next(main, LiveSettingActivity::class.java).also { idle() }
        // The room name is prefilled from the stored room, not typed by the test.
        assertEquals("九畹斋歙砚专场", setting.findViewById<EditText>(R.id.et_name).text.toString())
        // publish presses go-live on the setting screen and returns the host screen it opens.
        val host = publish(setting)
        val error = host.mFragment!!.mErrDlgFragment
        assertTrue(error.isAdded)
        // The error text reaches the dialog fragment as its "errorMsg" argument; -5 is the
        // pusher's refusal code carried into that text.
        assertEquals("创建直播房间失败,Error:推流失败:-5", error.requireArguments().getString("errorMsg"))
        (error.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button only posts the close, so idle is needed before isFinishing turns
        // true.
        idle()
        assertTrue(host.isFinishing)
    }

    @Test
    fun shareRoomToQqCountsShare() {
        val frg = enterRoom()
        // Taken before the click, so the test expects exactly one more share than the row already
        // had.
        val before = live81()["fxcs"].asInt
        frg.view!!.findViewById<View>(R.id.btn_share).performClick()
        idle()
        // shareToQq finishes the share sheet; the share count is expected to change only once that
        // share has been handled.
        shareToQq()
        assertEquals(before + 1, live81()["fxcs"].asInt)
    }

    @Test
    fun shopCardFollowChatAndGoToShop() {
        val frg = enterRoom()
        frg.view!!.findViewById<View>(R.id.layout_user).performClick()
        idle()
        // Another dialog, such as a loading one, may have been shown after the card, so the last
        // ShopDialog is used rather than the latest dialog.
        val card = ShadowDialog.getShownDialogs().filterIsInstance<ShopDialog>().last().window!!.decorView
        assertTrue(findText(card, "砚台坊") != null)
        card.findViewById<View>(R.id.tv_follow).performClick()
        idle()
        // Exactly one follows row must exist: a duplicate follow would make the count 2 and fail.
        assertEquals(1, server.table("follows").map { it.asJsonObject }.count { it["user_id"]?.asString == "1" && it["shop_id"]?.asString == "81" })
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        card.findViewById<View>(R.id.tv_chat).performClick()
        idle()
        // nextStartedActivity removes the intent from the queue, so the read at the shop step sees
        // the shop intent and not this chat intent.
        val chat = shadowOf(room).nextStartedActivity
        assertEquals(P2PMessageActivity::class.java.name, chat.component!!.className)
        // The chat account is "shop_" followed by the shop id 81.
        assertEquals("shop_81", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        card.findViewById<View>(R.id.tv_shop).performClick()
        idle()
        val shop = shadowOf(room).nextStartedActivity
        assertEquals(ShopDetailsActivity::class.java.name, shop.component!!.className)
        // The default 0 makes a missing extra fail the check instead of throwing.
        assertEquals(81, shop.getIntExtra(com.drarolix.lkhuimeiapp.Constants.BUNDLE_ID, 0))
    }

    /** The player's snapshot (a blank 540×960 frame from the stand-in) shows in the snapshot dialog; a viewer can't shelve it. */
    @Test
    fun screenshotShowsThePlayersFrame() {
        val frg = enterRoom()
        frg.view!!.findViewById<View>(R.id.btn_screenshot).performClick()
        idle()
        // snapshotDialog is only set once the screenshot click has been handled.
        val shot = frg.snapshotDialog!!
        assertTrue(shot.isShowing)
        val root = shot.window!!.decorView
        val picture = find(root, ImageView::class.java)!!
        // The 540 width matches the player's 540×960 frame, which shows the dialog holds that
        // frame rather than an empty image.
        assertEquals(540, (picture.drawable as BitmapDrawable).bitmap.width)
        // The shelve action stays in the layout but is GONE for a viewer.
        assertEquals(View.GONE, findText(root, "上架商品")!!.visibility)
    }

    @Test
    fun backMinimizesToFloatingPlayerAndTapReturns() {
        // With overlay permission reported as granted, back minimises the room into the floating
        // player.
        ShadowSettings.setCanDrawOverlays(true)
        enterRoom()
        room.onBackPressed()
        idle()
        assertTrue(room.isFinishing)
        assertTrue(FloatWindowManage.isShowFloat())
        FloatWindow.get().view.findViewById<View>(R.id.float_btn_full_screen).performClick()
        idle()
        // The full-screen tap restarts the room from the application context, so the application's
        // shadow holds the intent.
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TLiveDetailsActivity::class.java.name, back.component!!.className)
        assertEquals("81", back.getStringExtra("roomId"))
        // Returning to full screen hides the floating window again.
        assertFalse(FloatWindowManage.isShowFloat())
    }


    /**
     * Opens the input dialog, runs act on its root view and idles again, so the send has finished
     * before the caller asserts.
     */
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
        // The message must both reach the room's IM group and show in the fragment's own message
        // list.
        assertTrue(groupMessages().any { it.contains("端砚几时开拍") })
        assertTrue(frg.msgAdapter.data.any { it.message == "端砚几时开拍" })
    }

    @Test
    fun sendQuickMessage() {
        val frg = enterRoom()
        // A quick phrase is sent by tapping it, with no typing and no 发送.
        send(frg) { input -> findText(input, "这件怎么卖")!!.performClick() }
        assertTrue(groupMessages().any { it.contains("这件怎么卖") })
        assertTrue(frg.msgAdapter.data.any { it.message == "这件怎么卖" })
    }

    @Test
    fun swipeUpToNextRoomAndBack() {
        val first = enterRoom()
        assertEquals("81", room.cRoomID)
        val pager = find(room.window.decorView, ViewPager::class.java)!!
        // smoothScroll is false so the page changes at once; idle(40) then lets the neighbour-room
        // lookup and the fragment swap run.
        pager.setCurrentItem(pager.currentItem + 1, false)
        idle(40)
        assertNotEquals("81", room.cRoomID)
        // Moving to the next room builds a new details fragment instead of reusing the first one.
        assertNotEquals(first, room.detailsFragment)
        // swiping back down returns to the room before
        pager.setCurrentItem(pager.currentItem - 1, false)
        idle(40)
        assertEquals("81", room.cRoomID)
    }

    @Test
    fun swipeWhenNoRoomAnswersShowsTheRoomAgain() {
        enterRoom()
        // the room closed just after it opened: the neighbour lookup finds no room at all
        room.liveRoomUpDownBean = null
        val row = live81()
        row.addProperty("room_id", "81-closed")
        try {
            val pager = find(room.window.decorView, ViewPager::class.java)!!
            pager.setCurrentItem(pager.currentItem + 1, false)
            idle(40)
        } finally {
            // Restored in finally, so the row keeps its id for later tests even if the swipe
            // throws.
            row.addProperty("room_id", "81")
        }
        // When no room answers, the activity stays on room 81 with its fragment still attached.
        assertEquals("81", room.cRoomID)
        assertTrue(room.detailsFragment!!.isAdded)
    }
}

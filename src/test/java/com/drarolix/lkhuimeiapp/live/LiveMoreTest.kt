package com.drarolix.lkhuimeiapp.live

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.live.FloatWindowManage
import com.drarolix.lkhuimeiapp.ui.live.LiveSettingActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveBroadcastActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveDetailsActivity
import com.drarolix.lkhuimeiapp.ui.live.fragment.TLiveDetailsFragment
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShopDialog
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.umeng.socialize.ShareAction
import com.yhao.floatwindow.FloatWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

/** More of a running room (room 81 of shop 81, 砚台坊): share, shop card, floating player; and the host going live. */
class LiveMoreTest : AppTest() {

    private fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun live81() = server.table("lives").map { it.asJsonObject }.first { it["room_id"].asString == "81" }

    private lateinit var room: TLiveDetailsActivity

    private fun enterRoom(): TLiveDetailsFragment {
        val main = next(login(), MainActivity::class.java)
        V2TIMManager.getInstance().createGroup("AVChatRoom", "81", "砚台坊端砚专场", null)
        TLiveDetailsActivity.start(main, null, null, "81")
        room = next(main, TLiveDetailsActivity::class.java).also { idle(40) }
        return room.detailsFragment!!
    }

    /**
     * The merchant of shop 1 sets up room 1 (LiveSettingActivity, as the workbench's live privilege
     * opens it) and goes live: no LiteAV licence is set, so the pusher refuses and the host screen
     * shows the error whose 确定 closes it.
     */
    @Test
    fun hostGoLiveIsRefusedWithoutLicence() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = next(login("13800000002"), MainActivity::class.java)
        LiveSettingActivity.start(main)
        val setting = next(main, LiveSettingActivity::class.java).also { idle() }
        assertEquals("墨香阁书画专场", setting.findViewById<EditText>(R.id.et_name).text.toString())
        setting.findViewById<View>(R.id.btn_agreement_check).performClick()
        setting.findViewById<View>(R.id.mBtnPublish).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val host = next(setting, TLiveBroadcastActivity::class.java).also { idle() }
        val error = host.mFragment!!.mErrDlgFragment
        assertTrue(error.isAdded)
        assertEquals("创建直播房间失败,Error:推流失败:-5", error.requireArguments().getString("errorMsg"))
        (error.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(host.isFinishing)
    }

    @Test
    fun shareRoomToQqCountsShare() {
        val frg = enterRoom()
        val before = live81()["fxcs"].asInt
        frg.view!!.findViewById<View>(R.id.btn_share).performClick()
        idle()
        val share = ShadowDialog.getShownDialogs().filterIsInstance<ShareDialog>().last()
        assertTrue(share.isShowing)
        ShareAction.setShareResult(true)
        try {
            var item: View = findText(share.window!!.decorView, "QQ好友")!!
            while (!item.hasOnClickListeners()) item = item.parent as View
            item.performClick()
            idle()
        } finally {
            ShareAction.setShareResult(false)
        }
        assertEquals(before + 1, live81()["fxcs"].asInt)
    }

    @Test
    fun shopCardChatAndGoToShop() {
        val frg = enterRoom()
        frg.view!!.findViewById<View>(R.id.layout_user).performClick()
        idle()
        val card = ShadowDialog.getShownDialogs().filterIsInstance<ShopDialog>().last().window!!.decorView
        card.findViewById<View>(R.id.tv_chat).performClick()
        idle()
        val chat = shadowOf(room).nextStartedActivity
        assertEquals(P2PMessageActivity::class.java.name, chat.component!!.className)
        assertEquals("shop_81", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        card.findViewById<View>(R.id.tv_shop).performClick()
        idle()
        val shop = shadowOf(room).nextStartedActivity
        assertEquals(ShopDetailsActivity::class.java.name, shop.component!!.className)
        assertEquals(81, shop.getIntExtra(com.drarolix.lkhuimeiapp.Constants.BUNDLE_ID, 0))
    }

    @Test
    fun backMinimizesToFloatingPlayerAndTapReturns() {
        ShadowSettings.setCanDrawOverlays(true)
        enterRoom()
        room.onBackPressed()
        idle()
        assertTrue(room.isFinishing)
        assertTrue(FloatWindowManage.isShowFloat())
        FloatWindow.get().view.findViewById<View>(R.id.float_btn_full_screen).performClick()
        idle()
        val back = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TLiveDetailsActivity::class.java.name, back.component!!.className)
        assertEquals("81", back.getStringExtra("roomId"))
        assertFalse(FloatWindowManage.isShowFloat())
    }
}

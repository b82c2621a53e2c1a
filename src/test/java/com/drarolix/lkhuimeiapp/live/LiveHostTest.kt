package com.drarolix.lkhuimeiapp.live

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveAnchorMoreDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveAnchorSendTipDialog
import com.drarolix.lkhuimeiapp.ui.live.TLivePlayHelpActivity
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountManageActivity
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The merchant's side of live, from the workbench's 直播 menu (icon 206): shop 3604 applies to open
 * live; shop 3600's sub-account 三六导播 assists the shop's room 3600 (seed rows of this class only).
 */
class LiveHostTest : LiveRoomSupport() {

    /** As SplashActivity does when merchant mode was left on. */
    private fun workbench(phone: String): BusinessMainActivity {
        login(phone)
        AppData.setBusinessMainPage(true)
        return Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get().also { idle() }
    }

    /** Lays the list out tall enough that all its rows get views. */
    private fun layOut(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 360, 3000)
    }

    private fun <T : Activity> openMenu(biz: BusinessMainActivity, iconId: Int, type: Class<T>): T {
        val rv = biz.findViewById<RecyclerView>(R.id.mRecyclerView_extension)
        layOut(rv)
        val i = (rv.adapter as BaseAdapter<*>).data.indexOfFirst { (it as BeanMenu).icon_id == iconId }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        return next(biz, type)
    }

    private fun extLog(shopId: String) = server.table("extlogs").map { it.asJsonObject }
        .single { it["shop_id"].asString == shopId && it["extension_type"].asString == "1" }

    @Test
    fun applyToOpenLive() {
        val screen = openMenu(workbench("13800003604"), 206, GoodsExtensionActivity::class.java)
        val confirm = screen.findViewById<TextView>(R.id.btn_confirm)
        confirm.performClick()
        idle()
        assertEquals("2", extLog("3604")["applyZt"].asString)
        assertEquals("审核中", confirm.text.toString())
        assertFalse(confirm.isEnabled)
    }

    /** The assistant plays the room (no pushing, so no LiteAV licence is asked) and sends the host's tip. */
    @Test
    fun subAccountAssistantWatchesRoomAndSendsTip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val biz = workbench("13800003600")
        // the host's room group, as its createRoom makes it
        V2TIMManager.getInstance().createGroup("AVChatRoom", "3600", "三六堂导播专场", null)
        biz.findViewById<View>(R.id.btn_setting).performClick()
        val setting = next(biz, BusinessSettingActivity::class.java)
        setting.findViewById<View>(R.id.layout_sub_account).performClick()
        val subs = next(setting, SubAccountManageActivity::class.java)
        val list = subs.findViewById<RecyclerView>(R.id.mRecyclerView)
        layOut(list)
        rowWith(list, "三六导播").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val subBiz = next(subs, BusinessMainActivity::class.java)
        assertTrue(AppData.isSub())

        val screen = openMenu(subBiz, 206, GoodsExtensionActivity::class.java)
        val confirm = screen.findViewById<TextView>(R.id.btn_confirm)
        assertEquals("开始直播", confirm.text.toString())
        confirm.performClick()
        val help = next(screen, TLivePlayHelpActivity::class.java).also { idle(40) }
        val frg = help.mFragment!!
        assertEquals("3600", frg.roomId)
        assertFalse(frg.isLiveEnd)
        assertEquals(1, server.table("lives").map { it.asJsonObject }.first { it["room_id"].asString == "3600" }["zxrs"].asInt)

        frg.view!!.findViewById<View>(R.id.btn_more).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<LiveAnchorMoreDialog>().last().findViewById<View>(R.id.btn_msg).performClick()
        val tip = ShadowDialog.getShownDialogs().filterIsInstance<LiveAnchorSendTipDialog>().last()
        tip.findViewById<EditText>(R.id.et_msg).setText("端砚九点开拍")
        tip.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(groupMessages("3600").any { it.contains("端砚九点开拍") })
    }
}

/*
 * Drives the merchant's live features from the workbench's extension menu against the test server
 * and the test IM and streaming libraries. There are three paths. A shop without live applies to
 * open it. A shop owner switches to a sub-account and opens the assistant screen, which plays the
 * room. A shop owner goes live on its own broadcast screen behind a licence that dropLicence
 * clears after every test. Dialogs are found as the latest shown one of a type, and outcomes are
 * checked as server rows or messages in the room's IM group.
 */
package com.drarolix.lkhuimeiapp.live

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveMsgBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveUserInfo
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import org.json.JSONObject
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.ui.business.GoodsExtensionActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveAnchorMoreDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveAnchorSendTipDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveGoodsListDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveLaunchActivitiesDialog
import com.drarolix.lkhuimeiapp.ui.live.LiveUploadDialog
import com.drarolix.lkhuimeiapp.ui.live.TLivePlayHelpActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveEndBroadcastActivity
import com.drarolix.lkhuimeiapp.ui.live.LiveSettingActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveBroadcastActivity
import com.drarolix.lkhuimeiapp.ui.live.TLiveBroadcastFragment
import com.drarolix.lkhuimeiapp.ui.live.TLiveSubFragment
import com.drarolix.lkhuimeiapp.ui.live.fragment.BaseTLiveFragment
import com.drarolix.lkhuimeiapp.ui.live.room.MLVBLiveRoom
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCountdownRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveCouponDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveDataPanelDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackDialog
import com.drarolix.lkhuimeiapp.ui.live.dialog.LiveRedPackTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.ui.sub_account.SubAccountManageActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.rtmp.TXLiveBase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The merchant's side of live, from the workbench's 直播 menu (icon 206): shop 3604 applies to open
 * live; shop 3600's sub-account 三六导播 assists the shop's room 3600; shop 3900 (九畹斋) goes live in
 * room 3900 on the host's own screen behind a licence the test sets (seed rows of this class only).
 */
class LiveHostTest : LiveRoomSupport() {

    /** As SplashActivity does when merchant mode was left on. */
    private fun workbench(phone: String): BusinessMainActivity {
        // Logs in, sets merchant mode, then builds and idles the workbench so its menus are loaded
        // before openMenu reads them.
        login(phone)
        AppData.setBusinessMainPage(true)
        return Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get().also { idle() }
    }

    /** Lays the list out tall enough that all its rows get views. */
    private fun layOut(rv: RecyclerView) {
        // Both sizes are exact, so every row binds. Without a bound view,
        // findViewHolderForAdapterPosition returns null and the caller's !! fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 360, 3000)
    }

    private fun <T : Activity> openMenu(biz: BusinessMainActivity, iconId: Int, type: Class<T>): T {
        val rv = biz.findViewById<RecyclerView>(R.id.mRecyclerView_extension)
        layOut(rv)
        // A missing icon gives index -1, and position -1 has no holder, so the !! below fails at
        // once instead of clicking the wrong entry.
        val i = (rv.adapter as BaseAdapter<*>).data.indexOfFirst { (it as BeanMenu).icon_id == iconId }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        return next(biz, type)
    }

    /**
     * Reads the shop's extension row of type 1. single() demands exactly one such row, so a second
     * row would also fail the test.
     */
    private fun extLog(shopId: String) = server.table("extlogs").map { it.asJsonObject }
        .single { it["shop_id"].asString == shopId && it["extension_type"].asString == "1" }

    @Test
    fun applyToOpenLive() {
        val screen = openMenu(workbench("13800003604"), 206, GoodsExtensionActivity::class.java)
        val confirm = screen.findViewById<TextView>(R.id.btn_confirm)
        confirm.performClick()
        idle()
        // After applying, the row's applyZt is 2. The same button then reads 审核中 and is disabled,
        // so it cannot be sent twice.
        assertEquals("2", extLog("3604")["applyZt"].asString)
        assertEquals("审核中", confirm.text.toString())
        assertFalse(confirm.isEnabled)
    }

    /**
     * Owner 13800003600 switches to its sub-account 三六导播 and opens the assistant screen of room 3600
     * from the workbench's 直播 menu (it plays the room: no pushing, so no LiteAV licence is asked).
     */
    private fun assistant(): TLiveSubFragment {
        // Camera and microphone are granted on the application before any live screen starts, so
        // the checks pass without a prompt.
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
        // Tapping the sub-account row raises a confirm dialog. Confirming logs in as the
        // sub-account and opens a new workbench, which AppData.isSub confirms.
        rowWith(list, "三六导播").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val subBiz = next(subs, BusinessMainActivity::class.java)
        assertTrue(AppData.isSub())

        val screen = openMenu(subBiz, 206, GoodsExtensionActivity::class.java)
        val confirm = screen.findViewById<TextView>(R.id.btn_confirm)
        // For a shop whose live is open, the apply button reads 开始直播 instead. For the sub-account
        // it leads to the play-help screen.
        assertEquals("开始直播", confirm.text.toString())
        confirm.performClick()
        // Idled longer so joining the room and the screen's first server calls finish before the
        // fragment is read.
        val help = next(screen, TLivePlayHelpActivity::class.java).also { idle(40) }
        // isLiveEnd false means the room was found live when the assistant joined.
        return help.mFragment!!.also { assertFalse(it.isLiveEnd) }

    }

    /**
     * Clicks a view inside the fragment's own view. The fragment must already have a view, or the
     * !! fails.
     */
    private fun tap(frg: BaseTLiveFragment, id: Int) = frg.view!!.findViewById<View>(id).performClick()

    /**
     * last() takes the most recently shown dialog of the type, since earlier ones of the same
     * class stay in the record.
     */
    private inline fun <reified T : Dialog> shown(): T = ShadowDialog.getShownDialogs().filterIsInstance<T>().last()

    /**
     * A missing key reads as null and so never matches the value.
     */
    private fun rows(table: String, key: String, value: String) =
        server.table(table).map { it.asJsonObject }.filter { it[key]?.asString == value }

    /** The assistant sends the host's tip. */
    @Test
    fun subAccountAssistantWatchesRoomAndSendsTip() {
        // Rereads the table on every call. Joining as the assistant must raise zxrs by one, so 5
        // before becomes 6 after.
        val viewers = { server.table("lives").map { it.asJsonObject }.first { it["room_id"].asString == "3600" }["zxrs"].asInt }
        val before = viewers()
        val frg = assistant()
        assertEquals("3600", frg.roomId)
        assertEquals(before + 1, viewers())
        frg.view!!.findViewById<View>(R.id.btn_more).performClick()
        // The tip dialog is reached through the 更多 menu's btn_msg.
        ShadowDialog.getShownDialogs().filterIsInstance<LiveAnchorMoreDialog>().last().findViewById<View>(R.id.btn_msg).performClick()
        val tip = ShadowDialog.getShownDialogs().filterIsInstance<LiveAnchorSendTipDialog>().last()
        tip.findViewById<EditText>(R.id.et_msg).setText("端砚九点开拍")
        tip.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(groupMessages("3600").any { it.contains("端砚九点开拍") })
    }

    /** 发优惠券: a 满减 coupon for shop 3600. */
    @Test
    fun assistantIssuesCoupon() {
        val frg = assistant()
        tap(frg, R.id.btn_coupons_create)
        val dlg = shown<LiveCouponDialog>()
        dlg.findViewById<View>(R.id.btn_type).performClick()
        val pick = shown<BottomListSelectDialog>()
        // Choosing 满减优惠 is what the stored row shows as voucher_type 2.
        findText(pick.window!!.decorView, "满减优惠")!!.performClick()
        dlg.findViewById<EditText>(R.id.et_value_satisfy_sum).setText("300")
        dlg.findViewById<EditText>(R.id.et_value_sum).setText("30")
        dlg.findViewById<EditText>(R.id.et_name).setText("三六直播满减券")
        dlg.findViewById<EditText>(R.id.et_value_num).setText("50")
        // Each date button opens a DatePickerDialog, and its positive button accepts the date the
        // dialog opened with. The loop idles after each so the chosen date is applied before the
        // next.
        for (id in listOf(R.id.btn_time_start, R.id.btn_time_end)) {
            dlg.findViewById<View>(id).performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        dlg.findViewById<View>(R.id.btn_send).performClick()
        idle()
        // single fails if the coupon was stored twice or not at all. The row must keep 300 as
        // voucher_limit and 30 as voucher_sum, as typed.
        val v = rows("vouchers", "voucher_name", "三六直播满减券").single()
        assertEquals("3600", v["shop_id"].asString)
        assertEquals("2", v["voucher_type"].asString)
        assertEquals("300", v["voucher_limit"].asString)
        assertEquals("30", v["voucher_sum"].asString)
        // The dialog closes itself once the coupon is stored.
        assertFalse(dlg.isShowing)
        // the room's viewers are told to refresh their coupons
        assertTrue(groupMessages("3600").any { it.contains("发送了 优惠券") })
    }

    /** 发红包: an invite red packet from the side bar, then a countdown red packet from 更多. */
    @Test
    fun assistantSendsRedPackets() {
        val frg = assistant()
        tap(frg, R.id.btn_red_pack_create)
        // The second type in the chooser is stored as redpackage_type 2.
        shown<LiveRedPackTypeDialog>().findViewById<View>(R.id.tv_type_2).performClick()
        val red = shown<LiveRedPackDialog>()
        red.findViewById<EditText>(R.id.et_sum).setText("88")
        red.findViewById<EditText>(R.id.et_num).setText("8")
        red.findViewById<EditText>(R.id.et_time).setText("5")
        red.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // single() needs exactly one packet for room 3600, so the room must hold no other packet
        // beforehand.
        val pack = rows("redpackages", "room_id", "3600").single()
        assertEquals("88", pack["redpackage_money"].asString)
        assertEquals("2", pack["redpackage_type"].asString)

        tap(frg, R.id.btn_more)
        shown<LiveAnchorMoreDialog>().findViewById<View>(R.id.btn_redPack).performClick()
        val countdown = shown<LiveCountdownRedPackDialog>()
        // Six values are typed in order. Only coupon_money3 is checked below, and it must hold the
        // 20 typed last.
        listOf(R.id.et_num_1 to "1", R.id.et_num_2 to "5", R.id.et_num_3 to "3", R.id.et_num_4 to "10", R.id.et_num_5 to "5", R.id.et_num_6 to "20")
            .forEach { (id, v) -> countdown.findViewById<EditText>(id).setText(v) }
        countdown.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // The countdown packet is stored in vouchers, not redpackages, with both room_id and
        // shop_id 3600.
        val v = rows("vouchers", "room_id", "3600").single()
        assertEquals("3600", v["shop_id"].asString)
        assertEquals("20", v["coupon_money3"].asString)
    }

    /** 积分夺宝 then 用户土豪榜 from 更多: each stored for room 3600 with its cover uploaded. */
    @Test
    fun assistantLaunchesLootAndTycoon() {
        val frg = assistant()
        // Both menu buttons open the same LiveLaunchActivitiesDialog. The button decides the
        // table, loots or vulgartycoons, that the row lands in.
        for ((id, table) in listOf(R.id.btn_coupon to "loots", R.id.btn_rich to "vulgartycoons")) {
            tap(frg, R.id.btn_more)
            shown<LiveAnchorMoreDialog>().findViewById<View>(id).performClick()
            val dlg = shown<LiveLaunchActivitiesDialog>()
            dlg.findViewById<View>(R.id.layout_cover).performClick()
            // The cover is picked before confirming. After the long idle for the upload, pro_logo
            // must be non-empty.
            frg.requireActivity().pickPicture()
            dlg.findViewById<EditText>(R.id.et_price).setText("99")
            dlg.findViewById<View>(R.id.btn_confirm).performClick()
            idle(45)
            val row = rows(table, "room_id", "3600").single()
            assertEquals("99", row["pro_price"].asString)
            assertTrue(row["pro_logo"].asString.isNotEmpty())
        }
    }

    /** 商品: in the goods sheet the assistant taps 上架 on goods 3650; the server takes its new state. */
    @Test
    fun assistantPutsGoodsOnLive() {
        val frg = assistant()
        tap(frg, R.id.btn_goods)
        idle()
        // The goods sheet is a child fragment of the live fragment, not a dialog in ShadowDialog's
        // record, so it is looked up in childFragmentManager.
        val sheet = frg.childFragmentManager.fragments.filterIsInstance<LiveGoodsListDialog>().single()
        val list = find(sheet.view!!, RecyclerView::class.java)!!
        layOut(list)
        rowWith(list, "三六澄泥砚").findViewById<TextView>(R.id.btn_add_goods).apply { assertEquals("上架", text.toString()) }.performClick()
        idle()
        // Tapping 上架 must leave goods 3650's row with zt 0.
        assertEquals("0", rows("prolives", "prolive_id", "3650").single()["zt"].asString)
    }

    /** Fills the upload dialog's 一口价 form (stock 1, postage 10) and sends it. */
    private fun sendOnePrice(up: LiveUploadDialog, name: String, price: String) {
        up.findViewById<EditText>(R.id.et_name).setText(name)
        up.findViewById<EditText>(R.id.et_pro_price).setText(price)
        up.findViewById<EditText>(R.id.et_pro_stock).setText("1")
        up.findViewById<EditText>(R.id.et_pro_free_shipping).setText("10")
        up.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    /** Takes a screenshot of the room, then 上架商品 and this kind of upload: the upload dialog it opens. */
    private fun uploadFromScreenshot(frg: BaseTLiveFragment, kind: String): LiveUploadDialog {
        // The screenshot dialog is reached through the fragment's snapshotDialog. Its 上架商品 item
        // opens a list whose entry text picks the upload kind.
        tap(frg, R.id.btn_screenshot)
        idle()
        findText(frg.snapshotDialog!!.window!!.decorView, "上架商品")!!.performClick()
        idle()
        findText(shown<BottomListSelectDialog>().window!!.decorView, kind)!!.performClick()
        // The type of shown() is taken from the return type, so this returns the latest
        // LiveUploadDialog.
        return shown()
    }

    /** 上架商品 from a screenshot: the frame becomes the cover of a new 一口价 goods of room 3600. */
    @Test
    fun assistantUploadsGoodsFromScreenshot() {
        sendOnePrice(uploadFromScreenshot(assistant(), "上传一口价商品"), "三六截屏紫砂壶", "180")
        val g = rows("prolives", "pro_name", "三六截屏紫砂壶").single()
        assertEquals("3600", g["room_id"].asString)
        assertEquals(180.0, g["pro_price"].asDouble, 0.0)
        // The captured frame is uploaded and stored as an http URL in pro_logo.
        assertTrue(g["pro_logo"].asString.startsWith("http"))
    }
    /** A viewer (3670 三六看客 in room 3600 unless told) writes 端砚还有吗 in the room's chat, as its client would. */
    private fun viewerWrites(frg: BaseTLiveFragment, viewer: String = "3670", name: String = "三六看客"): RecyclerView {
        val im = V2TIMManager.getInstance()
        // The current IM user is saved so the host or assistant is logged in again afterwards.
        // Later taps then act as them, not as the viewer.
        val me = im.loginUser
        // the viewer's client writes to the room group as its room code does (the IM stand-in sends as whoever is logged in)
        im.login(viewer, "sig-$viewer", null)
        im.joinGroup(frg.roomId, null, null)
        // The payload nests twice: the LiveMsgBean JSON becomes a string in data.msg, and is
        // wrapped with cmd CustomTextMsg.
        val msg = JsonUtils.toJson(LiveMsgBean(LiveUserInfo(viewer, name), "0", "端砚还有吗"))
        val body = JSONObject().put("cmd", "CustomTextMsg").put("data", JSONObject().put("userName", name).put("msg", msg))
        im.sendGroupCustomMessage(body.toString().toByteArray(), frg.roomId, 0, null)
        im.login(me, "sig", null)
        idle()
        return frg.view!!.findViewById(R.id.recyclerViewMsg)
    }

    /** Taps the viewer's message in the host's chat and picks this item of its menu (confirmed). */
    private fun chooseOnMessage(chat: RecyclerView, item: String, name: String = "三六看客") {
        layOut(chat)
        // Chat rows show the name and text joined by a full-width colon.
        findText(rowWith(chat, "$name：端砚还有吗"), "$name：端砚还有吗")!!.performClick()
        idle()
        findText(shown<BottomListSelectDialog>().window!!.decorView, item)!!.performClick()
        // Every action from the message menu asks for confirmation, which is accepted here.
        shown<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
    }

    /** 禁言 then 拉黑 viewer 3670, who writes in room 3600's chat, from the menu of its message. */
    @Test
    fun assistantMutesAndBlacklistsViewer() {
        val chat = viewerWrites(assistant())
        for (item in listOf("禁言", "拉黑用户")) chooseOnMessage(chat, item)
        // single: the forbidden table gets only the mute, with type 1, while blacklisting adds one
        // blacklist row.
        val muted = rows("forbidden", "user_id", "3670").single()
        assertEquals("3600", muted["room_id"].asString)
        assertEquals("1", muted["type"].asString)
        assertEquals(1, rows("blacklist", "user_id", "3670").size)
    }

    /** 发送私单 to viewer 3670 from the menu of its message: a 一口价 goods of room 3600 for that viewer. */
    @Test
    fun assistantSendsPrivateOrderToViewer() {
        val frg = assistant()
        chooseOnMessage(viewerWrites(frg), "发送私单")
        val up = shown<LiveUploadDialog>()
        // The title names the viewer, showing that the private order is bound to the sender of the
        // tapped message.
        assertEquals("发送私单给 三六看客", up.findViewById<TextView>(R.id.tv_title).text.toString())
        up.findViewById<View>(R.id.layout_cover).performClick()
        frg.requireActivity().pickPicture()
        sendOnePrice(up, "三六私单端砚", "260")
        val g = rows("prolives", "pro_name", "三六私单端砚").single()
        assertEquals("3670", g["private_user_id"].asString)
        assertEquals("3600", g["room_id"].asString)
    }

    /**
     * Owner 13800003900 of shop 3900 goes live on its own screen from the workbench's 直播 menu:
     * 开始直播 → LiveSettingActivity → TLiveBroadcastActivity with room 3900. Pushing needs a LiteAV
     * licence, which the app does not set: the test sets one on the stand-in.
     */
    private fun goLive(): TLiveBroadcastFragment {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The licence is set on the application before the broadcast screen starts pushing.
        TXLiveBase.getInstance().setLicence(app, "https://licence.test/3900.licence", "key3900")
        val screen = openMenu(workbench("13800003900"), 206, GoodsExtensionActivity::class.java)
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // host is set only here; tests that never call goLive must not read it.
        host = publish(next(screen, LiveSettingActivity::class.java)).also { idle(40) }
        // mErrDlgFragment not being added means no error dialog came up while the push started.
        return host.mFragment!!.also { assertFalse(it.mErrDlgFragment.isAdded) }
    }

    private lateinit var host: TLiveBroadcastActivity

    /**
     * Runs after every test, so a licence set by goLive never carries into a later test, including
     * the assistant tests.
     */
    @After
    fun dropLicence() = TXLiveBase.getInstance().setLicence(RuntimeEnvironment.getApplication(), "", "")

    /** Opens the host's 更多 menu and taps this row. */
    private fun more(frg: BaseTLiveFragment, row: Int) {
        tap(frg, R.id.btn_more)
        shown<LiveAnchorMoreDialog>().findViewById<View>(row).performClick()
    }

    /** The host's stream runs and its room group takes messages; the header shows the shop and room. */
    @Test
    fun hostGoesLive() {
        val frg = goLive()
        // The room's pusher reporting isPushing shows the stream is running.
        assertTrue(MLVBLiveRoom.sharedInstance(host).txLivePusher!!.isPushing)
        assertEquals("九畹斋", host.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("ID:3900", host.findViewById<TextView>(R.id.tv_id).text.toString())
        // edit_zt is 0 while live; ending the broadcast sets it to 2.
        assertEquals("0", rows("lives", "room_id", "3900").single()["edit_zt"].asString)
        idle(30)
        // After 30 more idle rounds the timer reads, for example, 0:00:30. The pattern accepts any
        // 0:0d:dd, so small timing drift still passes.
        assertTrue(host.findViewById<TextView>(R.id.tv_duration).text.matches(Regex("0:0\\d:\\d\\d")))
        assertEquals("3900", frg.roomId)
    }

    /** 发送提示 from 更多: the tip goes to the room and scrolls on the host's notice bar. */
    @Test
    fun hostSendsTip() {
        val frg = goLive()
        more(frg, R.id.btn_msg)
        val tip = shown<LiveAnchorSendTipDialog>()
        tip.findViewById<EditText>(R.id.et_msg).setText("歙砚九点开拍")
        tip.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(groupMessages("3900").any { it.contains("歙砚九点开拍") })
        assertTrue(host.findViewById<TextView>(R.id.tv_notice).text.contains("歙砚九点开拍"))
    }

    /** 分享直播间 from 更多, to QQ: the share is counted and the room is told. */
    @Test
    fun hostSharesRoom() {
        val frg = goLive()
        more(frg, R.id.btn_share)
        idle()
        shareToQq()
        // fxcs counts shares, so one share to QQ makes it 1. The room also receives a share notice
        // naming the room's title.
        assertEquals("1", rows("lives", "room_id", "3900").single()["fxcs"].asString)
        assertTrue(groupMessages("3900").any { it.contains("分享了直播间-九畹斋歙砚专场") })
    }

    /** 切换摄像头: from the back camera to the front one, kept for the next broadcast. */
    @Test
    fun hostSwitchesCamera() {
        val frg = goLive()
        // The broadcast starts on the back camera. One tap switches it and stores the choice under
        // SP_LIVE_FRONT_CAMERA for the next broadcast.
        assertFalse(frg.frontCamera)
        tap(frg, R.id.btn_switch_camera)
        assertTrue(frg.frontCamera)
        assertTrue(SPUtils.getBoolean(Constants.SP_LIVE_FRONT_CAMERA, false))
    }

    /** 清屏: the room gets the clear-screen command (type 11) that viewers' screens act on. */
    @Test
    fun hostClearsScreen() {
        val frg = goLive()
        tap(frg, R.id.btn_clear_msg)
        idle()
        // The quotes are escaped because the type sits in JSON that is itself a string inside the
        // group message, so the text holds "type":"11" with backslashes.
        assertTrue(groupMessages("3900").any { it.contains("\\\"type\\\":\\\"11\\\"") })
    }

    /** 数据面板: the room's figures from the server. */
    @Test
    fun hostOpensDataPanel() {
        val frg = goLive()
        tap(frg, R.id.btn_data)
        idle()
        val panel = shown<LiveDataPanelDialog>()
        // The panel's viewer count, 7, comes from the server; the end summary shows the same
        // figure.
        assertEquals("7", panel.findViewById<TextView>(R.id.tv_count_user).text.toString())
    }

    /** 商品: the host shelves goods 3950 of room 3900 from the goods sheet. */
    @Test
    fun hostPutsGoodsOnLive() {
        val frg = goLive()
        tap(frg, R.id.btn_goods)
        idle()
        val sheet = frg.childFragmentManager.fragments.filterIsInstance<LiveGoodsListDialog>().single()
        val list = find(sheet.view!!, RecyclerView::class.java)!!
        layOut(list)
        rowWith(list, "九畹龙尾砚").findViewById<TextView>(R.id.btn_add_goods).performClick()
        idle()
        // Shelving goods 3950 must leave its row with zt 0, as in the assistant's version.
        assertEquals("0", rows("prolives", "prolive_id", "3950").single()["zt"].asString)
    }

    /** 上传竞拍商品 from a screenshot of the host's own preview: an auction goods of room 3900. */
    @Test
    fun hostUploadsAuctionGoods() {
        val up = uploadFromScreenshot(goLive(), "上传竞拍商品")
        assertEquals("上传竞拍商品", up.findViewById<TextView>(R.id.tv_title).text.toString())
        up.findViewById<EditText>(R.id.et_name).setText("九畹竞拍歙砚")
        up.findViewById<EditText>(R.id.et_pro_starting_amount).setText("200")
        up.findViewById<EditText>(R.id.et_pro_range).setText("20")
        up.findViewById<EditText>(R.id.et_pro_free_shipping).setText("10")
        up.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        val g = rows("prolives", "pro_name", "九畹竞拍歙砚").single()
        assertEquals("3900", g["room_id"].asString)
        // Auction goods are stored with prolive_type 2, along with the typed starting amount of
        // 200.
        assertEquals("2", g["prolive_type"].asString)
        assertEquals(200.0, g["pro_starting_amount"].asDouble, 0.0)
    }

    /** 发送私单 to viewer 3970 from the menu of its message in the host's chat. */
    @Test
    fun hostSendsPrivateOrderToViewer() {
        val frg = goLive()
        chooseOnMessage(viewerWrites(frg, "3970", "九畹看客"), "发送私单", "九畹看客")
        val up = shown<LiveUploadDialog>()
        assertEquals("发送私单给 九畹看客", up.findViewById<TextView>(R.id.tv_title).text.toString())
        up.findViewById<View>(R.id.layout_cover).performClick()
        host.pickPicture()
        sendOnePrice(up, "九畹私单歙砚", "320")
        val g = rows("prolives", "pro_name", "九畹私单歙砚").single()
        assertEquals("3970", g["private_user_id"].asString)
        assertEquals("3900", g["room_id"].asString)
    }

    /** 倒计时红包 from 更多, on the host's own screen. */
    @Test
    fun hostSendsCountdownRedPack() {
        val frg = goLive()
        more(frg, R.id.btn_redPack)
        val countdown = shown<LiveCountdownRedPackDialog>()
        listOf(R.id.et_num_1 to "1", R.id.et_num_2 to "5", R.id.et_num_3 to "3", R.id.et_num_4 to "10", R.id.et_num_5 to "5", R.id.et_num_6 to "20")
            .forEach { (id, v) -> countdown.findViewById<EditText>(id).setText(v) }
        countdown.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("20", rows("vouchers", "room_id", "3900").single()["coupon_money3"].asString)
        assertTrue(groupMessages("3900").any { it.contains("发送了 倒计时红包") })
    }

    /** 积分夺宝 then 用户土豪榜 from 更多, on the host's own screen. */
    @Test
    fun hostLaunchesLootAndTycoon() {
        val frg = goLive()
        for ((id, table) in listOf(R.id.btn_coupon to "loots", R.id.btn_rich to "vulgartycoons")) {
            more(frg, id)
            val dlg = shown<LiveLaunchActivitiesDialog>()
            dlg.findViewById<View>(R.id.layout_cover).performClick()
            host.pickPicture()
            dlg.findViewById<EditText>(R.id.et_price).setText("66")
            dlg.findViewById<View>(R.id.btn_confirm).performClick()
            idle(45)
            assertEquals("66", rows(table, "room_id", "3900").single()["pro_price"].asString)
        }
        assertTrue(groupMessages("3900").any { it.contains("开启了用户土豪榜活动") })
    }

    /** 禁言, 移出直播间 and 拉黑用户 for viewer 3970 from the menu of its message in the host's chat. */
    @Test
    fun hostModeratesViewer() {
        val frg = goLive()
        val chat = viewerWrites(frg, "3970", "九畹看客")
        for (item in listOf("禁言", "移出直播间", "拉黑用户")) chooseOnMessage(chat, item, "九畹看客")
        // Sorted, so the order the server stores them in does not matter: the mute gives type 1
        // and the removal type 2.
        assertEquals(listOf("1", "2"), rows("forbidden", "user_id", "3970").map { it["type"].asString }.sorted())
        assertEquals(1, rows("blacklist", "user_id", "3970").size)
        // The host's own chat must show one confirmation line per action, each naming the viewer.
        val said = frg.msgAdapter.data.map { it.message }
        for (done in listOf("禁言成功 九畹看客", "踢人成功 九畹看客", "拉黑成功 九畹看客")) assertTrue(said.contains(done))
    }

    /** Back, 关闭: the room is closed on the server, the summary shows the time and the viewers (7), and the room leaves 正在直播. */
    @Test
    fun hostEndsBroadcastAndSeesSummary() {
        goLive()
        idle(30)
        // Back does not leave at once: a TipsDialog asks first, and confirming closes the room on
        // the server.
        host.onBackPressed()
        shown<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("2", rows("lives", "room_id", "3900").single()["edit_zt"].asString)
        assertTrue(host.isFinishing)
        val end = next(host, LiveEndBroadcastActivity::class.java)
        assertTrue(end.findViewById<TextView>(R.id.tv_duration).text.matches(Regex("0:0\\d:\\d\\d")))
        assertEquals("7", end.findViewById<TextView>(R.id.tv_count_see).text.toString())
        assertEquals("九畹斋", end.findViewById<TextView>(R.id.tv_name).text.toString())
        // the closed room no longer reads 正在直播 on the live tab
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        // Child 2 of ll_tab is the live tab. The closed room is listed there with tv_status 即将直播.
        main.findViewById<ViewGroup>(R.id.ll_tab).getChildAt(2).performClick()
        idle()
        assertEquals("即将直播", rowWith(main.window.decorView, "九畹斋歙砚专场").findViewById<TextView>(R.id.tv_status).text.toString())
    }
}

/*
 * Tests the shop owner's own screens as the owner of shop 3400: fans and blacklisting, works with
 * a video deleted, settings with a new signature and closing the shop, the artist profile and its
 * deeds, and the notices and chats in merchant mode. withText collects every view with an exact
 * label, and RecyclerView.row picks the first list child holding one. Where a button sits outside
 * the matched label, the tests climb parent views until they reach it. Results are checked in the
 * shared server tables through rows, and on screens reopened with comeBack.
 */
package com.drarolix.lkhuimeiapp.merchantshop

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.merchantdata.MerchantDataTest
import com.drarolix.lkhuimeiapp.ui.activity.ArtistIntroductionActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.artist.ArtistDeedsEditActivity
import com.drarolix.lkhuimeiapp.ui.artist.ArtistEditActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopFansActivity
import com.drarolix.lkhuimeiapp.ui.business.WorksManageActivity
import com.drarolix.lkhuimeiapp.ui.setting.EditUserInfoActivity
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The shop's own things from the workbench: fans and blacklist, works, settings, artist profile, notices and chats. */
class MerchantShopTest : MerchantDataTest() {

    /** Shop 3400's owner (砚田斋, an artist shop) on the workbench: its settings may change without disturbing shop 1. */
    private fun myWorkbench(): BusinessMainActivity {
        // Login must come before setBusinessMainPage and the build, so the workbench opens for
        // shop 3400. The idle lets its first loads finish.
        login("13800003400")
        AppData.setBusinessMainPage(true)
        return Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get().also { idle() }
    }

    /** The views under root showing this text. */
    private fun withText(root: View, text: String): List<View> =
        if (root is TextView && root.text.toString() == text) listOf(root)
        else if (root is ViewGroup) (0 until root.childCount).flatMap { withText(root.getChildAt(it), text) }
        else emptyList()

    /** The row of the list that shows this text. */
    private fun RecyclerView.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { withText(it, text).isNotEmpty() }

    @Test
    fun fanListShowsShopFansAndBlacklistsOne() {
        val fans = openMenu(myWorkbench(), 212, ShopFansActivity::class.java).get()
        val list = fans.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The call itself is the check: first throws when no row shows this fan.
        list.row("藏友三四零二")
        val row = list.row("藏友三四零一")
        // tv_del is the blacklist button on a fan row.
        row.findViewById<View>(R.id.tv_del).performClick()
        idle()
        // Exactly one blacklist row exists for user 3401 after the tap.
        assertEquals(1, rows("blacklist", "user_id", "3401").size)
        // The same button now offers to undo, so its label shows the blacklisting took effect.
        assertEquals("取消拉黑", list.row("藏友三四零一").findViewById<TextView>(R.id.tv_del).text)
    }

    @Test
    fun worksShowShopPostsAndVideosAndDeleteAVideo() {
        val works = openMenu(myWorkbench(), 213, WorksManageActivity::class.java).get()
        val pager = works.findViewById<ViewPager>(R.id.mViewPager)
        // The pager's pages load during idle, so their text is only searched after it.
        idle()
        assertTrue(withText(pager, "新到一方端砚").isNotEmpty())
        assertTrue(withText(pager, "今天临了一幅兰亭序").isEmpty())   // another user's post
        pager.currentItem = 1
        idle()
        assertTrue(withText(pager, "我的刻章视频").isEmpty())   // another user's video
        var card = withText(pager, "砚台养护").single()
        // This climbs from the title to the nearest ancestor that holds the tv_to_examine button,
        // which is the video's card.
        while (card.findViewById<View>(R.id.tv_to_examine) == null) card = card.parent as View
        card.findViewById<View>(R.id.tv_to_examine).performClick()
        latestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(rows("videos", "video_id", "3401").isEmpty())
        // Only the chosen video is deleted, and the shop's other video row is still there.
        assertEquals(1, rows("videos", "video_id", "3400").size)
    }

    /** 商家设置, from the workbench's settings button. */
    private fun settings(): ActivityController<BusinessSettingActivity> {
        val biz = myWorkbench()
        biz.findViewById<View>(R.id.btn_setting).performClick()
        // The controller, not the activity, is returned, so callers can bring the screen back with
        // comeBack.
        return open(biz, BusinessSettingActivity::class.java)
    }

    @Test
    fun settingsChangeSignatureAndCloseShop() {
        val setting = settings()
        // On this screen tv_pay_name holds a date, which is checked against the seeded shop.
        assertEquals("2027-01-01", setting.get().findViewById<TextView>(R.id.tv_pay_name).text)
        setting.get().findViewById<View>(R.id.layout_signature).performClick()
        val edit = open(setting.get(), EditUserInfoActivity::class.java).get()
        edit.findViewById<EditText>(R.id.mContentEdit).setText("端溪古砚 只售真品")
        // The title bar's more button is what saves the signature.
        edit.findViewById<View>(R.id.title_bar_btn_more).performClick()
        idle()
        assertEquals("端溪古砚 只售真品", rows("shops", "shop_id", "3400").single().get("shop_autograph").asString)
        assertTrue(edit.isFinishing)
        // comeBack resumes the settings screen, and it must show the signature just saved.
        assertEquals("端溪古砚 只售真品", setting.comeBack().findViewById<TextView>(R.id.tv_signature).text)

        setting.get().findViewById<View>(R.id.btn_account_shop).performClick()
        latestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Closing the shop leaves its row in place with zt set to "0".
        assertEquals("0", rows("shops", "shop_id", "3400").single().get("zt").asString)
    }

    @Test
    fun artistEditsIntroAddsAndDeletesDeedAndShowsWorks() {
        val setting = settings().get()
        setting.findViewById<View>(R.id.layout_artist).performClick()
        val intro = open(setting, ArtistIntroductionActivity::class.java)
        assertTrue(withText(intro.get().window.decorView, "制砚师").isNotEmpty())
        intro.get().findViewById<View>(R.id.title_bar_btn_more).performClick()   // 编辑, on 基本信息
        val edit = open(intro.get(), ArtistEditActivity::class.java).get()
        assertEquals("陈砚田", edit.findViewById<EditText>(R.id.et_name).text.toString())
        edit.findViewById<EditText>(R.id.et_zy).setText("端砚雕刻师")
        edit.findViewById<View>(R.id.btn_save).performClick()
        // The save is given a longer idle, so its request completes before the shops table is
        // read.
        idle(40)
        assertEquals("端砚雕刻师", rows("shops", "shop_id", "3400").single().get("synopsis_occupation").asString)
        // The introduction screen must show the new occupation once it is resumed.
        assertTrue(withText(intro.comeBack().window.decorView, "端砚雕刻师").isNotEmpty())

        // 获奖事迹: from the edit screen's 事迹 row
        edit.findViewById<View>(R.id.btn_sj).performClick()
        val deeds = open(edit, ArtistDeedsEditActivity::class.java).get()
        deeds.findViewById<EditText>(R.id.et_name).setText("砚雕作品入选国家工艺美术展")
        deeds.findViewById<View>(R.id.rl_date).performClick()
        (latestDialog() as DatePickerDialog).apply { updateDate(2021, 4, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        deeds.findViewById<View>(R.id.btn_save).performClick()
        idle()
        val deed = rows("deeds", "deeds_content", "砚雕作品入选国家工艺美术展").single()
        assertEquals("3400", deed.get("shop_id").asString)
        assertEquals("2021-05", deed.get("deeds_date").asString)
        assertTrue(withText(deeds.window.decorView, "砚雕作品入选国家工艺美术展").isNotEmpty())
        // and deleted again
        var row = withText(deeds.window.decorView, "砚雕作品入选国家工艺美术展").single()
        // This climbs to the row view that holds the delete icon.
        while (row.findViewById<View>(R.id.iv_del) == null) row = row.parent as View
        row.findViewById<View>(R.id.iv_del).performClick()
        latestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(rows("deeds", "deeds_content", "砚雕作品入选国家工艺美术展").isEmpty())

        // 作品集 lists the artist's works
        val pages = intro.get().findViewById<ViewPager>(R.id.mViewPager)
        // The introduction pager's second page lists the artist's works.
        pages.currentItem = 1
        idle()
        assertTrue(withText(pages, "云龙端砚").isNotEmpty())
    }

    /** Types a text in the chat's input and taps 发送. */
    private fun say(chat: P2PMessageActivity, text: String) {
        // Collects every EditText in tree order. The last one is taken as the chat input.
        fun inputs(v: View): List<EditText> = if (v is EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { inputs(v.getChildAt(it)) } else emptyList()
        inputs(chat.window.decorView).last().setText(text)
        // The last view labelled "发送" is tapped, and idle lets the send complete.
        withText(chat.window.decorView, "发送").last().performClick()
        idle()
    }

    @Test
    fun messagesShowShopNoticesAndBuyerChatAnsweredAsTheShop() {
        // a buyer writes to the shop
        login("13800003401")
        // The buyer opens a chat with the shop's account "shop_3400", not the owner's personal
        // account.
        val buyer = Robolectric.buildActivity(P2PMessageActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
                P2PMessageActivity::class.java).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, "shop_3400")).setup().get().also { idle() }
        say(buyer, "这方端砚还在吗")
        // The buyer logs out before the owner logs in, and the message stays in the shared data
        // the owner's session reads.
        AppData.logout()

        // the owner enters merchant mode from 我的: 消息 shows the shop's notices, and the chat under 聊天
        val main = next(login("13800003400"), MainActivity::class.java)
        // The last bottom tab is tapped to reach the screen holding the merchant-mode button.
        main.findViewById<ViewGroup>(R.id.ll_tab).let { it.getChildAt(it.childCount - 1).performClick() }
        idle()
        main.findViewById<View>(R.id.btn_go_business).performClick()
        idle()
        val biz = next(main, BusinessMainActivity::class.java)
        biz.findViewById<LinearLayout>(R.id.ll_tab).getChildAt(1).performClick()   // 消息: 系统通知 first
        idle()
        assertTrue(withText(biz.window.decorView, "砚田斋的店铺年费将于2027-01-01到期").isNotEmpty())
        // Page 3 of the messages pager holds the chats.
        biz.findViewById<ViewPager>(R.id.mViewPager).currentItem = 3
        idle()
        var row = withText(biz.window.decorView, "3401").first()
        // This climbs from the buyer's label to the nearest ancestor with a click listener, which
        // is the chat row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
        val chat = next(biz, P2PMessageActivity::class.java)
        // The chat opens with the buyer's account and already holds the buyer's message.
        assertEquals("3401", chat.account)
        assertTrue(chat.messages.any { it.content == "这方端砚还在吗" })
        say(chat, "在的，欢迎来店")
        // The reply goes out from the shop's account, so the buyer sees it as coming from the
        // shop.
        assertEquals("shop_3400", chat.messages.last().fromAccount)
    }
}

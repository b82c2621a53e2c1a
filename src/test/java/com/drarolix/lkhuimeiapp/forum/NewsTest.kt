/*
 * Exercises the message screens. It opens MainActivity on its news tab or through an IM
 * notification extra, then the forum message and announcement lists, push delivery and push taps,
 * and the merchant review list. Most taps are checked through Robolectric's record of started
 * activities, not by driving the next screen. The push test registers the test object itself with
 * EventBus to catch what delivery posts. Every test first logs in or restores a returning user, so
 * the lists load from the server's data.
 */
package com.drarolix.lkhuimeiapp.forum

import android.content.Intent
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessNewsExamineListActivity
import com.drarolix.lkhuimeiapp.ui.activity.AnnouncementActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.activity.NewsForumListActivity
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.activity.SplashActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.drarolix.lkhuimeiapp.mvp.model.bean.MessageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Message center (MainActivity 消息 tab), forum messages, anti-counterfeit notices, push and IM notification taps. */
class NewsTest : AppTest() {

    /**
     * Builds MainActivity through create, start and resume with the given intent. It then idles so
     * the requests made on start are answered before the caller reads any view.
     */
    private fun main(intent: Intent): MainActivity =
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

    @Test
    fun messageCenterListsNoticesAndShopApplicationOpensH5() {
        login()
        val main = main(Intent(TApp.context, MainActivity::class.java).putExtra(Constants.BUNDLE_TYPE, MainActivity.TAB_NEWS))
        val root = main.window.decorView
        screenshot(main, "news_center")
        // Besides opening a WebActivity titled 我要开店, this tap is expected to mark notice 4 as read
        // on the server (zt 1).
        root.rowOf("您的开店申请正在审核").performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("我要开店", web.getStringExtra(Constants.BUNDLE_TITLE))
        assertTrue(server.has("notices", "notice_id" to "4", "zt" to "1"))
        // The first TabLayout in tree order is taken as the message-type switch. Each tab's list
        // is read only after the tab is selected and the looper idled.
        val tabs = root.all().filterIsInstance<TabLayout>().first()
        tabs.getTabAt(1)!!.select()
        idle()
        root.textView("您的订单已发货")
        tabs.getTabAt(2)!!.select()
        idle()
        root.rowOf("行书条幅即将截拍").performClick()
        assertEquals(GoodsDetailsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun imNotificationOpensMessagesTab() {
        login()
        // Only NOTIFY_CONTENT is set, with no BUNDLE_TYPE; the activity is expected to pick the
        // messages tab by itself, shown by the shop notice being present.
        val main = main(Intent(TApp.context, MainActivity::class.java).putExtra(MainActivity.NOTIFY_CONTENT, "msg"))
        main.window.decorView.textView("您的开店申请正在审核")
    }

    @Test
    fun forumMessagesAndAnnouncements() {
        login()
        val forum = Robolectric.buildActivity(NewsForumListActivity::class.java).setup().get().also { idle() }
        screenshot(forum, "news_forum")
        forum.window.decorView.rowOf("评论了你的帖子").performClick()
        assertEquals(PostDynamicDetailActivity::class.java.name, shadowOf(forum).nextStartedActivity.component!!.className)
        // Built with no intent at all; its row must start a WebActivity.
        val shams = Robolectric.buildActivity(AnnouncementActivity::class.java).setup().get().also { idle() }
        shams.window.decorView.rowOf("关于假冒店铺的公告").performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(shams).nextStartedActivity.component!!.className)
    }

    /**
     * Events posted while this test object is registered with EventBus; the push test expects
     * exactly one.
     */
    private val received = ArrayList<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        received.add(event)
    }

    @Test
    fun receivedPushIsPostedAndTappedPushWithAppLinkOpensSplash() {
        returningUser()
        val app = TApp.context
        // Registered only around the delivery, so no event posted by the later click lands in
        // received.
        EventBus.getDefault().register(this)
        PushAgent.getInstance(app).deliverMessage(app, UMessage(JSONObject().put("title", "新通知").put("text", "您的订单已发货")))
        EventBus.getDefault().unregister(this)
        // single() fails on zero or several events, so delivery must post exactly one
        // MessageEvent. Its obj must be the UMessage itself, so the title can be read back.
        assertEquals(Constants.EVENT_BUS_NEW_NOTICE, received.single().tag)
        assertEquals("新通知", (received.single().obj as UMessage).title)
        // A go_custom tap is expected to start SplashActivity from the application context. It
        // carries the custom URI as the intent data and copies each extra key, here notice_id 4,
        // as a string extra.
        PushAgent.getInstance(app).clickNotification(app, UMessage(JSONObject()
                .put("after_open", "go_custom").put("custom", "hmyapp://goods?type=1&id=101")
                .put("extra", JSONObject().put("notice_id", "4"))))
        val started = shadowOf(TApp.context as android.app.Application).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, started.component!!.className)
        assertEquals("hmyapp://goods?type=1&id=101", started.dataString)
        assertEquals("4", started.getStringExtra("notice_id"))
    }

    @Test
    fun merchantReviewMessages() {
        login("13800000002")
        // Merchant mode is a stored flag; the finally turns it off so later tests in the run start
        // in buyer mode.
        AppData.setBusinessMainPage(true)
        try {
            val biz = Robolectric.buildActivity(BusinessMainActivity::class.java).setup().get().also { idle() }
            val menu = biz.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView_manage)
            // The menu entry is found by icon_id 214, not by position, so reordering the menu does
            // not break the lookup. If no entry matches, indexOfFirst gives -1, no holder is found
            // and the !! below fails.
            val i = (menu.adapter as com.drarolix.lkhuimeiapp.base.BaseAdapter<*>).data.indexOfFirst { (it as BeanMenu).icon_id == 214 }
            menu.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val review = next(biz, BusinessNewsExamineListActivity::class.java)
            review.window.decorView.textView("定制肖像画审核未通过：请补充作品尺寸")
        } finally {
            AppData.setBusinessMainPage(false)
        }
    }
}

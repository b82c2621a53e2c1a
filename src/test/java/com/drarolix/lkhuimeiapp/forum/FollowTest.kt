/*
 * Opens each of the user's list screens through its own start method and checks the rows on screen
 * and on the server after taps. The screens are followed shops, follows and fans, browsing
 * history, likes and favorites. open() clears earlier started intents, runs the start call, reads
 * the new intent from the application context and builds the screen from it. Each test must
 * therefore set from by logging in before calling open(). Extra server rows are added with add()
 * before the screen that lists them opens.
 */
package com.drarolix.lkhuimeiapp.forum

import android.view.View
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.activity.BrowsingHistoryActivity
import com.drarolix.lkhuimeiapp.ui.activity.FollowActivity
import com.drarolix.lkhuimeiapp.ui.activity.FollowShopListActivity
import com.drarolix.lkhuimeiapp.ui.activity.LikeActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyCollectionListActivity
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.follow.FansActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Follows, fans, favorites, history and likes, each opened as its entry button opens it. */
class FollowTest : AppTest() {

    /**
     * Set by each test before open() is called and read by the start lambdas; reading it before a
     * test sets it throws.
     */
    private lateinit var from: android.app.Activity

    private fun <T : android.app.Activity> open(type: Class<T>, start: () -> Unit): T {
        // drainStarted() runs first, so the intent read next is the one this start() call made and
        // not a leftover from earlier clicks.
        drainStarted()
        start()
        // Robolectric keeps started intents in one list shared by its contexts, so the
        // application's shadow sees the intent that from started.
        val intent = shadowOf(TApp.context as android.app.Application).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // The activity is built by hand because Robolectric only records the start and does not
        // create the screen.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * Parses the JSON and appends it to the named server table, so the new row is visible to the
     * requests that follow.
     */
    private fun add(table: String, json: String) = server.table(table).add(JsonParser.parseString(json))

    @Test
    fun followedShopsOpenAndUnfollow() {
        from = login()
        // Adds a follow of shop 2 for user 1, so there is a shop to unfollow while shop 1 stays
        // listed for the row click below.
        add("follows", """{"follow_id":"92","user_id":"1","shop_id":"2"}""")
        val shops = open(FollowShopListActivity::class.java) { FollowShopListActivity.start(from) }
        shops.window.decorView.rowOf("青瓷轩").findViewById<View>(R.id.tv_follow).performClick()
        idle()
        // has() matches a row on every given pair, so this passes only once the user 1 follow of
        // shop 2 is gone.
        assertFalse(server.has("follows", "user_id" to "1", "shop_id" to "2"))
        shops.window.decorView.rowOf("墨香阁").performClick()
        assertTrue(shadowOf(shops).nextStartedActivity.component!!.className.endsWith("ShopDetailsActivity"))
    }

    @Test
    fun whoIFollowUsersAndShopsAndFans() {
        from = login()
        // The follows of user 1 list both a user and a shop. textView() fails when the text is
        // missing, so these calls are checks in themselves.
        val follow = open(FollowActivity::class.java) { FollowActivity.start(from, "1") }
        follow.window.decorView.textView("墨香阁主")
        follow.window.decorView.textView("墨香阁")
        follow.window.decorView.rowOf("墨香阁主").performClick()
        assertTrue(shadowOf(follow).nextStartedActivity.component!!.className.endsWith("UserInfoActivity"))
        // The fans of user 2 are opened the same way, and rowOf must find the fan's row.
        val fans = open(FansActivity::class.java) { FansActivity.start(from, "2") }
        fans.window.decorView.rowOf("林墨")
    }

    @Test
    fun browsingHistoryAndLikesOnMyPosts() {
        from = login()
        val history = open(BrowsingHistoryActivity::class.java) { BrowsingHistoryActivity.start(from) }
        history.window.decorView.textView("山水小品")
        val likes = open(LikeActivity::class.java) { LikeActivity.start(from) }
        likes.window.decorView.rowOf("今天临了一幅兰亭序").performClick()
        assertEquals(PostDynamicDetailActivity::class.java.name, shadowOf(likes).nextStartedActivity.component!!.className)
    }

    @Test
    fun goodsFavoritesOpenAndBatchDelete() {
        from = login("13800000061", "PASSWORD_C") // the collector: favorites nobody else touches
        val favs = open(MyCollectionListActivity::class.java) { MyCollectionListActivity.start(from) }
        // The count label reads 2件 before the deletion and must read 0件 after it.
        assertEquals("2件", favs.findViewById<android.widget.TextView>(R.id.tv_num).text.toString())
        favs.window.decorView.rowOf("青瓷茶盏").performClick()
        assertTrue(shadowOf(favs).nextStartedActivity.component!!.className.endsWith("GoodsDetailsActivity"))
        // btn_manage switches to edit mode, btnSelect selects the items and btn_confirm deletes
        // them. No collections row for user 61 may remain afterwards.
        favs.findViewById<View>(R.id.btn_manage).performClick()
        favs.findViewById<View>(R.id.btnSelect).performClick()
        favs.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertFalse(server.has("collections", "user_id" to "61"))
        assertEquals("0件", favs.findViewById<android.widget.TextView>(R.id.tv_num).text.toString())
    }
}

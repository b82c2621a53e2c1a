/*
 * Tests a forum user's home page and the lists it opens, plus post search. myHome reaches user 1's
 * page through the avatar on that user's post in the forum. collectorHome instead logs in as user
 * 61 and opens that user's page directly. page() switches the tabbed UserListActivity to one tab
 * and returns that tab's fragment view. The tests then check displayed text, or server rows after
 * deletes and edits.
 */
package com.drarolix.lkhuimeiapp.forum

import com.drarolix.lkhuimeiapp.order.lastDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumLvActivity
import com.drarolix.lkhuimeiapp.ui.forum.UserListActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.forum.QAEditActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A forum user's home page and the lists it opens: posts, videos, Q&A, level, favorites; searching posts. */
class UserForumTest : AppTest() {

    /** Logs in and opens my own home page from my post's avatar in the forum list. */
    private fun myHome(): Pair<ForumActivity, UserInfoActivity> {
        login()
        val forum = Robolectric.buildActivity(ForumActivity::class.java).setup().get().also { idle(); drainStarted() }
        // The row is matched on tv_title, so the post's title picks the row, not other text that
        // quotes it. The avatar in that row opens the author's home page.
        forum.window.decorView.rowOf("今天临了一幅兰亭序", R.id.tv_title).findViewById<View>(R.id.iv_avatar).performClick()
        return forum to next(forum, UserInfoActivity::class.java)
    }

    @Test
    fun userHomeShowsStatsAndOpensMyPostsAndLevel() {
        val (_, home) = myHome()
        assertEquals("林墨", home.findViewById<View>(R.id.mLayoutUser).findViewById<TextView>(R.id.tv_name).text.toString())
        // Counts the fans rows where user 1 is the follower; the label must show that count, so
        // three such rows must read 3.
        val following = server.table("fans").count { it.asJsonObject["user_id"].asString == "1" }
        assertEquals("$following", home.findViewById<TextView>(R.id.tv_follow_count).text.toString())
        screenshot(home, "forum_user_home")
        home.window.decorView.rowOf("我的帖子").performClick()
        next(home, UserListActivity::class.java).window.decorView.textView("今天临了一幅兰亭序")
        home.window.decorView.rowOf("论坛等级").performClick()
        next(home, ForumLvActivity::class.java).window.decorView.textView("林墨")
    }

    @Test
    fun searchPosts() {
        login()
        val forum = Robolectric.buildActivity(ForumActivity::class.java).setup().get().also { idle(); drainStarted() }
        forum.window.decorView.textView("搜索帖子").performClick()
        val search = next(forum, SearchActivity::class.java)
        val edit = search.findViewById<EditText>(R.id.mSearchEdit)
        edit.setText("青花")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = next(search, SearchResultActivity::class.java)
        result.window.decorView.textView("新收的青花小碗")
        // Exact text comparison: a post whose title lacks the search word must not be among the
        // results.
        assertFalse(result.window.decorView.all().any { it is TextView && it.text.toString() == "今天临了一幅兰亭序" })
    }

    /** Logs in as the seed's collector 藏家六一 (user 61, rows of its own) and opens his home page. */
    private fun collectorHome(): UserInfoActivity {
        returningUser()
        idle() // the first test of a run starts cold
        // login returns the activity it ends on, which is then the context that starts the home
        // page.
        val from = login("13800000061", "PASSWORD_C")
        UserInfoActivity.start(from, "61")
        return next(from, UserInfoActivity::class.java)
    }

    /** The page fragments of the tabbed list UserListActivity shows, with tab [tab] selected. */
    private fun page(list: UserListActivity, tab: Int): View {
        // single() requires exactly one BaseViewPageFragment to be attached. Its fragments list is
        // indexed the same way as its tabs.
        val pages = list.supportFragmentManager.fragments.filterIsInstance<BaseViewPageFragment>().single()
        pages.view!!.findViewById<TabLayout>(R.id.mTabLayout).getTabAt(tab)!!.select()
        idle()
        // The page's view is read only after its tab is selected and the looper idled, so its list
        // has loaded.
        return pages.fragments[tab].view!!
    }

    @Test
    fun manageMyQADraftsEditAndDelete() {
        val home = collectorHome()
        home.window.decorView.rowOf("我的问答").performClick()
        val list = next(home, UserListActivity::class.java)
        // Tab 2 lists this user's unpaid drafts, each row with its own delete and edit buttons.
        val drafts = page(list, 2)
        drafts.rowOf("草稿：这只碗是哪个窑口的？").findViewById<View>(R.id.btn_delete).performClick()
        lastDialog<com.drarolix.lkhuimeiapp.view.dialog.TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Deleting removes the problem row outright.
        assertFalse(server.has("problems", "problem_id" to "6152"))
        drafts.rowOf("草稿：旧墨锭怎么保养？").findViewById<View>(R.id.btn_edit).performClick()
        val edit = next(list, QAEditActivity::class.java)
        val content = edit.findViewById<EditText>(R.id.mContentEdit)
        assertEquals("草稿：旧墨锭怎么保养？", content.text.toString())
        content.setText("旧墨锭怎么保养才不开裂？")
        edit.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        // problem_id 6151 and class_id 1 are unchanged, so publishing updates the draft in place
        // rather than adding a new question.
        assertTrue(server.has("problems", "problem_id" to "6151", "problem_content" to "旧墨锭怎么保养才不开裂？", "class_id" to "1"))
    }

    @Test
    fun deleteMyVideo() {
        val home = collectorHome()
        home.window.decorView.rowOf("我的视频").performClick()
        val list = next(home, UserListActivity::class.java)
        // On the video tab the tv_to_examine label reads 删除 and acts as the delete button.
        page(list, 0).textView("删除", R.id.tv_to_examine).performClick()
        lastDialog<com.drarolix.lkhuimeiapp.view.dialog.TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertFalse(server.has("videos", "video_id" to "6161"))
    }

    @Test
    fun forumFavoritesPostsVideosQAAndTopics() {
        val home = collectorHome()
        // The favorites list has one tab per kind, in order, and each tab is checked for one known
        // title.
        home.findViewById<View>(R.id.btn_collection).performClick()
        val list = next(home, UserListActivity::class.java)
        page(list, 0).textView("新收的青花小碗")
        page(list, 1).textView("装裱过程")
        page(list, 2).textView("这幅画是哪个年代的？")
        page(list, 3).textView("今天临了一幅兰亭序")
    }
}

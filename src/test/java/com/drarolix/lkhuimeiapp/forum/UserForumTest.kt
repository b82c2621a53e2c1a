package com.drarolix.lkhuimeiapp.forum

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
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** A forum user's home page and the lists it opens: posts, videos, Q&A, level, favorites; searching posts. */
class UserForumTest : AppTest() {

    /** Logs in and opens my own home page from my post's avatar in the forum list. */
    private fun myHome(): Pair<ForumActivity, UserInfoActivity> {
        login()
        val forum = Robolectric.buildActivity(ForumActivity::class.java).setup().get().also { idle(); drainStarted() }
        forum.window.decorView.rowOf("今天临了一幅兰亭序", R.id.tv_title).findViewById<View>(R.id.iv_avatar).performClick()
        return forum to next(forum, UserInfoActivity::class.java)
    }

    @Test
    fun userHomeShowsStatsAndOpensMyPostsAndLevel() {
        val (_, home) = myHome()
        assertEquals("林墨", home.findViewById<View>(R.id.mLayoutUser).findViewById<TextView>(R.id.tv_name).text.toString())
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
        assertFalse(result.window.decorView.all().any { it is TextView && it.text.toString() == "今天临了一幅兰亭序" })
    }
}

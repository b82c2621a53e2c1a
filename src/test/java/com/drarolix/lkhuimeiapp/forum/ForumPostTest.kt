package com.drarolix.lkhuimeiapp.forum

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.ui.publish.CommunityClassActivity
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.forum.ForumActivity
import com.drarolix.lkhuimeiapp.ui.forum.TopicDetailsActivity
import com.drarolix.lkhuimeiapp.ui.forum.TopicHotActivity
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity
import com.drarolix.lkhuimeiapp.ui.publish.PublishActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Forum posts: the list on ForumActivity page 0 with its buttons, the post page, comment threads, publishing, topics. */
class ForumPostTest : AppTest() {

    private fun forum(): ForumActivity {
        login()
        return Robolectric.buildActivity(ForumActivity::class.java).setup().get().also { idle(); drainStarted() }
    }

    private fun has(table: String, vararg kv: Pair<String, String>) = server.table(table).any { row ->
        kv.all { row.asJsonObject[it.first]?.asString == it.second }
    }

    /** Types text into the comment box and presses the keyboard's send key. */
    private fun send(activity: Activity, text: String) {
        val edit = activity.findViewById<EditText>(R.id.mCommentEdit)
        edit.setText(text)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        idle()
    }

    @Test
    fun browsePostsAndLikeFollowFromList() {
        val forum = forum()
        val root = forum.window.decorView
        root.textView("今天临了一幅兰亭序")
        screenshot(forum, "forum_posts")

        root.rowOf("新收的青花小碗", R.id.tv_title).findViewById<View>(R.id.btn_ding).performClick()
        idle()
        assertTrue(has("likes", "user_id" to "1", "type" to "1", "join_id" to "302"))
        root.rowOf("新收的青花小碗", R.id.tv_title).findViewById<View>(R.id.btn_follow).performClick()
        idle()
        assertTrue(has("fans", "user_id" to "1", "join_id" to "3"))
    }

    @Test
    fun readPostCommentLikeFavoriteAndPreview() {
        val forum = forum()
        forum.window.decorView.rowOf("今天临了一幅兰亭序", R.id.tv_title).performClick()
        val post = next(forum, PostDynamicDetailActivity::class.java)
        send(post, "釉色很正")
        assertTrue(has("postcomments", "post_id" to "301", "comment_detail" to "釉色很正", "user_id" to "1"))
        post.window.decorView.textView("釉色很正")
        post.findViewById<View>(R.id.btn_zan).performClick()
        post.findViewById<View>(R.id.btn_collection).performClick()
        idle()
        assertTrue(has("likes", "user_id" to "1", "join_id" to "301"))
        assertTrue(has("communitycollections", "user_id" to "1", "join_id" to "301"))
        screenshot(post, "forum_post_detail")
    }

}

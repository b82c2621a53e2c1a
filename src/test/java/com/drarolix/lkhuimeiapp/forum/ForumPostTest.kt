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
import android.widget.TextView
import com.drarolix.lkhuimeiapp.view.dialog.PostSendTypeDialog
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

    @Test
    fun openCommentThreadAndReply() {
        val forum = forum()
        forum.window.decorView.rowOf("新收的青花小碗", R.id.tv_title).performClick()
        val post = next(forum, PostDynamicDetailActivity::class.java)
        send(post, "碗底有款吗")
        val comment = server.table("postcomments").map { it.asJsonObject }.single { it["comment_detail"].asString == "碗底有款吗" }
        post.window.decorView.rowOf("碗底有款吗").performClick()
        val thread = next(post, PostCommentDetailActivity::class.java)
        send(thread, "有，大明成化年制")
        assertTrue(has("replies", "comment_id" to comment["comment_id"].asString, "post_id" to "302", "reply_detail" to "有，大明成化年制", "user_id" to "1"))
        // opened again, the thread lists the reply
        post.window.decorView.rowOf("碗底有款吗").performClick()
        next(post, PostCommentDetailActivity::class.java).window.decorView.textView("有，大明成化年制")
    }

    /** Taps the picture grid's add cell and answers the picker with one PNG. */
    private fun pickPicture(from: Activity) {
        val grid = from.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 360, 400)
        grid.getChildAt(grid.childCount - 1).performClick()
        val file = File.createTempFile("pick", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val media = LocalMedia().apply { path = file.path; realPath = file.path; compressPath = file.path; mimeType = "image/png" }
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode)
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(arrayListOf(media)))
        idle()
    }

    @Test
    fun publishTextPostWithClassAndPicture() {
        val forum = forum()
        forum.findViewById<View>(R.id.btn_add).performClick()
        dialog<PostSendTypeDialog>().findViewById<View>(R.id.btn_text).performClick()
        val publish = next(forum, PublishActivity::class.java)
        pickClass(publish, "瓷器")
        publish.findViewById<EditText>(R.id.mContentEdit).setText("一只宋代风格的影青碗")
        pickPicture(publish)
        assertTrue("class ${publish.classId}, text ${publish.findViewById<TextView>(R.id.btn_type).text}", publish.findViewById<View>(R.id.mBtnPublish).isEnabled)
        publish.findViewById<View>(R.id.mBtnPublish).performClick()
        idle(40)
        val row = server.table("posts").map { it.asJsonObject }.single { it["post_content"]?.asString == "一只宋代风格的影青碗" }
        assertEquals("2", row["class_id"].asString)
        assertEquals("1", row["user_id"].asString)
        assertTrue(row["post_img"].asString, row["post_img"].asString.matches(Regex("""\[\{"img":"http.*/file/.*"}]""")))
        assertTrue(publish.isFinishing)
    }

    @Test
    fun hotTopicsTopicPageAndPostIntoTopic() {
        val forum = forum()
        forum.findViewById<View>(R.id.btn_topic_hot).performClick()
        val hot = next(forum, TopicHotActivity::class.java)
        hot.window.decorView.rowOf("#临帖打卡").performClick()
        val topic = next(hot, TopicDetailsActivity::class.java)
        topic.window.decorView.textView("今天临了一幅兰亭序")
        topic.findViewById<View>(R.id.btn_post_send).performClick()
        assertFalse(dialog<PostSendTypeDialog>().findViewById<View>(R.id.btn_video).isShown)
        dialog<PostSendTypeDialog>().findViewById<View>(R.id.btn_text).performClick()
        val publish = next(topic, PublishActivity::class.java)
        publish.findViewById<EditText>(R.id.mContentEdit).setText("今日临帖打卡：九成宫醴泉铭")
        publish.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        assertTrue(has("posts", "topic_id" to "1", "post_content" to "今日临帖打卡：九成宫醴泉铭", "user_id" to "1"))
    }
}

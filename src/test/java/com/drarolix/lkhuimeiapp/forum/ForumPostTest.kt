/*
 * Exercises the forum screens as the default logged-in user, and after each step checks the views
 * and also the server's rows through server.has and server.table. Tests open the forum with
 * forum() and tap rows found by their text. Each screen that opens is taken with next(), which
 * asserts its class, and idle() after each server-bound tap lets the reply arrive before any
 * assertion. Publishing goes through openPublish(), which opens PostSendTypeDialog from the add
 * button, picks a class and fills in the text. pick() then answers the media picker with a
 * prepared file. The stored row is then found by its text.
 */
package com.drarolix.lkhuimeiapp.forum

import com.drarolix.lkhuimeiapp.order.lastDialog
import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.forum.TopicDetailsActivity
import com.drarolix.lkhuimeiapp.ui.forum.TopicHotActivity
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.ui.publish.PublishActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import android.widget.TextView
import com.drarolix.lkhuimeiapp.view.dialog.PostSendTypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** Forum posts: the list on ForumActivity page 0 with its buttons and 关注, the post page, comment threads, publishing, topics. */
class ForumPostTest : AppTest() {

    /**
     * Like and follow act on the row found by its title. The like is stored with type 1 for post
     * 302, and the follow is stored in fans with join_id 3.
     */
    @Test
    fun browsePostsAndLikeFollowFromList() {
        val forum = forum()
        val root = forum.window.decorView
        root.textView("今天临了一幅兰亭序")
        // the class bar shows its classes side by side, not one a screen wide
        root.findViewById<View>(R.id.recyclerViewClass).textView("瓷器")
        screenshot(forum, "forum_posts")

        root.rowOf("新收的青花小碗", R.id.tv_title).findViewById<View>(R.id.btn_ding).performClick()
        idle()
        assertTrue(server.has("likes", "user_id" to "1", "type" to "1", "join_id" to "302"))
        root.rowOf("新收的青花小碗", R.id.tv_title).findViewById<View>(R.id.btn_follow).performClick()
        idle()
        assertTrue(server.has("fans", "user_id" to "1", "join_id" to "3"))

        // 关注 lists only the posts of the people she follows
        root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewClass).rowOf("关注").performClick()
        idle()
        root.textView("新收的青花小碗")
        assertTrue(runCatching { root.textView("今天临了一幅兰亭序") }.isFailure)
    }

    @Test
    fun readPostCommentLikeFavoriteAndPreview() {
        val forum = forum()
        // The 兰亭序 row opens post 301, the id that the comment, like and favourite rows are checked
        // against.
        forum.window.decorView.rowOf("今天临了一幅兰亭序", R.id.tv_title).performClick()
        val post = next(forum, PostDynamicDetailActivity::class.java)
        sendComment(post, "釉色很正")
        idle()
        assertTrue(server.has("postcomments", "post_id" to "301", "comment_detail" to "釉色很正", "user_id" to "1"))
        post.window.decorView.textView("釉色很正")
        // The like count is read before the click, so the +1 check holds whatever count was
        // seeded.
        val likes = post.findViewById<TextView>(R.id.btn_zan).text.toString().toInt()
        post.findViewById<View>(R.id.btn_zan).performClick()
        idle()
        assertEquals("${likes + 1}", post.findViewById<TextView>(R.id.btn_zan).text.toString())
        post.findViewById<View>(R.id.btn_collection).performClick()
        idle()
        // Here the like row is matched without a type, and the favourite is stored in
        // communitycollections under the same join_id.
        assertTrue(server.has("likes", "user_id" to "1", "join_id" to "301"))
        assertTrue(server.has("communitycollections", "user_id" to "1", "join_id" to "301"))
        screenshot(post, "forum_post_detail")
    }

    @Test
    fun openCommentThreadAndReply() {
        val forum = forum()
        forum.window.decorView.rowOf("新收的青花小碗", R.id.tv_title).performClick()
        val post = next(forum, PostDynamicDetailActivity::class.java)
        sendComment(post, "碗底有款吗")
        idle()
        // The new comment's id is read from its server row because the reply below is linked to it
        // by comment_id; single() fails if the text was stored twice or not at all.
        val comment = server.table("postcomments").map { it.asJsonObject }.single { it["comment_detail"].asString == "碗底有款吗" }
        post.window.decorView.rowOf("碗底有款吗").performClick()
        val thread = next(post, PostCommentDetailActivity::class.java)
        sendComment(thread, "有，大明成化年制")
        idle()
        assertTrue(server.has("replies", "comment_id" to comment["comment_id"].asString, "post_id" to "302", "reply_detail" to "有，大明成化年制", "user_id" to "1"))
        // opened again, the thread shows the comment and its reply count above the reply
        post.window.decorView.rowOf("碗底有款吗").performClick()
        val again = next(post, PostCommentDetailActivity::class.java).window.decorView
        again.textView("碗底有款吗", R.id.tv_comment_content)
        again.textView("1条回复", R.id.tv_search_count)
        again.textView("有，大明成化年制")
    }

    /** Taps the media grid's add cell and answers the picker with [file] of type [mimeType]. */
    private fun pick(from: Activity, file: File, mimeType: String) {
        // RecyclerView creates its child views only during layout, so the grid is measured and
        // laid out by hand at 360 by 400 before a cell can be tapped.
        val grid = from.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 360, 400)
        // The add cell is taken to be the grid's last child, after any media already picked.
        grid.getChildAt(grid.childCount - 1).performClick()
        val media = LocalMedia().apply { path = file.path; realPath = file.path; compressPath = file.path; this.mimeType = mimeType }
        val request = shadowOf(from).nextStartedActivityForResult
        // The request code must be the picker's CHOOSE_REQUEST, so a tap that started some other
        // screen fails here.
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode)
        // The result is packed with the picker's own putIntentResult, so the activity reads it as
        // a real pick.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(arrayListOf(media)))
        idle()
    }

    /** From the forum's add button, the publish kind [kindButton] of PostSendTypeDialog: picks class [className] and writes [text]. */
    private fun openPublish(kindButton: Int, className: String, text: String): PublishActivity {
        val forum = forum()
        forum.findViewById<View>(R.id.btn_add).performClick()
        // lastDialog() takes the dialog that the add button just showed, and kindButton picks text
        // or video publishing.
        lastDialog<PostSendTypeDialog>().findViewById<View>(kindButton).performClick()
        val publish = next(forum, PublishActivity::class.java)
        pickClass(publish, className)
        publish.findViewById<EditText>(R.id.mContentEdit).setText(text)
        return publish
    }

    @Test
    fun publishTextPostWithClassAndPicture() {
        val publish = openPublish(R.id.btn_text, "瓷器", "一只宋代风格的影青碗")
        pick(publish, File.createTempFile("pick", ".png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }, "image/png")
        // The message names the class id and the type label, so if the publish button is still
        // disabled the failure shows which input was missing.
        assertTrue("class ${publish.classId}, text ${publish.findViewById<TextView>(R.id.btn_type).text}", publish.findViewById<View>(R.id.mBtnPublish).isEnabled)
        publish.findViewById<View>(R.id.mBtnPublish).performClick()
        // idle(40) allows time for the picture upload and then the post request.
        idle(40)
        // The post is matched by its text, which must be stored exactly once, and 瓷器 is expected
        // to be class_id 2.
        val row = server.table("posts").map { it.asJsonObject }.single { it["post_content"]?.asString == "一只宋代风格的影青碗" }
        assertEquals("2", row["class_id"].asString)
        assertEquals("1", row["user_id"].asString)
        // post_img must be a JSON array with one img entry whose URL points under /file/, which
        // shows the picture was uploaded before the post.
        assertTrue(row["post_img"].asString, row["post_img"].asString.matches(Regex("""\[\{"img":"http.*/file/.*"}]""")))
        // isFinishing shows that the page closed itself after a successful post.
        assertTrue(publish.isFinishing)
    }

    /** A picked video is uploaded (cover and address come back from the upload) and posted with its class. */
    @Test
    fun publishVideoPostWithClass() {
        val publish = openPublish(R.id.btn_video, "鉴赏", "紫砂壶开壶全过程")
        // The file holds 2048 filler bytes. Its size and duration are read from the shadow
        // metadata set below, not from the bytes.
        val video = File.createTempFile("pick", ".mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // what the device's media reader would find in the file
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "720", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "1280",
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION to "0", MediaMetadataRetriever.METADATA_KEY_DURATION to "15000")
            .forEach { ShadowMediaMetadataRetriever.addMetadata(video.path, it.key, it.value) }
        // The shadow retriever answers by file path, so the metadata must be registered before the
        // picked path is read.
        pick(publish, video, "video/mp4")
        publish.findViewById<View>(R.id.mBtnPublish).performClick()
        idle(40)
        val row = server.table("videos").map { it.asJsonObject }.single { it["post_content"]?.asString == "紫砂壶开壶全过程" }
        // 鉴赏 is expected to be class_id 3, and video_img must be an uploaded .mp4 under /file/.
        assertEquals("3", row["class_id"].asString)
        assertEquals("1", row["user_id"].asString)
        assertTrue(row["video_img"].asString, row["video_img"].asString.matches(Regex("http.*/file/.*\\.mp4")))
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
        // Inside a topic the video option must be hidden; isShown is false when the view or any of
        // its ancestors is not visible.
        assertFalse(lastDialog<PostSendTypeDialog>().findViewById<View>(R.id.btn_video).isShown)
        lastDialog<PostSendTypeDialog>().findViewById<View>(R.id.btn_text).performClick()
        val publish = next(topic, PublishActivity::class.java)
        publish.findViewById<EditText>(R.id.mContentEdit).setText("今日临帖打卡：九成宫醴泉铭")
        // No class is picked here, and the stored post is expected to carry topic_id 1 from the
        // topic page.
        publish.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        assertTrue(server.has("posts", "topic_id" to "1", "post_content" to "今日临帖打卡：九成宫醴泉铭", "user_id" to "1"))
        // turned: the list the system restores is still the topic's
        val turned = recreate(topic)
        // After recreate(), every restored PostListFragment2 must still be TYPE_TOPIC, and
        // distinct() folds them into one entry, so any other type lengthens the list.
        assertEquals(listOf(PostListFragment2.TYPE_TOPIC), turned.supportFragmentManager.fragments.filterIsInstance<PostListFragment2>().map { it.mType }.distinct())
    }
}

/*
 * Drives the forum's video flow against the test server: switch the forum to videos, open one
 * video, then like, favorite, comment and toggle the follow on its author. Each action is checked
 * as a row in a server table, or the absence of one. The checks depend on the logged-in user being
 * 1, the tapped video being 401 and its author being user 2.
 */
package com.drarolix.lkhuimeiapp.forum

import android.view.View
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity
import com.drarolix.lkhuimeiapp.ui.post.PostVideoActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Forum videos: the list behind the forum's 视频 switch, the video page, its comment list and threads. */
class ForumVideoTest : AppTest() {

    @Test
    fun browseAndWatchVideoLikeFavoriteCommentFollow() {
        val forum = forum()
        // The video list lives in mForumVideoFragment, which has a view only after this switch is
        // clicked and the looper is idled.
        forum.findViewById<View>(R.id.btn_type_video).performClick()
        idle()
        forum.mForumVideoFragment!!.view!!.rowOf("装裱过程").performClick()
        val video = next(forum, PostVideoActivity::class.java)
        screenshot(video, "forum_video")
        video.findViewById<View>(R.id.btn_zan).performClick()
        video.findViewById<View>(R.id.btn_collection).performClick()
        idle()
        // Type 2 pairs with join_id 401, the same id the comment row stores as video_id; the Q&A
        // tests use type 3 with a question id.
        assertTrue(server.has("likes", "user_id" to "1", "type" to "2", "join_id" to "401"))
        assertTrue(server.has("communitycollections", "user_id" to "1", "type" to "2", "join_id" to "401"))
        sendComment(video, "手艺真好")
        idle()
        assertTrue(server.has("postcomments", "video_id" to "401", "comment_detail" to "手艺真好"))
        // already following the author (seed): the button unfollows, then follows again
        video.findViewById<View>(R.id.tv_follow_state).performClick()
        idle()
        // Unfollowing deletes the fans row rather than flagging it, so the check is that no row
        // matches.
        assertFalse(server.has("fans", "user_id" to "1", "join_id" to "2"))
        video.findViewById<View>(R.id.tv_follow_state).performClick()
        idle()
        assertTrue(server.has("fans", "user_id" to "1", "join_id" to "2"))
    }

}

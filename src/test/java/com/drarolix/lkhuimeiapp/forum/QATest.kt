/*
 * Walks the question-and-answer screens as the default logged-in user and checks views and server
 * rows after each step. qa() logs in, builds QAActivity, idles and calls drainStarted() before any
 * test tap. balance() reads user 1's user_money from the server, so a reward payment can be
 * checked as a drop of exactly 10. The reward flow runs in a fixed order: the question is saved
 * unpaid, then the reward is confirmed, then it is paid from the balance with the pay password,
 * and only then is the question marked paid.
 */
package com.drarolix.lkhuimeiapp.forum

import com.drarolix.lkhuimeiapp.order.lastDialog
import com.drarolix.lkhuimeiapp.order.enterPayPassword
import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.forum.IWantQAActivity
import com.drarolix.lkhuimeiapp.ui.forum.QAActivity
import com.drarolix.lkhuimeiapp.ui.forum.QADetailsActivity
import com.drarolix.lkhuimeiapp.ui.forum.QADetailsFragment
import com.drarolix.lkhuimeiapp.ui.forum.QAEditActivity
import com.drarolix.lkhuimeiapp.ui.post.PostCommentDetailActivity
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.view.dialog.QASumDialog
import com.drarolix.lkhuimeiapp.view.dialog.ShareDialog
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Q&A: the list, asking with a paid reward, questions to answer, the question page. */
class QATest : AppTest() {

    private fun qa(): QAActivity {
        login()
        return Robolectric.buildActivity(QAActivity::class.java).setup().get().also { idle(); drainStarted() }
    }

    /**
     * first() throws if the users table has no row for user 1, and the money is read as a Double.
     */
    private fun balance() = server.table("users").first { it.asJsonObject["user_id"].asString == "1" }.asJsonObject["user_money"].asDouble

    @Test
    fun browseQAAndFindQuestionsToAnswer() {
        val qa = qa()
        qa.window.decorView.textView("这幅画是哪个年代的？")
        screenshot(qa, "forum_qa")
        qa.findViewById<View>(R.id.btn_a).performClick()
        val answer = next(qa, IWantQAActivity::class.java).window.decorView
        answer.textView("这幅画是哪个年代的？")
        // The answer list must hold no question whose text starts with 草稿; these are another
        // user's unpaid questions.
        assertFalse(answer.all().any { it is TextView && it.text.startsWith("草稿") }) // 藏家六一's unpaid questions
    }

    @Test
    fun askWithRewardAndPayFromBalance() {
        val qa = qa()
        val before = balance()
        qa.findViewById<View>(R.id.btn_q).performClick()
        val ask = next(qa, QAEditActivity::class.java)
        pickClass(ask, "瓷器")
        ask.findViewById<EditText>(R.id.mContentEdit).setText("这方砚台是端砚吗？")
        ask.findViewById<View>(R.id.btn_sum).performClick()
        idle()
        // The 10元 option sets the reward that problem_money must then hold.
        lastDialog<QASumDialog>().window!!.decorView.textView("10元").performClick()
        ask.findViewById<View>(R.id.mBtnPublish).performClick()
        idle()
        // The local helper re-reads the row on each call, so later checks see the updated isPay.
        fun asked() = server.table("problems").map { it.asJsonObject }.single { it["problem_content"]?.asString == "这方砚台是端砚吗？" }
        // Publishing stores the question before payment, with isPay 0 and problem_money 10.
        assertEquals("0", asked()["isPay"].asString)
        assertEquals("10", asked()["problem_money"].asString)
        // Each payment dialog appears only after the previous step's idle(): first the reward tip
        // is confirmed, then balance payment is chosen, then the pay password is entered.
        lastDialog<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick() // 需要支付礼金10元
        idle()
        lastDialog<PayTypeDialog>().findViewById<View>(R.id.btn_confirm).performClick() // balance pay
        idle()
        enterPayPassword("123456")
        idle()
        assertEquals("1", asked()["isPay"].asString)
        // The balance must fall by exactly the 10 reward, within 0.001 for Double rounding.
        assertEquals(before - 10, balance(), 0.001)
        assertTrue(ask.isFinishing)
    }

    @Test
    fun questionDetailAnswerLikeFavoriteShareAdoptAndReply() {
        val qa = qa()
        qa.window.decorView.rowOf("这幅画是哪个年代的？").performClick()
        val detail = next(qa, QADetailsActivity::class.java)
        sendComment(detail, "像是清末的笔意")
        idle()
        assertTrue(server.has("answers", "problem_id" to "501", "answer_detail" to "像是清末的笔意", "user_id" to "1"))
        // Both taps are sent before a single idle(), so the like and favourite requests are in
        // flight together.
        detail.findViewById<View>(R.id.btn_zan).performClick()
        detail.findViewById<View>(R.id.btn_collection).performClick()
        idle()
        // Q&A likes and favourites are stored with type 3 against problem 501.
        assertTrue(server.has("likes", "user_id" to "1", "type" to "3", "join_id" to "501"))
        assertTrue(server.has("communitycollections", "user_id" to "1", "type" to "3", "join_id" to "501"))
        detail.findViewById<View>(R.id.btn_share).performClick()
        // lastDialog() only checks that a ShareDialog is showing; nothing is shared.
        lastDialog<ShareDialog>()
        // my question: the other user's answer can be adopted
        detail.window.decorView.rowOf("看落款应为民国").findViewById<View>(R.id.btn_adopt).performClick()
        lastDialog<TipsDialog>().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertTrue(server.has("answers", "answer_id" to "1", "answer_adopt" to "1"))
        // the answer's thread: reply to it
        detail.window.decorView.rowOf("看落款应为民国").performClick()
        val thread = next(detail, PostCommentDetailActivity::class.java)
        thread.window.decorView.textView("看落款应为民国", R.id.tv_comment_content)
        sendComment(thread, "多谢指点")
        idle()
        // The reply is linked to answer 1 by answer_id.
        assertTrue(server.has("replies", "answer_id" to "1", "reply_detail" to "多谢指点"))
        // the question again: the answer shows its first reply under it
        qa.window.decorView.rowOf("这幅画是哪个年代的？").performClick()
        // Reopening the question from the list must show the answer's first reply inside its
        // layout_reply, with the replier's name and text.
        val reply = next(qa, QADetailsActivity::class.java).window.decorView.rowOf("看落款应为民国").findViewById<View>(R.id.layout_reply)
        reply.textView("多谢指点", R.id.tv_content)
        reply.textView("林墨", R.id.tv_name)
    }

    @Test
    fun questionDetailKeepsItsQuestionAfterRotation() {
        val qa = qa()
        qa.window.decorView.rowOf("这幅画是哪个年代的？").performClick()
        // recreate() rebuilds the detail page. Every restored QADetailsFragment must still hold
        // problemId 501, and distinct() folds them into one entry.
        val turned = recreate(next(qa, QADetailsActivity::class.java))
        // the page the system restores asks for the same question as the new one
        assertEquals(listOf(501), turned.supportFragmentManager.fragments.filterIsInstance<QADetailsFragment>().map { it.problemId }.distinct())
    }
}

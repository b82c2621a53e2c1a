package com.drarolix.lkhuimeiapp.forum

import android.view.View
import android.widget.EditText
import com.drarolix.lkhuimeiapp.AppTest
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.ui.forum.IWantQAActivity
import com.drarolix.lkhuimeiapp.ui.forum.QAActivity
import com.drarolix.lkhuimeiapp.ui.forum.QADetailsActivity
import com.drarolix.lkhuimeiapp.ui.forum.QAEditActivity
import com.drarolix.lkhuimeiapp.ui.publish.CommunityClassActivity
import org.junit.Assert.assertEquals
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

    private fun balance() = server.table("users").first { it.asJsonObject["user_id"].asString == "1" }.asJsonObject["user_money"].asDouble

    @Test
    fun browseQAAndFindQuestionsToAnswer() {
        val qa = qa()
        qa.window.decorView.textView("这幅画是哪个年代的？")
        screenshot(qa, "forum_qa")
        qa.findViewById<View>(R.id.btn_a).performClick()
        next(qa, IWantQAActivity::class.java).window.decorView.textView("这幅画是哪个年代的？")
    }

}

/*
 * Shows a user's Q&A in pager tabs: questions and answers for anyone, plus a drafts tab when the
 * user is the one logged in. getInstance stores the id, initData turns it into isMy, and getTitle,
 * getTitles and getFragments all branch on isMy. Those three therefore give the own-user version
 * only after initData has run. Every tab queries with the same look-user id, and the tabs differ
 * by MyQAFragment type and the "type" field.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.os.Bundle
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment

class UserQAFragment : BaseViewPageFragment() {

    /**
     * Stays false until initData runs, which means the other-user titles and tab set are used
     * until then.
     */
    var isMy = false

    var mUserId: String? = ""

    override fun initData() {
        super.initData()
        isMy = AppData.isMy(mUserId)
    }

    override fun initView() {
        super.initView()
    }

    override fun getTitle(): CharSequence {
        return if (isMy) "我的问答" else "Ta的问答"
    }

    override fun getTitles(): List<String> {
        return if (isMy)
            listOf("我的提问", "我的问答", "草稿箱")
        else listOf("Ta的提问", "Ta的问答")
    }

    /**
     * Tab order must match getTitles. Question (type 1) and answer (type 2) come first, and draft
     * (type 3) is third when isMy. That gives three titles and three fragments for the owner, and
     * two of each for others.
     */
    override fun getFragments(): List<BaseFragment> {

        val list = ArrayList<BaseFragment>()

        val post = MyQAFragment.getInstance(MyQAFragment.TYPE_Q)
        post.addRequestBody("type", 1)
        post.addRequestBody(Constants.BUNDLE_LOOK_USER_ID, mUserId)
        list.add(post)
        val answer = MyQAFragment.getInstance(MyQAFragment.TYPE_A)
        answer.addRequestBody("type", 2)
        answer.addRequestBody(Constants.BUNDLE_LOOK_USER_ID, mUserId)
        list.add(answer)
        // Drafts are only shown for the user's own Q&A
        if (isMy) {
            val waiting = MyQAFragment.getInstance(MyQAFragment.TYPE_DRAFT)
            waiting.addRequestBody("type", 3)
            waiting.addRequestBody(Constants.BUNDLE_LOOK_USER_ID, mUserId)
            list.add(waiting)
        }
        return list
    }

    companion object {

        fun getInstance(userId: String?): UserQAFragment {
            val fragment = UserQAFragment()
            fragment.arguments = Bundle()
            // The id is kept in this field, which is what initData reads to decide isMy.
            fragment.mUserId = userId
            return fragment
        }
    }
}

/*
 * Shows the replies under one comment and lets the user post a new reply with the keyboard's send
 * key. The comment id comes from the intent in initData and must be set before initView builds the
 * QAReplyListFragment with it. requestSendReply posts the text with that same id and then
 * refreshes the same fragment.
 */
package com.drarolix.lkhuimeiapp.ui.forum

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.mvp.model.bean.IdBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import kotlinx.android.synthetic.main.activity_qa_comment_detail.*

class QACommentDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, commentId: Int) {
            context.startActivity(Intent(context, QACommentDetailActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, commentId))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_qa_comment_detail
    }

    var mCommentId = 0
    override fun initData() {
        // Defaults to 0 when the launcher passed no id.
        mCommentId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
    }

    // Kept so that a successful send can reload the reply list.
    var mFragment: QAReplyListFragment? = null
    override fun initView() {
        setTitle("一楼")
        mFragment = QAReplyListFragment.getInstance(mCommentId)
        addFragment(R.id.mFragmentLayout, mFragment!!)
    }

    override fun start() {

    }

    override fun initListener() {
        super.initListener()
        // Send the reply from the keyboard's send action
        mCommentEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        //关闭键盘
                        closeKeyBord(mCommentEdit)
                        // Trimming makes whitespace-only input count as empty.
                        val content = mCommentEdit.text.toString().trim()
                        if (content.isEmpty()) {
                            showToast("请输入你要回复的内容")
                        } else {
                            // When checkLogin returns true, the reply is not sent.
                            if (checkLogin()) {
                                return false
                            }
                            requestSendReply(content)
                        }
                    }
                }
                // Returning false in every case leaves the editor action to its default handling.
                return false
            }
        })
    }

    private fun requestSendReply(text: String) {
        val body = JsonObject()
        body.addProperty("user_id", AppData.userId)
        body.addProperty("comment_id", mCommentId)
        body.addProperty("reply_content", text)
        // On success the input is cleared and the fragment reloads so the new reply appears; the
        // returned IdBean is ignored.
        requestService(RetrofitManager.service.addPostReply(body.toString()), { _: IdBean? ->
            mCommentEdit.setText("")
            mFragment?.refreshData()
        })
    }
}

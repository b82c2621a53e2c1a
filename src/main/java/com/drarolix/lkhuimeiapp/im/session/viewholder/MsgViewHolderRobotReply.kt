/*
 * Renders a robot reply message as its text plus a list of suggested questions and a
 * manual-service button. The views and the question adapter are set up once in inflateContentView,
 * and bindContentView fills them from each message's RobotReplyAttachment. Tapping a question or
 * the button sends that text back through the message adapter's event listener as a new robot
 * message.
 */
package com.drarolix.lkhuimeiapp.im.session.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.netease.nim.uikit.api.model.ProblemsData
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils
import com.drarolix.lkhuimeiapp.im.session.extension.RobotReplyAttachment
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.visible

/**
 * 机器人默认回复
 */
class MsgViewHolderRobotReply(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) : MsgViewHolderBase(adapter) {
    private var mContentTextView: TextView? = null

    private var mProblemRecyclerView: RecyclerView? = null
    private var mAdapter: BaseAdapter<ProblemsData>? = null
    private var mArtificialView: View? = null

    override fun getContentResId(): Int = R.layout.nim_message_item_robot_reply

    override fun inflateContentView() {
        mContentTextView = findViewById(R.id.common_txt_hint)
        mProblemRecyclerView = findViewById(R.id.recyclerView_problem)
        mArtificialView = findViewById(R.id.tv_artificial)
        mProblemRecyclerView!!.run {
            layoutManager = LinearLayoutManager(context)
            // Each row's click sends its questions_title as the user's next robot message.
            mAdapter = object : BaseAdapter<ProblemsData>(R.layout.nim_message_item_robot_reply_problem_text) {
                override fun convert(holder: BaseViewHolder, item: ProblemsData) {
                    holder.setText(R.id.text, item.questions_title)
                            .setOnClickListener {
                                val msg = item.questions_title
                                sendMsg(msg)
                            }
                }

            }
            adapter = mAdapter
        }
        mArtificialView?.setOnClickListener {
            val msg = context.getString(R.string.call_for_manual_customer_service)
            sendMsg(msg)
        }
    }

    override fun bindContentView() {
        // When the attachment holds no reply data, binding stops and the views keep whatever they
        // last showed.
        val data = (message.attachment as RobotReplyAttachment).robotReplyData ?: return
        mContentTextView?.text = data.content
        // problems is round-tripped through JSON to get a typed ProblemsData list for the adapter.
        mAdapter?.setList(JsonUtils.parseString2List(JsonUtils.toJson(data.problems), ProblemsData::class.java))
        showRobotHeandImageView()
    }

    private fun showRobotHeandImageView() {
        // Since isShowHeadImage is false, the left avatar is made visible here and given the app
        // logo instead of a user picture.
        avatarLeft?.run {
            visible(this)
            ImageLoaderUtils.displayAvatar(this, R.drawable.ic_logo)
        }
    }

    private fun sendMsg(msg: String) {
        msgAdapter.eventListener.onSendRobotMsg(msg)
    }

    /**
     * Taps on the bubble itself do nothing; only the questions and the manual-service button
     * react.
     */
    override fun onItemClick() {}

    /**
     * Always drawn on the received side, so robot replies appear to come from the other party.
     */
    override fun isReceivedMessage(): Boolean = true

    override fun isShowHeadImage(): Boolean =false
}

/*
 * Shows the logged-in account's recent one-to-one chats from the NIM SDK and opens a chat on tap.
 * refresh loads the recent contacts synchronously into mAdapter. It runs on lazy load, on every
 * resume and whenever a message arrives through incomingObserver. The observer is registered in
 * initView and unregistered in onDestroyView, and those two calls must stay paired, or a destroyed
 * view keeps receiving refreshes. Each row looks up its own last message while it is being bound.
 */
package com.drarolix.lkhuimeiapp.ui.news

import android.text.format.DateFormat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.im.session.ImHelper
import com.drarolix.lkhuimeiapp.im.session.SessionHelper
import com.drarolix.lkhuimeiapp.im.session.getUserImId
import com.drarolix.lkhuimeiapp.im.session.startPlatformCustomerServiceSession
import com.drarolix.lkhuimeiapp.im.session.startSession
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * 会话列表：登录账号的单聊，最近的在前；点击进入聊天
 */
class ConversationListFragment : BaseFragment() {

    companion object {
        fun getInstance(): ConversationListFragment = ConversationListFragment()
    }

    private val mAdapter = object : BaseAdapter<RecentContact>(R.layout.item_conversation) {
        override fun convert(holder: BaseViewHolder, item: RecentContact) {
            // 摘要取会话最后一条消息
            val anchor = MessageBuilder.createEmptyMessage(item.contactId, SessionTypeEnum.P2P, 0)
            anchor.fromAccount = getUserImId()
            val last = NIMClient.getService(MsgService::class.java)
                    .queryMessageListExBlock(anchor, QueryDirectionEnum.QUERY_OLD, 1, true).lastOrNull()
            // The row title is the raw contact id, not a display name.
            holder.setText(R.id.tv_name, item.contactId)
                    .setText(R.id.tv_content, last?.let { SessionHelper.getMsgDigest(it) } ?: "")
                    .setText(R.id.tv_time, DateFormat.format("MM-dd HH:mm", item.time))
                    .setOnClickListener {
                        // 买家的非店铺会话是平台客服
                        if (AppData.isBusinessPage || ImHelper.isShopAccount(item.contactId)) mContext.startSession(item.contactId)
                        else mContext.startPlatformCustomerServiceSession(item.contactId)
                    }
        }
    }

    /**
     * Any incoming batch of messages re-queries the whole list rather than updating a single row.
     */
    private val incomingObserver = Observer<List<IMMessage>> { refresh() }

    override fun getLayoutId(): Int = R.layout.fragment_conversation_list

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        // true registers the observer; the same call with false in onDestroyView unregisters it.
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingObserver, true)
    }

    override fun lazyLoad() {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume picks up changes made while another screen was in front.
        refresh()
    }

    override fun onDestroyView() {
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incomingObserver, false)
        super.onDestroyView()
    }

    private fun refresh() {
        // setList replaces the adapter's data wholesale with whatever the SDK returns.
        mAdapter.setList(NIMClient.getService(MsgService::class.java).queryRecentContactsBlock())
    }
}

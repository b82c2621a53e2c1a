/*
 * Hosts the four message tabs in a view pager: system, logistics and auction notices, then the
 * chat list. getTitles and getFragments are matched by index, so a new tab must be added to both
 * at the same position.
 */
package com.drarolix.lkhuimeiapp.ui.news

import android.os.Bundle
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.fragment.NewsAuctionListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.NewsLogisticsListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.NewsSystemListFragment

/**
 * 消息：系统通知 / 物流通知 / 拍卖通知 / 聊天
 */
class NewsMainFragment : BaseViewPageFragment() {

    companion object {
        fun getInstance(title: String): NewsMainFragment {
            val sf = NewsMainFragment()
            sf.arguments = Bundle()
            // The title is kept only in a field, and the arguments Bundle stays empty.
            sf.mTitle = title
            return sf
        }
    }

    private var mTitle: String? = null

    override fun getTitle(): CharSequence? = mTitle

    override fun getTitles(): List<String> = mutableListOf("系统通知", "物流通知", "拍卖通知", "聊天")

    override fun getFragments(): List<BaseFragment> = mutableListOf(
            NewsSystemListFragment.getInstance(),
            NewsLogisticsListFragment.getInstance(),
            NewsAuctionListFragment.getInstance(),
            ConversationListFragment.getInstance())
}

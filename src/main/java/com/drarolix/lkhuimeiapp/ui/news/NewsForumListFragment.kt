/*
 * Lists notices of one kind, either comment or follow, and opens the content a notice points to
 * when its row is tapped. The base list fragment calls requestLoadData with a request body, and
 * this fragment adds its mType to that body. The fragment then passes the BeanHome result to
 * resultLoadData, which hands noticeList to setList. Where a tap leads is decided by parsing the
 * notice's bz JSON into a NoticeJoinType. Its type and joinType codes pick the screen to open, and
 * the id comes from notice_join or jumpId.
 */
package com.drarolix.lkhuimeiapp.ui.news

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.setText
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanHome
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeJoinType
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.forum.QADetailsActivity
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2
import com.drarolix.lkhuimeiapp.ui.post.PostVideoActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

import io.reactivex.Observable

class NewsForumListFragment : BaseListFragment<BeanHome, BeanNotice>() {

    companion object {
        //评论通知
        val TYPE_COMMNET = 1
        //关注通知
        val TYPE_FOLLOW = 2

        /**
         * mType is set on the new instance before it is returned, so the adapter's tap logic and
         * requestLoadData both see this argument.
         */
        fun getInstance(type: Int) = NewsForumListFragment().apply {
            mType = type
        }

    }

    /**
     * Each row shows time, nickname, title, content and avatar. The avatar and the name open the
     * sender's profile, and a tap anywhere else on the row branches on mType.
     */
    override fun initAdapter(): BaseAdapter<BeanNotice> = object : BaseAdapter<BeanNotice>(R.layout.item_user_news) {
        override fun convert(holder: BaseViewHolder, item: BeanNotice) {
            holder
                    .setVisible(R.id.tv_time, true)
                    .setText(R.id.tv_time, timeLrsjFormat(item.lrsj))
                    .setText(R.id.tv_name, item.user_nickname)
                    .setText(R.id.tv_title, item.notice_title)
                    .setText(R.id.tv_describe, item.notice_content, true)
                    .loadAvatar(R.id.img, item.user_img)
                    .setGone(R.id.img_q, true)
                    .setOnClickListener(R.id.img) {
                        UserInfoActivity.start(context, item.from_user_id)
                    }
                    .setOnClickListener(R.id.tv_name) {
                        UserInfoActivity.start(context, item.from_user_id)
                    }
                    .setOnClickListener {
                        // If mType matches neither constant, a row tap does nothing.
                        when (mType) {
                            TYPE_COMMNET -> {
                                var bean = getNoticeJoinType(item)
                                // If bz cannot be parsed, the tap falls back to opening
                                // notice_join as a dynamic post. If it parses but joinType is not
                                // listed, nothing opens. For example, joinType "6" with jumpId
                                // "42" opens PostVideoActivity with 42.
                                bean?.let {
                                    when (it.joinType) {
                                        "1" -> PostDynamicDetailActivity.start(mContext, item.notice_join)
                                        "2" -> PostVideoActivity.start(mContext, item.notice_join)
                                        "3" -> QADetailsActivity.start(mContext, item.notice_join)
                                        "4" -> PostDynamicDetailActivity.start(mContext, item.notice_join, PostListFragment2.TYPE_TOPIC)
                                        // "5" to "8" open the target given by jumpId instead of notice_join
                                        "5" -> PostDynamicDetailActivity.start(mContext, item.jumpId.toInt())
                                        "6" -> PostVideoActivity.start(mContext, item.jumpId.toInt())
                                        "7" -> QADetailsActivity.start(mContext, item.jumpId.toInt())
                                        "8" -> PostDynamicDetailActivity.start(mContext, item.jumpId.toInt(), PostListFragment2.TYPE_TOPIC)
                                    }
                                } ?: PostDynamicDetailActivity.start(mContext, item.notice_join)

                            }
                            TYPE_FOLLOW -> {
                                toDetails(item)
                            }
                        }
                    }

        }
    }

    /**
     * For follow notices, type "1" opens content by joinType codes 1 to 4 using notice_join. Type
     * "2" opens the profile for notice_join as a string. Unlike the comment path, this path has no
     * fallback, so an unparsable bz or an unknown code opens nothing.
     */
    private fun toDetails(item: BeanNotice) {
        val noticeFollow = getNoticeJoinType(item)
        noticeFollow?.also {
            when (it.type) {
                "1" -> {
                    when (it.joinType) {
                        "1" -> PostDynamicDetailActivity.start(mContext, item.notice_join)
                        "2" -> PostVideoActivity.start(mContext, item.notice_join)
                        "3" -> QADetailsActivity.start(mContext, item.notice_join)
                        "4" -> PostDynamicDetailActivity.start(mContext, item.notice_join, PostListFragment2.TYPE_TOPIC)
                    }
                }
                "2" -> {
                    UserInfoActivity.start(mContext, item.notice_join.toString())
                }
            }
        }
    }

    /**
     * Any exception from parsing bz is logged and turned into null, so callers handle a malformed
     * bz as "no routing data".
     */
    private fun getNoticeJoinType(item: BeanNotice): NoticeJoinType? {
        return try {
            JsonUtils.fromJson(item.bz, NoticeJoinType::class.java)
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<BeanHome>> {
        // mType goes out as the "type" field, so comment lists request with 1 and follow lists
        // with 2.
        httpBody.add("type", mType)
        return RetrofitManager
                .getService()
                .getForumNoticeL(httpBody.toJson())
    }

    override fun resultLoadData(data: BeanHome) {
        setList(data.noticeList)
    }
}

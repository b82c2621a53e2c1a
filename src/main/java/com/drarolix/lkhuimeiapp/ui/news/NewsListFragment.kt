/*
 * Shows a list of notices of one kind (system, like or comment), chosen by the type that
 * getInstance stores in mType before the fragment is shown. requestLoadData adds that type to the
 * request body as notice_type and fetches the list through the Retrofit service. resultLoadData
 * passes the returned list to setList. The adapter binds each notice's avatar, nickname and
 * formatted time, and routes a tap by the same mType.
 */
package com.drarolix.lkhuimeiapp.ui.news

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import io.reactivex.Observable

/**
 * 消息列表（通知list）
 */
class NewsListFragment : BaseListFragment<ListBean<NoticeBean>, NoticeBean>() {

    override fun initAdapter() = object : BaseAdapter<NoticeBean>(R.layout.item_user_news) {
        override fun convert(holder: BaseViewHolder, item: NoticeBean) {
            holder.loadAvatar(R.id.iv_header, item.user_img)
                .setVisible(R.id.tv_time, true)
                .setText(R.id.tv_time, timeLrsjFormat(item.lrsj))
                .setText(R.id.tv_name, item.user_nickname)
                .setText(R.id.tv_title, "点赞了你的作品")
                .loadImageFillet(R.id.iv_image, UrlConstant.URL_PLACEHOLDER, 4)
            holder.setOnClickListener {
                // The click branch uses the fragment's mType, not a field of the notice, so every
                // row in one list opens the same kind of screen.
                when (mType) {
                    TYPE_SYSTEM -> {
                        WebActivity.start(mContext, item.notice_title, item.url)
                        // Sets item.zt to 0 and redraws only the tapped row, using its current
                        // layoutPosition, so the row changes without reloading the list.
                        item.zt = 0
                        notifyItemChanged(holder.layoutPosition)
                    }
                    TYPE_LIKE -> PostDynamicDetailActivity.start(mContext, postId = item.post_id)
                    // Comment notices also pass comment_id, so the detail screen gets both the
                    // post and the comment.
                    TYPE_COMMENT -> PostDynamicDetailActivity.start(mContext, postId = item.post_id, commentId = item.comment_id)
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ListBean<NoticeBean>>> {
        // Without this key the request would not be limited to this list's notice type, so mType
        // must be set before the first load.
        httpBody.add("notice_type", mType)
        return RetrofitManager.service.getNewsList(httpBody.toJson())
    }

    override fun resultLoadData(data: ListBean<NoticeBean>) = setList(data.list)

    companion object {

        /** 系统消息 */
        val TYPE_SYSTEM = 0

        /** 点赞 */
        val TYPE_LIKE = 1

        /** 评论 */
        val TYPE_COMMENT = 2

        // The only shown way to set mType. A fragment made with the plain constructor keeps
        // whatever default mType has.
        fun getInstance(type: Int) = NewsListFragment().apply {
            mType = type
        }
    }
}

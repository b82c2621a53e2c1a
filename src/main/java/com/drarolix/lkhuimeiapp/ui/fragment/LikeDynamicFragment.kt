/*
 * Shows a list fragment for the message screen's likes or comments. mType is set through
 * getInstance. It chooses the endpoint in requestLoadData and whether rows get the like remark.
 * convert sets which views are visible from each post's itemType. A tap on any row opens
 * PostDynamicDetailActivity for that post_id.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.LikeActivity
import com.drarolix.lkhuimeiapp.ui.activity.PostDynamicDetailActivity
import io.reactivex.Observable

/**
 * 消息的点赞和评论
 */
class LikeDynamicFragment : BaseListFragment<PostListBean, PostBean>() {

    companion object {
        /**
         * mType must be set here before loading; it is read by both requestLoadData and convert.
         */
        fun getInstance(type: Int): LikeDynamicFragment = LikeDynamicFragment().apply {
            this.mType = type
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<PostBean> = object : BaseAdapter<PostBean>(R.layout.item_like_dynamic) {
        override fun convert(holder: BaseViewHolder, item: PostBean) {
            holder.loadAvatar(R.id.iv_picture, item.user_img)
                    .setText(R.id.tv_name, item.user_nickname)
                    .setText(R.id.tv_time, item.lrsj.timeLrsjFormat())

            // 0: 文字, 1: 图片, 2: 视频
            when (item.itemType) {
                // A text post hides the sub-picture and duration and shows post_content in
                // tv_describe.
                0 -> {
                    holder.setVisible(R.id.iv_subPicture, false)
                            .setVisible(R.id.tv_duration, false)
                            .setText(R.id.tv_describe, item.post_content)
                            .setVisible(R.id.tv_describe, true)
                }
                // An image post shows only the sub-picture; the duration and the description are
                // hidden.
                1 -> {
                    holder.setVisible(R.id.iv_subPicture, true)
                            .setVisible(R.id.tv_duration, false)
                            .setVisible(R.id.tv_describe, false)
                }
                // A video post shows the sub-picture and the duration and hides the description.
                // For itemType values outside 0 to 2, visibility stays as already set on the
                // holder.
                2 -> {
                    holder.setVisible(R.id.iv_subPicture, true)
                            .setVisible(R.id.tv_duration, true)
                            .setVisible(R.id.tv_describe, false)
                }
            }

            // Only TYPE_LIKE writes the remark "赞了这条动态"; the TYPE_COMMENT branch leaves tv_remarks
            // unchanged.
            if(mType == LikeActivity.TYPE_LIKE){
                holder.setText(R.id.tv_remarks,"赞了这条动态")
            }else if(mType == LikeActivity.TYPE_COMMENT){
            }

            holder.setOnClickListener {
                PostDynamicDetailActivity.start(mContext,item.post_id)
            }

        }
    }

    /**
     * Any mType other than TYPE_LIKE or TYPE_COMMENT yields null instead of a request.
     */
    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<PostListBean>>? = when {
        mType == LikeActivity.TYPE_LIKE -> RetrofitManager.service.getPostLikesList(requestBody.toJson())
        mType == LikeActivity.TYPE_COMMENT -> RetrofitManager.service.getPostCommentList(requestBody.toJson())
        else -> null
    }

    override fun resultLoadData(data: PostListBean) {
        // Only postList from the PostListBean is passed to setList.
        setList(data.postList)
    }

}

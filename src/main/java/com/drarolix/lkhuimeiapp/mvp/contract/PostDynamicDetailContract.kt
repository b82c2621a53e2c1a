/*
 * MVP contract for a post's detail page. Both presenter calls take the post id. The view gets the
 * post, banner images or a video, later comment pages via setMoreData, showNoMoreData at the end,
 * and errors with a message and code.
 */
package com.drarolix.lkhuimeiapp.mvp.contract

import com.drarolix.lkhuimeiapp.base.IBaseView
import com.drarolix.lkhuimeiapp.base.IPresenter
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostCommentBean

/**
 * 帖子详情：帖子内容和分页的评论
 */
interface PostDynamicDetailContract {

    interface View : IBaseView {
        fun setBanner(urls: List<String>)

        fun setVideo(url: String)

        fun setDetailData(data: PostBean)

        fun setMoreData(itemList: List<PostCommentBean>)

        fun showNoMoreData()

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestDetailData(postId: Int)

        fun loadMoreData(postId: Int)
    }
}

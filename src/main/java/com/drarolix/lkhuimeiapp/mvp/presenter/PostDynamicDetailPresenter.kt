/*
 * Loads a post's detail and pages through its comments. requestDetailData resets page to zero and
 * delegates to loadMoreData, which sends postId, page and type to the model. On an OK response the
 * view gets the post map; a non-empty comment list is appended and advances page, while a null or
 * empty one signals no more data.
 */
package com.drarolix.lkhuimeiapp.mvp.presenter

import com.drarolix.lkhuimeiapp.base.BasePresenter
import com.drarolix.lkhuimeiapp.mvp.contract.PostDynamicDetailContract
import com.drarolix.lkhuimeiapp.mvp.model.PostDynamicDetail
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle
import com.drarolix.lkhuimeiapp.utils.Logger

class PostDynamicDetailPresenter :BasePresenter<PostDynamicDetailContract.View>(), PostDynamicDetailContract.Presenter {
    private val model: PostDynamicDetail by lazy { PostDynamicDetail() }
    /**
     * Next comment page to request. It only increases after a non-empty list arrives, so a failed
     * or empty load makes the next call ask for the same page again.
     */
    var page=0
    var type=0
    override fun requestDetailData(postId:Int) {
        mRootView?.showLoading()
        page=0
        loadMoreData(postId)
    }

    override fun loadMoreData(postId:Int) {
        Logger.d("postId=$postId  page=$page")
        model.loadMoreData(postId,page,type)
                .subscribe({
                            mRootView?.run {
                                dismissLoading()
                                Logger.d()
                                // When isOK is false, only dismissLoading runs, so the view keeps
                                // its current content.
                                if (it.isOK()){
                                    val postMap = it.data!!.postMap
                                    setDetailData(postMap)
                                    if (null != it.data?.commentList && it.data!!.commentList.isNotEmpty()) {
                                        setMoreData(it.data!!.commentList)
                                        page++
                                    } else {
                                        showNoMoreData()
                                    }
                                }
                            }

                        },{
                            mRootView?.run {
                                showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                                dismissLoading()
                            }
                })?.let { addSubscription(it) }
    }
}

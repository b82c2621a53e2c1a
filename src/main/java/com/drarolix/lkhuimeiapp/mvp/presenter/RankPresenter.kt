/*
 * Requests a rank list from a caller-supplied API URL and shows loading while waiting. On success
 * it hides loading and passes the response's itemList to the view; errors go through
 * ExceptionHandle to showError.
 */
package com.drarolix.lkhuimeiapp.mvp.presenter

import com.drarolix.lkhuimeiapp.base.BasePresenter
import com.drarolix.lkhuimeiapp.mvp.contract.RankContract
import com.drarolix.lkhuimeiapp.mvp.model.RankModel
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle

class RankPresenter : BasePresenter<RankContract.View>(),RankContract.Presenter {
    private val rankModel: RankModel by lazy { RankModel() }
    /**
     * apiUrl reaches the model unchanged, and checkViewAttached runs before anything is shown.
     */
    override fun requestRankList(apiUrl: String) {
        checkViewAttached() //检查View
        mRootView?.showLoading()
        addSubscription(rankModel.requestRankList(apiUrl)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        setRankList(it.itemList)
                    }

                }, {
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                })
        )
    }
}

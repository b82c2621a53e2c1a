/*
 * Fetches tab info for the attached view: it shows loading, subscribes to the model's stream, and
 * hands the result to setTabInfo or a handled error message to showError, registering the
 * subscription with the base presenter.
 */
package com.drarolix.lkhuimeiapp.mvp.presenter

import com.drarolix.lkhuimeiapp.base.BasePresenter
import com.drarolix.lkhuimeiapp.mvp.contract.HotTabContract
import com.drarolix.lkhuimeiapp.mvp.model.HotTabModel
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle

class HotTabPresenter:BasePresenter<HotTabContract.View>(),HotTabContract.Presenter {
    /**
     * Created on the first getTabInfo call and reused after that.
     */
    private val hotTabModel: HotTabModel by lazy { HotTabModel() }

    override fun getTabInfo() {
        checkViewAttached()
        mRootView?.showLoading()
        //对此次订阅进行catch和dispose管理
        addSubscription(
                hotTabModel.getTabInfo()
                        .subscribe({
                            //加载数据之后
                            mRootView?.setTabInfo(it)
                        }, {
                            //错误消息提示
                            mRootView?.showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                        })
        )
    }
}

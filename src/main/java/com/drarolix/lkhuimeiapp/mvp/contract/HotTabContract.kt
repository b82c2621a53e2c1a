/*
 * The view declares both outcomes a getTabInfo request can reach: setTabInfo with a TabInfoBean,
 * or showError with a message and a numeric code.
 */
package com.drarolix.lkhuimeiapp.mvp.contract

import com.drarolix.lkhuimeiapp.base.IBaseView
import com.drarolix.lkhuimeiapp.base.IPresenter
import com.drarolix.lkhuimeiapp.mvp.model.bean.TabInfoBean

/**
 * 热门排行的标签
 */
interface HotTabContract {

    interface View : IBaseView {
        fun setTabInfo(tabInfoBean: TabInfoBean)

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getTabInfo()
    }
}

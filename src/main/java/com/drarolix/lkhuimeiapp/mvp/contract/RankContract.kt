/*
 * requestRankList takes the endpoint as a URL string; the view gets the rows as raw Gson
 * JsonObjects, or an error message with a numeric code.
 */
package com.drarolix.lkhuimeiapp.mvp.contract

import com.drarolix.lkhuimeiapp.base.IBaseView
import com.drarolix.lkhuimeiapp.base.IPresenter
import com.google.gson.JsonObject

/**
 * 排行榜列表
 */
interface RankContract {

    interface View : IBaseView {
        fun setRankList(itemList: ArrayList<JsonObject>)

        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View> {
        fun requestRankList(apiUrl: String)
    }
}

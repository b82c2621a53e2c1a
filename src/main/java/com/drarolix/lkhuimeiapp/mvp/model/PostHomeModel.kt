/*
 * Builds paged post-list requests for two feeds: the home list and a single circle's list. Each
 * method puts the current user id and page into a new JsonObject and passes it as a string to its
 * own service endpoint. Each method then composes the result with SchedulerUtils.ioToMain().
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class PostHomeModel {

    /**
     * Home feed page request: the body carries only the user id and page number.
     */
    fun loadMoreData(page: Int): Observable<BaseBean<PostListBean>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty(Constants.BUNDLE_USER_ID, AppData.getUserId())
        jsonObject.addProperty(Constants.BUNDLE_PAGE, page)
        val service = RetrofitManager.service
        return service.getHomeList(jsonObject.toString()).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same body as the home feed plus circle_id, sent to the circle-list endpoint instead.
     */
    fun loadMoreDataCircle(
        circle_id: Int, page: Int
    ): Observable<BaseBean<PostListBean>> {
        val jsonObjectCircle = JsonObject()
        jsonObjectCircle.addProperty(Constants.BUNDLE_USER_ID, AppData.getUserId())
        jsonObjectCircle.addProperty(Constants.BUNDLE_PAGE, page)
        jsonObjectCircle.addProperty("circle_id", circle_id)
        val service = RetrofitManager.service
        return service.getCircleList(jsonObjectCircle.toString())
            .compose(SchedulerUtils.ioToMain())
    }

}

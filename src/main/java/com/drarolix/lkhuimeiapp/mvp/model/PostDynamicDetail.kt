/*
 * Loads one page of a post's detail data by building a JSON request body and sending it, as a
 * string, to one of two service endpoints. The caller's type value selects the endpoint. Each call
 * builds a new body, so calls share no state.
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PostDetailBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import com.drarolix.lkhuimeiapp.ui.post.PostListFragment2

import io.reactivex.Observable

/**
 * 帖子详情
 */
class PostDynamicDetail {

    /**
     * Type is not sent to the server; it only picks the endpoint. The user id is read from AppData
     * at call time, so a later login change affects the next page request.
     */
    fun loadMoreData(post_id: Int, page: Int, type: Int): Observable<BaseBean<PostDetailBean>> {
        // The body is serialized with toString() and passed as a raw JSON string rather than as a
        // typed object.
        val jsonObiect = JsonObject()
        jsonObiect.addProperty(Constants.BUNDLE_USER_ID, AppData.getUserId())
        jsonObiect.addProperty("post_id", post_id)
        jsonObiect.addProperty(Constants.BUNDLE_PAGE, page)
        // Topic lists use the topic endpoint, everything else the regular one
        return if (type == PostListFragment2.TYPE_TOPIC || type == PostListFragment2.TYPE_POST_COLLECTION_TOPIC) {
            val service = RetrofitManager.service
            service.getPostMainsTopic(jsonObiect.toString()).compose(SchedulerUtils.ioToMain())
        } else {
            val service = RetrofitManager.service
            service.getPostMains(jsonObiect.toString()).compose(SchedulerUtils.ioToMain())
        }

    }

}

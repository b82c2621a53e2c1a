/*
 * Sends one fire-and-forget click record to the server for a promoted goods item, live shop or
 * carousel; each method builds a JSON body with its own id key and hands the service call to send.
 */
package com.drarolix.lkhuimeiapp.utils

import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService

/**
 * 推广的点击统计：点开推广的商品、直播、轮播时告诉服务器一次，不显示加载框和错误
 */
object ExtensionStatisticsHelps {

    /**
     * 推广商品被点击；type 为商品类型
     */
    fun addGoods(activity: BaseActivity, id: String?, type: String?) {
        val body = HttpBody.getBody().add("join_id", id).add("type", type)
        send(activity, RetrofitManager.service.addExtensionProLog(body.toJson()))
    }

    /**
     * 推广的直播（店铺）被点击
     */
    fun addLive(activity: BaseActivity, shopId: String?) {
        val body = HttpBody.getBody().add("shop_id", shopId)
        send(activity, RetrofitManager.service.addExtensionShopLog(body.toJson()))
    }

    /**
     * 推广的轮播图被点击
     */
    fun addCarousel(activity: BaseActivity, carouselId: String?) {
        val body = HttpBody.getBody().add("carousel_id", carouselId)
        send(activity, RetrofitManager.service.addExtensionCarouselLog(body.toJson()))
    }

    /**
     * No success listener, no loading dialog and no error display, so a failed record stays silent
     * and never interrupts the user.
     */
    private fun send(activity: BaseActivity, observable: io.reactivex.Observable<com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean<Any>>) {
        activity.requestService(observable, successListener = null, showDialog = false, showError = false)
    }
}

/*
 * Requests the category list from the shared RetrofitManager service and returns it composed with
 * SchedulerUtils.ioToMain(), leaving subscription to the caller.
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.drarolix.lkhuimeiapp.mvp.model.bean.CategoryBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 分类
 */
class CategoryModel {
    fun getCategoryData(): Observable<ArrayList<CategoryBean>> {
        val service = RetrofitManager.service
        return service.getCategory().compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Requests related items for a video id through getRelatedData and returns the issue observable
 * composed with SchedulerUtils.ioToMain().
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.drarolix.lkhuimeiapp.mvp.model.bean.HomeBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class VideoDetailModel {

    fun requestRelatedData(id: Long): Observable<HomeBean.Issue> {
        val service = RetrofitManager.service
        return service.getRelatedData(id).compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Loads tab info by calling the service's rank-list endpoint and returns that observable composed
 * with SchedulerUtils.ioToMain(); nothing is cached between calls.
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.drarolix.lkhuimeiapp.mvp.model.bean.TabInfoBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class HotTabModel {
    fun getTabInfo(): Observable<TabInfoBean> {
        val service = RetrofitManager.service
        return service.getRankList().compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Fetches an issue for a caller-supplied API URL, passing that URL unchanged to getIssueData and
 * composing the result with SchedulerUtils.ioToMain().
 */
package com.drarolix.lkhuimeiapp.mvp.model

import com.drarolix.lkhuimeiapp.mvp.model.bean.HomeBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

class RankModel {
    fun requestRankList(apiUrl: String): Observable<HomeBean.Issue> {
        val service = RetrofitManager.service
        return service.getIssueData(apiUrl).compose(SchedulerUtils.ioToMain())
    }
}

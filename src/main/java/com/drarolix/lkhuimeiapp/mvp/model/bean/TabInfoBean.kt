/*
 * Nests read-only data: a TabInfoBean wraps one TabInfo, whose java.util ArrayList holds Tab
 * entries, each with a Long id, a name and an apiUrl.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import java.util.ArrayList

data class TabInfoBean(
    val tabInfo: TabInfo
) {
    data class TabInfo(
        val tabList: ArrayList<Tab>
    )

    data class Tab(
        val id: Long,
        val name: String,
        val apiUrl: String
    )

}

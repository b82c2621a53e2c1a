/*
 * Wraps a list of AdPageBean entries in one object, held in pageList.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class AdPageListBean(
        var pageList: List<AdPageBean>
)

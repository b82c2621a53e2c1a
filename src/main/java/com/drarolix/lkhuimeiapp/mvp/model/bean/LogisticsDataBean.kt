/*
 * Pairs a WlMap with an OrderBean; neither field may be null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class LogisticsDataBean(
        var wlMap: WlMap,
        var orderMap: OrderBean
)

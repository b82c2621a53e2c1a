/*
 * Groups two lists of ReportBean in one object.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Both lists are non-null and must be given at construction.
 */
data class ReportListBean(
    var reportList: List<ReportBean>,
    var reportsList: List<ReportBean>
)

/*
 * Pairs a nullable list of IntegralLogBean entries with a nullable UserBean, so callers must
 * handle either being null.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

data class IntegralLogListBean(var logList: List<IntegralLogBean>?,var userInfo: UserBean?)

/*
 * Contract for views that a presenter can ask to show or hide loading.
 */
package com.drarolix.lkhuimeiapp.base

interface IBaseView {
    /**
     * 显示加载
     */
    fun showLoading()
    /**
     * 隐藏加载
     */
    fun dismissLoading()
}

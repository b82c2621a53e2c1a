/*
 * Sets the shared pull-to-refresh setup: refresh is on, load-more is off on the layout itself, and
 * a null layout is ignored.
 */
package com.drarolix.lkhuimeiapp.utils

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 全局统一的控件设置
 */
object AppTheme {

    /**
     * 下拉刷新打开；加载更多交给列表适配器（BRVAH 的 loadMoreModule），刷新控件上关闭
     */
    fun initRefreshLayout(refreshLayout: SmartRefreshLayout?) {
        refreshLayout ?: return
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
    }
}

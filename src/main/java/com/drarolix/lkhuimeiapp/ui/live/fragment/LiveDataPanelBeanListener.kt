/*
 * Wraps a data-panel listener in a named function object that forwards every bean, null included,
 * unchanged.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean

private class LiveDataPanelBeanListener(private val listener: (LiveDataPanelBean?) -> Unit) :
    ((LiveDataPanelBean?) -> Unit) {
    override fun invoke(bean: LiveDataPanelBean?) {
        listener.invoke(bean)
    }
}

/**
 * Success-path counterpart of getLiveDataPanel2.
 */
fun getLiveDataPanel1(listener: (LiveDataPanelBean?) -> Unit): (LiveDataPanelBean?) -> Unit = LiveDataPanelBeanListener(listener)

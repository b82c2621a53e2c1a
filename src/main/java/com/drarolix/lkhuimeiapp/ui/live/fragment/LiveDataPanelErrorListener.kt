/*
 * Error-path adapter for the data panel: the failure code and message are dropped and the listener
 * receives null, as on an empty success.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean

private class LiveDataPanelErrorListener(private val listener: (LiveDataPanelBean?) -> Unit) :
    ((Int, String?) -> Unit) {
    override fun invoke(code: Int, message: String?) {
        listener.invoke(null)
    }
}

fun getLiveDataPanel2(listener: (LiveDataPanelBean?) -> Unit): (Int, String?) -> Unit = LiveDataPanelErrorListener(listener)

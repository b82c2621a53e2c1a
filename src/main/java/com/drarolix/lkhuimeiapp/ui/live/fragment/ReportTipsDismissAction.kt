/*
 * Dismisses the report tips dialog if one is held, logs, then opens the report dialog.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.utils.Logger

private class ReportTipsDismissAction(private val fragment: TLiveDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.liveReportTipsDialog?.dismiss()
        Logger.d()
        fragment.showReportDialog()
    }
}

/**
 * Returns the action unrun.
 */
fun reportTipsConfirmCallback(fragment: TLiveDetailsFragment): () -> Unit = ReportTipsDismissAction(fragment)

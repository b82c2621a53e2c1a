/*
 * Opens the fragment's report dialog when run.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

private class ShowReportAction(private val fragment: TLiveDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.showReportDialog()
    }

}

/**
 * Builds the action and runs it at once.
 */
fun TLiveDetailsFragment.onShopReport() = ShowReportAction(this).invoke()

package com.drarolix.lkhuimeiapp.ui.live.fragment

/**
 * Callback that opens the fragment's live goods list dialog.
 */
private class ShowGoodsListAction8(private val fragment: BaseTLiveFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.showLiveGoodsListDialog()
    }

}

fun activityConfirmCallbackVulgar(fragment: BaseTLiveFragment): () -> Unit = ShowGoodsListAction8(fragment)

package com.drarolix.lkhuimeiapp.ui.live.fragment

/**
 * Callback that opens the fragment's live goods list dialog.
 */
private class ShowGoodsListAction3(private val fragment: BaseTLiveFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.showLiveGoodsListDialog()
    }

}

fun hotGoodsPayCallback(fragment: BaseTLiveFragment): () -> Unit = ShowGoodsListAction3(fragment)

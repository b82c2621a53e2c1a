package com.drarolix.lkhuimeiapp.ui.live.fragment

/**
 * Callback that opens the fragment's live loot dialog.
 */
private class ShowLootAction6(private val fragment: BaseTLiveFragment) : (() -> Unit) {
    override fun invoke() {
        fragment.showLiveLootDialog()
    }

}

fun activityConfirmCallbackLoot(fragment: BaseTLiveFragment): () -> Unit = ShowLootAction6(fragment)

/*
 * Room-info callback that opens the activities list dialog for the loot activity, using the
 * fragment's cached room state.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

private class LootActivitiesListener(private val fragment: BaseTLiveFragment) : (LiveRoomBean?) -> Unit {
    override fun invoke(bean: LiveRoomBean?) {
        // The passed bean is ignored; nothing is shown if the cached room, its loot, the id or the
        // dialog is null.
        fragment.liveRoomBean?.loot?.loot_id?.let {
            // Passes 0 with the loot id, where VulgartycoonActivitiesListener passes 1.
            fragment.liveActivitysListDialog?.show(fragment.childFragmentManager, 0, it)
        }
    }

}

fun activityRoomInfoCallbackLoot(fragment: BaseTLiveFragment): (LiveRoomBean?) -> Unit = LootActivitiesListener(fragment)

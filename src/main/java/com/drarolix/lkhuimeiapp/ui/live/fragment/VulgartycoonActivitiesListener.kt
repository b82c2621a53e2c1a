/*
 * Room-info callback that opens the activities list dialog for the vulgartycoon activity, using
 * the fragment's cached room state.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveRoomBean

private class VulgartycoonActivitiesListener constructor(private val fragment: BaseTLiveFragment) : (LiveRoomBean?) -> Unit {
    override fun invoke(bean: LiveRoomBean?) {
        // The passed bean is ignored; a null cached room, activity, id or dialog means nothing is
        // shown.
        fragment.liveRoomBean?.vulgartycoon?.vulgartycoon_id?.let {
            // Passes 1 with the id, where LootActivitiesListener passes 0.
            fragment.liveActivitysListDialog?.show(fragment.childFragmentManager, 1, it)
        }
    }

}

fun activityRoomInfoCallbackVulgar(fragment: BaseTLiveFragment): (LiveRoomBean?) -> Unit = VulgartycoonActivitiesListener(fragment)

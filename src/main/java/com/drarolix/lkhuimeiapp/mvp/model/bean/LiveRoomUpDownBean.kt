package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Holds the current room plus its neighbours, all three non-null, so every field must be present
 * when this is built.
 */
data class LiveRoomUpDownBean(
        val upLive: LiveRoomBean,
        val downLive: LiveRoomBean,
        val currentLive: LiveRoomBean
)

package com.drarolix.lkhuimeiapp.mvp.model.bean

/**
 * Holds the current room plus its neighbours; the server leaves out a room it has not, so each may
 * be null.
 */
data class LiveRoomUpDownBean(
        val upLive: LiveRoomBean?,
        val downLive: LiveRoomBean?,
        val currentLive: LiveRoomBean?
)

/*
 * Passes an exit-room result to handleExitResult, whose body takes no action.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

private object ServerExitRoomCallback: (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        handleExitResult(p1)
    }

    private fun handleExitResult(p1: Any?) {

    }
}

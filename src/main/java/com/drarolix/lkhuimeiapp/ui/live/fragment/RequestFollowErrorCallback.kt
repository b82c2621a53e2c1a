/*
 * On a failed follow request, re-enables the follow button and still runs the listener, so the
 * caller's follow-up runs after failure as well as success.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

import android.widget.TextView

private class RequestFollowErrorCallback(
    private val view: TextView,
    private val listener: (() -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(p1: Int, p2: String?) {
        view.isEnabled = true
        listener?.invoke()
    }
}

fun requestFollowErrorCallback(view: TextView, listener: (() -> Unit)?): (Int, String?) -> Unit = RequestFollowErrorCallback(view, listener)

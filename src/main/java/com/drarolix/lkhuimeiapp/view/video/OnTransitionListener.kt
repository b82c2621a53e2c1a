/*
 * Implements every Transition.TransitionListener callback as an empty method. The class is open,
 * so a subclass overrides only the callbacks it needs.
 */
package com.drarolix.lkhuimeiapp.view.video

import android.transition.Transition

/**
 * Transition.TransitionListener 的空实现，按需覆写。
 */
open class OnTransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}

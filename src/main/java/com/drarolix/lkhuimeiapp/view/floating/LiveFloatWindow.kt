/*
 * Holds one WindowManager for the whole process and uses it to attach or detach a single
 * LiveFloatView.
 */
package com.drarolix.lkhuimeiapp.view.floating

import android.content.Context
import android.view.WindowManager

class LiveFloatWindow(context: Context) {


    /**
     * Fetched once from the context held by the singleton.
     */
    private var windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager


    fun bindView(view: LiveFloatView) {
        this.floatView = view
        floatView?.addWindow(windowManager)
    }

    fun removeView() {
        // The reference is cleared after removal, so a second removeView call does nothing.
        floatView?.remove()
        floatView = null
    }

    private var floatView: LiveFloatView? = null

    companion object {

        /**
         * Volatile, so the unlocked first null check sees a fully built instance.
         */
        @Volatile
        private var instance: LiveFloatWindow? = null

        fun getInstance(context: Context): LiveFloatWindow {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Only the first caller's context is used, and only its application
                        // context is kept, so the singleton never holds an activity.
                        instance = LiveFloatWindow(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}

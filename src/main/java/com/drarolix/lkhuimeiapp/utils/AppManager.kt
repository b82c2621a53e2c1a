/*
 * Keeps a process-wide stack of open activities behind one lazily created instance. addActivity
 * pushes activities, and currentActivity reads the most recently added one. finishActivity and
 * finishAllActivity remove activities and finish them.
 */
package com.drarolix.lkhuimeiapp.utils

import android.app.Activity
import java.util.Stack

/**
 * 打开中的 Activity 栈，用于退出登录等场合一次关闭全部页面
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    companion object {
        private val instance by lazy { AppManager() }

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 从栈中移除并关闭（已在关闭中的不再 finish）
     */
    fun finishActivity(activity: Activity?) {
        activity ?: return
        activityStack.remove(activity)
        // Activities that are already finishing are not finished a second time.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    fun finishAllActivity() {
        // A copy is walked, since finishing may call back into finishActivity.
        val list = ArrayList(activityStack)
        // Clearing first means any removal made during finish finds nothing left to remove.
        activityStack.clear()
        list.forEach {
            if (!it.isFinishing) it.finish()
        }
    }
}

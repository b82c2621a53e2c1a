/*
 * Clears InputMethodManager's hidden view fields by reflection when they point at a view of the
 * page being destroyed, so the input method stops keeping that page alive.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 输入法管理器会一直引用最后获得焦点的 View，页面销毁时把指向本页面的引用清掉
 */
object CleanLeakUtils {

    fun fixInputMethodManagerLeak(destContext: Context?) {
        destContext ?: return
        val imm = destContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                // The identity check on the context leaves views of other pages referenced, so
                // only the destroyed page's reference is dropped.
                if (view.context === destContext) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
                // The field does not exist on this Android version.
            }
        }
    }
}

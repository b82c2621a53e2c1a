/*
 * Shows short toasts, ignoring empty text and using the application context, or TApp.context when
 * none is given, so no activity is held.
 */
package com.drarolix.lkhuimeiapp.utils

import android.content.Context
import android.widget.Toast
import com.drarolix.lkhuimeiapp.TApp

/**
 * 短提示
 */
object ToastHelper {

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Toast.makeText(context?.applicationContext ?: TApp.context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context?, resId: Int) {
        val c = context ?: TApp.context
        showToast(c, c.getString(resId))
    }
}

/*
 * Builds a new spinner dialog on every call, which the caller shows and dismisses; the transparent
 * window leaves only the spinner visible, and the back key can still cancel it.
 */
package com.drarolix.lkhuimeiapp.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 居中的转圈加载框（不可点外部取消）
 */
object LoadingDialogUtil {

    fun getInstance(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(ProgressBar(context))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}

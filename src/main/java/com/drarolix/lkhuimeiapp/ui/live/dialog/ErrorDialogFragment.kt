/*
 * Shows a live-room error as a one-button alert whose title is the "errorMsg" argument, with a
 * default text when the argument is missing. Confirming closes the dialog and finishes the hosting
 * activity.
 */
package com.drarolix.lkhuimeiapp.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 直播出错：显示 arguments 里的 errorMsg，确定后关闭直播页面
 */
class ErrorDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val errorMsg = arguments?.getString("errorMsg") ?: "直播出错"
        return AlertDialog.Builder(requireContext())
            .setCancelable(true)
            .setTitle(errorMsg)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // Only the positive button finishes the activity; cancelling by back or an outside
                // tap just closes the dialog.
                activity?.finish()
            }
            .create()
    }
}

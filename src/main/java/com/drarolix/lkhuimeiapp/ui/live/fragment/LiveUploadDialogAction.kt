/*
 * Supplies a no-op action for the upload success callback.
 */
package com.drarolix.lkhuimeiapp.ui.live.fragment

object LiveUploadDialogAction :()->Unit{
    override fun invoke() {
    }
}

fun liveUploadSuccessCallback(): () -> Unit = LiveUploadDialogAction

/*
 * Shows a QR image from a URL and lets the user save it. show(url) loads the image and stores the
 * URL in the save button's tag. The click handler reads the tag back and downloads the image once
 * storage permissions are granted.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.Manifest
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import cc.shinichi.library.tool.image.DownloadPictureUtil
import com.tbruyelle.rxpermissions3.RxPermissions
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.showToast

class QRCodeDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {
    var tv_name : TextView? = null
    var iv_qrcode : ImageView? = null
    var btn_save : TextView? = null
    init {
        setContentView(R.layout.dialog_qrcode)

        tv_name = findViewById<TextView>(R.id.tv_name)
        iv_qrcode = findViewById<ImageView>(R.id.iv_qrcode)
        btn_save = findViewById<TextView>(R.id.btn_save)

        btn_save?.setOnClickListener {
            // A save click before any show(url) finds no String tag and does nothing.
            val image_url = it.tag as? String
            if (image_url != null) {
                downloadPicture(image_url)
            }
        }
    }

    fun show(url : String) {
        super.show()
        iv_qrcode?.load(url)
        btn_save?.tag = url
    }

    private fun downloadPicture(url: String) {
        val rxPermission = RxPermissions(mActivity)
        // RxPermissions emits true only when both permissions are granted. Otherwise a toast asks
        // the user to enable them.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    DownloadPictureUtil.downloadPicture(context.applicationContext, url)
                } else {
                    "请开启权限才可以保存".showToast()
                }
            }
    }
}

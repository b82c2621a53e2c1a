/*
 * Image dialog: show(imgUrl) displays the dialog and loads the URL into iv_cover. Tapping the
 * image passes the dialog to confirmListener without closing it. The close button dismisses it.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.dialog_img.*

open class ImgDialog constructor(
    val mActivity: BaseActivity,
    confirmListener: ((dialog: ImgDialog) -> Unit)? = null
) : Dialog(mActivity, R.style.dialog_default_style) {


    init {
        //显示内容
        setContentView(R.layout.dialog_img)

        btn_close.setOnClickListener {
            dismiss()
        }
        iv_cover.setOnClickListener {
            confirmListener?.invoke(this)
        }

        initView(mActivity)
    }

    // Empty hook called from init, so a subclass override runs before that subclass's own property
    // initializers.
    protected open fun initView(mActivity: BaseActivity) {


    }

    fun show(imgUrl: String) {
        super.show()
        Logger.d("imgUrl=$imgUrl")
        ImageLoaderUtils.dislayDroportion(iv_cover, imgUrl)
    }
}

/*
 * Shows the current user's nickname and QR code image in a dialog and loads them from the server
 * on show. show requests the data only while mUserInfo is null, so after one success later shows
 * reuse the stored user. getQrUserCode sends the user id to the QR endpoint through an Rx
 * subscription that drives the activity's loading dialog and error display. It then sends the same
 * request through requestService, and each success fills mUserInfo and the two views.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.exception.ExceptionHandle
import com.drarolix.lkhuimeiapp.rx.scheduler.SchedulerUtils
import io.reactivex.disposables.Disposable

class SQRCodeDialog(val mActivity: BaseActivity) : Dialog(mActivity, R.style.dialog_default_style) {

    var tv_name: TextView? = null
    var iv_qrcode: ImageView? = null
    var mUserInfo: UserBean? = null

    init {
        setContentView(R.layout.dialog_qrcode)

        tv_name = findViewById(R.id.tv_name)
        iv_qrcode = findViewById(R.id.iv_qrcode)
    }

    override fun show() {
        super.show()

        // The elvis acts as a null check, so a fetch starts only when no user has been stored yet.
        mUserInfo ?: getQrUserCode()
    }

    fun getQrUserCode() {
        val activity = mActivity
        val jsonObject = JsonObject()
        jsonObject.addProperty("user_id", AppData.userId)

        activity.showLoadingDialog()
        val disposable: Disposable? = RetrofitManager.service.getQrUserCode(jsonObject.toString())
                .compose(SchedulerUtils.ioToMain())
                ?.subscribe({ bean ->
                    activity.hideLoadingDialog()
                    // On a failed response the server's info and code go to showError, and
                    // mUserInfo stays null, so the next show retries.
                    if (bean.isOK) {
                        mUserInfo = bean.data
                        tv_name?.text = mUserInfo!!.user_nickname
                        iv_qrcode?.load(mUserInfo!!.qrCode)
                    } else {
                        activity.showError(bean.info, bean.code.toInt())
                    }
                }, { t ->
                    activity.hideLoadingDialog()
                    activity.showError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                })
        // The disposable goes to the activity's subscription list.
        if (disposable != null) {
            activity.addSubscription(disposable)
        }

        activity.requestService(RetrofitManager.service.getQrUserCode(jsonObject.toString())
        ) {
            // Only a non-null result overwrites mUserInfo and the views; a null result leaves them
            // unchanged.
            it?.let {
                mUserInfo = it
                tv_name?.text = it.user_nickname
                iv_qrcode?.load(it.qrCode)
            }
        }
    }
}

/*
 * Asks for a verification code sent to the stored user phone before a phone or password change.
 * The type extra picks the description text and which screen opens once the code is accepted.
 * `start` packs the type and title into the intent, and `initView` reads them back and caches the
 * phone from `AppData`. `onClick` then either requests a code through the inherited `getCode` or
 * checks the typed code and submits it.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import kotlinx.android.synthetic.main.activity_setting_change_phone_get_code.*

class ChangeGetCodeActivity : BaseGetCodeActivity(), View.OnClickListener {

    // Defaults to 0, which is `TYPE_CHANGE_PHONE`, the same value `initView` gets when the intent
    // carries no type extra.
    var mType: Int = 0

    var userPhone: String? = null

    companion object {
        /**
         * These numbers differ from `ChangePswActivity`'s, where account password is 0 and pay
         * password is 1, so `onClick` passes that class's own constants rather than `mType`.
         */
        val TYPE_CHANGE_PHONE = 0
        val TYPE_CHANGE_ACCOUTN_PSW = 1
        val TYPE_CHANGE_PAY_PSW = 2

        fun start(context: Context, type: Int, title: String) {
            context.startActivity(Intent(context, ChangeGetCodeActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .putExtra(Constants.BUNDLE_TITLE, title))

        }
    }

    override fun layoutId() = R.layout.activity_setting_change_phone_get_code

    override fun start() {
    }

    override fun initView() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        var changePhone: String? = intent.getStringExtra(Constants.BUNDLE_TITLE)
        // A missing or empty title extra skips `setTitle`, leaving whatever title the screen
        // already has.
        if (!changePhone.isNullOrEmpty())
            setTitle(changePhone)
        // Every type sends its code to the stored phone.
        userPhone = AppData.getUser()?.user_phone
        if (mType == TYPE_CHANGE_PHONE) {
            // Only change-phone mode enables the code button based on whether a stored phone
            // exists; the password modes leave its state untouched.
            btn_get_code.setEnabled(userPhone.textIsNotEmpty())
            tv_describe.setText("修改手机号码需要验证码确认，验证码已发送至手机 " + userPhone)
        } else if (mType == TYPE_CHANGE_ACCOUTN_PSW) {
            tv_describe.setText("重置登录密码需要验证码确认")
        } else if (mType == TYPE_CHANGE_PAY_PSW) {
            tv_describe.setText("重置支付密码需要验证码确认")
        }

    }

    override fun initListener() {
        super.initListener()
        commit_btn.setOnClickListener(this)
        btn_get_code.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.btn_get_code -> {
                getCode(userPhone)
            }
            R.id.commit_btn -> {
                val code = et_code.text.toString()
                // A code of only spaces counts as empty, so the field's hint is shown as a toast
                // and nothing is sent.
                if (code.trim().textIsEmpty()) {
                    showToast(et_code.hint)
                    return
                }
                // A type outside the three constants makes a valid code do nothing on submit.
                if (mType == TYPE_CHANGE_PHONE) {
                    verifyUserPhone { ChangePhoneNewActivity.start(mContext) }
                } else if (mType == TYPE_CHANGE_ACCOUTN_PSW) {
                    verifyUserPhone { ChangePswActivity.start(mContext, ChangePswActivity.TYPE_CHANGE_ACCOUTN_PSW) }
                } else if (mType == TYPE_CHANGE_PAY_PSW) {
                    verifyUserPhone { ChangePswActivity.start(mContext, ChangePswActivity.TYPE_CHANGE_PAY_PSW) }
                }
            }
        }
    }

    // 确认手机号码
    private fun verifyUserPhone(listener: () -> Unit) {
        // The next screen opens only in the success callback, after the server accepts the code.
        requestService(getService().verifyUserPhone(HttpBody.getBody()
                .add("code", et_code.text.toString().trim())
                .toJson())) {
            listener()
        }
    }


    override fun initData() {
    }

}

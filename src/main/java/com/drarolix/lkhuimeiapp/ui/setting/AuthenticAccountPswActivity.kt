/*
 * Verifies the user's identity before a login or payment password change. The caller passes the
 * flow type as an intent extra, and initView uses it to choose the title and prompt. Once six
 * digits are entered, setPasswordChanged branches on that type. The login flow opens the code page
 * with no server check. The payment flow first has the server check the old payment password
 * through verifyPayPaw.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.view.PasswordInputView

/**
 * 修改密码前的身份验证页面
 */
class AuthenticAccountPswActivity : BaseActivity(), PasswordInputView.onPasswordChangedListener {


    /**
     * A missing extra leaves 0, which equals TYPE_CHANGE_ACCOUTN_PSW, so the default flow is the
     * login-password one.
     */
    var mType = 0

    override fun initView() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
        when (mType) {
            TYPE_CHANGE_ACCOUTN_PSW -> {
                setTitle("修改登录密码")
                findViewById<TextView>(R.id.tv_describe).text = "请输入原登录密码，以验证身份"
            }
            TYPE_CHANGE_PAY_PSW -> {
                setTitle("修改支付密码")
                findViewById<TextView>(R.id.tv_describe).text = "请输入原支付密码，以验证身份"
            }
        }
        findViewById<PasswordInputView>(R.id.password_view)
                .setOnPasswordChangedListener(this)
    }

    override fun setPasswordChanged(passwordTextSize: Int, password: String?) {
        // Only reacts once the input holds exactly six characters; shorter input is ignored.
        if (passwordTextSize == 6) {
            when (mType) {
                // This page is not finished here, so backing out of the code page returns to it.
                TYPE_CHANGE_ACCOUTN_PSW -> ChangeGetCodeActivity.start(mContext, ChangeGetCodeActivity.TYPE_CHANGE_ACCOUTN_PSW, "修改账号密码")
                TYPE_CHANGE_PAY_PSW -> {
                    // A null password skips verification, so nothing happens.
                    password?.let { pwd ->
                        verifyPayPaw(pwd) {
                            if (it) {
                                // The verified old password is handed on to the next page, and
                                // this page closes only on success.
                                ForgetOrSetPswActivity.start(mContext, ForgetOrSetPswActivity.TYPE_CHANGE_PAY_PSW, pwd)
                                finish()
                            } else {
                                // On failure the input is cleared so the user can retype all six
                                // digits.
                                findViewById<PasswordInputView>(R.id.password_view).clear()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 验证原支付密码
     */
    private fun verifyPayPaw(pwd: String, listener: ((Boolean) -> Unit)?) {
        // Maps the request outcome onto a boolean: any success callback gives true, and any error
        // code or message gives false.
        requestService(RetrofitManager.service.verifyPayPaw(HttpBody.getBody().add("pay_paw_old", pwd).toJson()), {
            listener?.invoke(true)
        }, code@{ code, message ->
            listener?.invoke(false)
        })
    }

    override fun layoutId(): Int = R.layout.activity_change_authentic_psw

    override fun initData() {
    }

    override fun start() {
    }


    companion object {
        val TYPE_CHANGE_ACCOUTN_PSW = 0//修改登录密码
        val TYPE_CHANGE_PAY_PSW = 1//修改支付密码

        fun start(context: Context, type: Int) {
            // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_MULTIPLE_TASK
            // alone.
            context.startActivity(Intent(context, AuthenticAccountPswActivity::class.java)
                    .putExtra(Constants.BUNDLE_TYPE, type)
                    .setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
        }
    }

}

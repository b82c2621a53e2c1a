/*
 * Shows a dialog for setting a payment password tied to one phone number. Tapping the code label
 * asks the server to send a verification code and starts a 60-second countdown on that label.
 * Tapping the confirm button runs the field checks in setPassword, which stop at the first failure
 * with a toast. Only when every check passes does postSetPsw send the code, password and phone,
 * dismissing the dialog on success. All views are bound in init, so the lateinit fields are set
 * before any click can reach them.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.app.Dialog
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast

/**
 * mActivity runs the network requests and shows toasts; user_phone is displayed and sent with both
 * requests.
 */
class SetPasswordDailog constructor(val mActivity: BaseActivity, val user_phone: String) : Dialog(mActivity, R.style.dialog_default_style) {

    lateinit var pwdEt: EditText
    lateinit var pwdAgainEt: EditText
    lateinit var codeEt: EditText

    init {
        setContentView(R.layout.pay_pop_window)
        val tv_phone = findViewById<TextView>(R.id.phone_tv)
        codeEt = findViewById(R.id.code_et)
        val codeTv = findViewById<TextView>(R.id.code_tv)
        pwdEt = findViewById(R.id.pwd_et)
        pwdAgainEt = findViewById(R.id.pwd_again_et)
        val sureBtn = findViewById<Button>(R.id.sure_pwd_btn)
        tv_phone.text = "手机号码：$user_phone"
        // The countdown starts at once, without waiting for the code request to answer.
        codeTv.setOnClickListener {
            postGetCode()
            getTimeMin(codeTv)
        }
        sureBtn.setOnClickListener {
            setPassword()
        }
    }

    companion object {
        var TYPE_SET = 0//设置
        var TYPE_FORGET = 1 //忘记
    }

    var type = TYPE_SET

    /**
     * The argument, not the type field, picks the title; any value other than TYPE_SET shows the
     * forget title.
     */
    fun showT(type: Int = TYPE_SET) {
        if (type == TYPE_SET) {
            findViewById<TextView>(R.id.tv_title).text = "设置支付密码"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "忘记支付密码"
        }
        super.show()
    }

    /**
     * 获取验证码
     */
    private fun postGetCode() {
        val service = RetrofitManager.getService()
        val body = HttpBody.getBody()
                .add("user_phone", user_phone)
                .toJson()

        // The success result is ignored; the dialog only needs the server to send the code.
        mActivity.requestService(observable = service.sendCode(body), successListener = { })
    }


    /**
     * 点击设置密码按钮
     */
    private fun setPassword() {
        val code = codeEt.text.toString().trim()
        val pwd = pwdEt.text.toString().trim()
        // Checks run in order: code, password, confirmation, length, match. For example, "12345"
        // typed twice fails the length check, and "123456" against "123457" fails the match.
        if (TextUtils.isEmpty(code)) {
            mActivity.showToast("请输入手机验证码！")
            return
        }
        if (TextUtils.isEmpty(pwd)) {
            mActivity.showToast("请输入密码！")
            return
        }
        val checkPwd = pwdAgainEt.text.toString()
        if (TextUtils.isEmpty(checkPwd.trim())) {
            mActivity.showToast("请再次输入密码！")
            return
        }
        // Counts characters after trimming, so six letters pass this check as well.
        if (pwdEt.text.toString().trim().length < 6) {
            mActivity.showToast("密码必须是6位数字！")
            return
        }
        val pwd1 = pwdEt.text.toString().trim()
        val pwdAgain = pwdAgainEt.text.toString().trim()
        if (pwd1 != pwdAgain) {
            mActivity.showToast("两次输入密码不一致，请重新输入！")
            return
        }
        // Sends the trimmed password.
        postSetPsw(code, pwd)
    }

    /**
     * 提交支付密码
     */
    private fun postSetPsw(code: String, pwd: String) {
        val service = RetrofitManager.getService()
        val body = HttpBody.getBody()
                .add("code", code)
                .add("user_pay_paw", pwd)
                .add("user_phone", user_phone)
                .toJson()
        mActivity.requestService(observable = service.setPayPaw(body), successListener = {
            run {
                mActivity.showToast("设置密码成功")
                dismiss()
            }
        })
    }

    fun getTimeMin(tv_code: TextView) {
        // Runs for 60000 ms with a tick every 1000 ms. Integer division means a remaining time of
        // 59990 ms shows 59. The label is disabled from the ticks until onFinish re-enables it.
        object : CountDownTimer(60000, 1000) {
            override fun onTick(l: Long) {
                tv_code.isEnabled = false
                tv_code.text = (l / 1000).toString() + "秒之后重新获取"
            }

            override fun onFinish() {
                tv_code.text = "获取验证码"
                tv_code.isEnabled = true //恢复可点击
            }
        }.start()

    }

}

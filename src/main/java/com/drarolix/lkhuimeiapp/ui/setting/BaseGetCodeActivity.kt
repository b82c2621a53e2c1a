/*
 * Base for pages that request an SMS verification code and show a resend countdown on the
 * btn_get_code button, which every subclass layout must provide. getCode checks the phone number
 * and sends the request. Only a successful send calls startRunTime, which seeds the countdown, and
 * mHandler then ticks once per second until the button is enabled again.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger

/**
 * 添加获取验证码的base
 */
abstract class BaseGetCodeActivity : BaseActivity(), View.OnClickListener {

    var codeTime = 0
    var codeMaxTime = 60

    /**
     * Each message is one tick that decrements codeTime. Example: starting at 60, the first tick
     * after one second shows "59 秒", and the tick that reaches 0 restores the label and enables
     * the button.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            --codeTime
            findViewById<TextView>(R.id.btn_get_code).text = "" + codeTime + " 秒"
            if (codeTime <= 0) {
                findViewById<TextView>(R.id.btn_get_code).isEnabled = true
                findViewById<TextView>(R.id.btn_get_code).text = "获取验证码"
                codeRuning = false
            } else {
                findViewById<TextView>(R.id.btn_get_code).isEnabled = false
                sendEmptyMessageDelayed(0, 1000)
                codeRuning = true
            }
        }
    }
    var codeRuning = false

    fun getCode(userPhone: String?) {
        if (textIsEmpty(userPhone)) {
            showToast("手机号码为空")
            Logger.e("userPhone is null")
            return
        }
        // A non-empty number must be exactly 11 characters.
        if (userPhone?.length != 11) {
            showToast("手机号码有误")
            return
        }
        // The button is disabled before the request so it cannot be tapped again while the request
        // is in flight; the error callback re-enables it.
        findViewById<TextView>(R.id.btn_get_code).isEnabled = false
        val body = HttpBody.getBody()
                .add("user_phone", userPhone)
        requestService(RetrofitManager.service.sendCode(body.toJson()), success@{
            startRunTime()
        }, error@{ code: Int, message: String? ->
            findViewById<TextView>(R.id.btn_get_code).isEnabled = true
        })
    }

    fun startRunTime() {
        codeTime = codeMaxTime
        findViewById<TextView>(R.id.btn_get_code).text = codeTime.toString() + " 秒"
        // Clears pending ticks so a restart does not run two countdowns at double speed.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 1000)
        codeRuning = true
    }

    override fun onClick(v: View?) {
    }


}

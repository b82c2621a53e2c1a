/*
 * Lets the user add a sub account to the current shop, either by phone plus SMS verification code
 * or by account plus password, chosen with two tabs. Selecting a tab sets loginType and
 * reconfigures the shared second field et_code, changing its input type, length limit, hint and
 * icon, and shows or hides the get-code button. Requesting a code posts the phone to sendCode and,
 * on success, starts a 60-second countdown driven by mHandler messages. codeRuning is the flag
 * that both the handler and the text watchers read, so the button is not re-enabled mid-countdown.
 * The submit button validates input, then posts everything to addShopLiveSub and closes the screen
 * on success.
 */
package com.drarolix.lkhuimeiapp.ui.sub_account

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.setting.ForgetOrSetPswActivity
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_add_sub_account.*

class AddSubAccountActivity : BaseActivity() {

    // Sent as the request's type value; it starts as the code mode, which matches tab 0.
    var loginType = LOGIN_TYPE_CODE
    // True while a countdown is active; the text watchers check it before enabling btn_get_code.
    var codeRuning = false
    // Seconds left in the current countdown, lowered once per handler message.
    var codeTime = 0
    var codeMaxTime = 60


    companion object {
        val LOGIN_TYPE_PAW = 1
        val LOGIN_TYPE_CODE = 2

        fun start(context: Context) = context.startActivity(Intent(context, AddSubAccountActivity::class.java))
    }

    // Runs one countdown tick per message: each tick lowers codeTime and, while it is still above
    // zero, schedules the next tick one second later. From startRunTime's 60 the label goes 59, 58
    // and so on, and at 0 the button is re-enabled with its original text, about 60 seconds after
    // the code was sent.
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            codeTime--
            btn_get_code.text = "$codeTime 秒"
            if (codeTime <= 0) {
                btn_get_code.isEnabled = true
                btn_get_code.text = "获取验证码"
                codeRuning = false
            } else {
                sendEmptyMessageDelayed(0, 1000)
                codeRuning = true
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_sub_account
    }

    override fun initView() {
        StatusBarUtil.darkMode(this)
        title_bar_btn_back.setOnClickListener {
            finish()
        }
        mTabLayout.addTab(mTabLayout.newTab().setText("短信验证"))
        mTabLayout.addTab(mTabLayout.newTab().setText("账户密码"))

        // Enables the submit button only if the phone field already has text; later edits are
        // handled by et_phone's watcher.
        btn_login.isEnabled = !et_phone.text.isNullOrEmpty()
    }

    override fun start() {

    }

    override fun initData() {

    }

    override fun initListener() {
        super.initListener()

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btn_login.isEnabled = !s.isNullOrEmpty()
                // During a countdown the get-code button must stay disabled, so a valid number
                // must not re-enable it.
                if (codeRuning) return
                btn_get_code.isEnabled = RegexUtils.checkMobile(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}


            override fun afterTextChanged(s: Editable?) {}
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing in the code field enables get-code whenever no countdown runs, without
                // checking the phone format.
                btn_get_code.isEnabled = !codeRuning

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        btn_get_code.setOnClickListener {
            getCode()
        }
        btn_login.setOnClickListener {
            if (inspectLogin()) {
                login()
            }
        }

        mTabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the SMS tab added first in initView; any other position selects
                // password mode.
                loginType = if (tab?.position!! == 0) {
                    LOGIN_TYPE_CODE
                } else {
                    LOGIN_TYPE_PAW
                }
                if (loginType == LOGIN_TYPE_CODE) {
                    et_code.inputType = InputType.TYPE_CLASS_NUMBER
                    btn_get_code.visible(true)
                    iv_code.setImageResource(R.drawable.ic_login_code)
                    // Codes are capped at 6 characters here, while passwords get a 20-character
                    // cap in the other branch.
                    et_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                    // Clearing the field on each switch keeps a typed code from being sent as a
                    // password, or the reverse.
                    et_code.setText("")
                    et_phone.hint = "手机号"
                    et_code.hint = "验证码"

                } else {
                    btn_get_code.visible(false)
                    iv_code.setImageResource(R.drawable.ic_login_psw)
                    et_code.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                    et_code.setText("")
                    et_phone.hint = "ID/手机号"
                    et_code.hint = "密码"

                }
            }

        })
        tv_forget_password.setOnClickListener {

            ForgetOrSetPswActivity.start(mContext, ForgetOrSetPswActivity.TYPE_FORGETE_ACCOUTN_PSW)


        }


    }


    /**
     * 检查登录
     */
    fun inspectLogin(): Boolean {
        // In both modes the first field must pass checkMobile before submitting.
        if (!RegexUtils.checkMobile(et_phone.text.toString().trim())) {
            showToast(this, "请输入正确的手机号码")
            return false
        }
        if (et_code.text.isNullOrEmpty()) {
            // The hint doubles as the message, so it reads as the code or password prompt of the
            // current tab.
            showToast(this, et_code.hint)
            return false
        }
        return true
    }


    /**
     * 首页
     */
    private fun toMain() {
        MainActivity.start(mContext)
        finish()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
    }

    /***
     * 获取验证码
     */
    private fun getCode() {
        if (et_phone.text.textIsEmpty()) {
            showToast(this, et_phone.hint.toString())
            return
        }
        // Disabled before the request so repeated taps cannot send another code; only the error
        // path re-enables it here, while success leaves it off until the countdown ends.
        btn_get_code.isEnabled = false
        val httpBody = HttpBody.getBody(false)
            .add("user_phone", et_phone.text.toString().trim())
        requestService(
            RetrofitManager.service.sendCode(httpBody.toJson()),
            successListener = { data: UserBean? -> startRunTime() },
            errorListener = { code: Int, msg: String? -> btn_get_code.isEnabled = true }
        )


    }

    /**
     * 开始倒计时
     */
    private fun startRunTime() {
        codeTime = codeMaxTime
        btn_get_code.text = "${codeTime} 秒"
        // Dropping pending ticks first keeps a second start from running two countdowns at once at
        // double speed.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 1000)
        codeRuning = true
    }

    /**
     * 登录
     */
    fun login() {
        // The phone value goes under user_phone in both modes; the second field is sent as code or
        // user_paw depending on loginType.
        val httpBody = HttpBody.getBody(false)
            .add("shop_id", AppData.shopId)
            .add("type", loginType)
            .add("user_phone", et_phone.text.toString().trim())
        if (loginType == LOGIN_TYPE_CODE) {
            httpBody.add("code", et_code.text.toString().trim())
        } else if (loginType == LOGIN_TYPE_PAW) {
            httpBody.add("user_paw", et_code.text.toString().trim())
        }
        // A dialog is requested for this call; on success the screen closes, and on error the
        // submit button is enabled again.
        requestService(
            getService().addShopLiveSub(httpBody.toJson()),
            successListener = { data: Any? ->
                btn_login.isEnabled = true
                finish()
            },
            errorListener = { code: Int, msg: String? ->
                btn_login.isEnabled = true
            },
            showDialog = true
        )

    }
}

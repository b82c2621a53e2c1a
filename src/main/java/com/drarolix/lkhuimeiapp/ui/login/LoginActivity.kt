/*
 * Drives a login screen with two tab-selected modes, phone plus SMS code or account plus password,
 * and also logs in through WeChat (via the BaseWxActivity callback) and QQ through the Umeng share
 * SDK. Each login path builds an HttpBody and posts it with requestService. When the server
 * returns a user, loginSuccess signs into the IM session before storing the user in AppData and
 * opening MainActivity. Third-party logins pass through onOtherLoginSuccess, which sends unbound
 * accounts to RegisterActivity with the same body. The isCheckAgreement flag gates the phone login
 * and both third-party buttons, and a Handler countdown locks the code button after a code is
 * sent.
 */
package com.drarolix.lkhuimeiapp.ui.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.google.android.material.tabs.TabLayout
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.im.session.loginIm
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.setting.ForgetOrSetPswActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.drarolix.lkhuimeiapp.wxapi.WxUserBean

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseWxActivity() {

    // Flipped by layout_checkbox; inspectLogin and checkAgreement refuse to proceed while it is
    // false.
    var isCheckAgreement = false
    // Countdown length in seconds; startRunTime copies it into codeTime at each start.
    var codeMaxTime = 60
    // Seconds left in the countdown, decremented once per handler message; it reaches 0 when the
    // countdown ends.
    var codeTime = 0
    // While true, the phone watcher leaves btn_get_code alone and the code watcher keeps it
    // disabled, so typing cannot re-enable it mid-countdown.
    var codeRuning = false
    // Set by the tab listener; login() uses it to pick loginCode or loginPaw and the field name
    // for et_code's text.
    var loginType: Int = 0//0验证码登录  1密码登录

    override fun layoutId(): Int = R.layout.activity_login

    companion object {
        /**
         * Intent extra keys written by start and read back by onParseIntent.
         */
        private const val KICK_OUT = "KICK_OUT"
        private const val KICK_OUT_DESC = "KICK_OUT_DESC"
        val LOGIN_TYPE_CODE = 0
        val LOGIN_TYPE_PAW = 1

        /**
         * Opens the screen without a kick-out notice, so onParseIntent returns at once.
         */
        fun start(context: Context) {
            start(context, false, "")
        }

        fun start(
            context: Context,
            isKickOut: Boolean,
            desc: String
        ) {
            // CLEAR_TOP with SINGLE_TOP finishes activities above an existing LoginActivity in the
            // task and reuses that instance rather than stacking a new one.
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra(KICK_OUT, isKickOut)
                putExtra(KICK_OUT_DESC, desc)
            })
        }
    }

    // Only work here is showing a kick-out notice if the launch intent asks for one.
    override fun initData() {
        onParseIntent()
    }

    override fun initView() {
        AppData.isBusinessMainPage = false
        btn_login_weibo.visible(false)
        StatusBarUtil.darkMode(this)
        mTabLayout.addTab(mTabLayout.newTab().setText("短信验证登录"))
        mTabLayout.addTab(mTabLayout.newTab().setText("账户登录"))
        // getPhone yields only "" or null, and both leave the phone field empty.
        et_phone.setText(getPhone())
        checkbox.setImageResource(if (isCheckAgreement) R.drawable.ic_login_checked_s else R.drawable.ic_login_checked_n)
        // Login starts enabled only if the field already has text; the phone watcher keeps it in
        // sync after that.
        btn_login.isEnabled = et_phone.text?.isNotEmpty() ?: false
        showUserAgreementDialog()
        // Debug builds show a picker of preset accounts; the chosen index p0 selects the matching
        // phone and password in the when below, and the request goes straight to loginPaw,
        // skipping inspectLogin and the agreement check.
        if (TApp.debug) {
            showListDialog(
                arrayListOf(
                    "账号1-13800000001",
                    "账号2-13800000002",
                    "账号3-13800000003",
                    "账号4-13800000004",
                    "账号5-13800000005",
                    "账号6-13800000006",
                    "账号7-13800000007",
                    "账号8-13800000008",
                    "账号9-13800000009",
                    "账号10-13800000010"
                ), { p0 ->
                    HttpBody.getBody(false).apply {
                        when (p0) {
                            0 -> {
                                add("user_phone", "13800000001").add("user_paw", "PASSWORD_A")
                            }
                            1 -> {
                                add("user_phone", "13800000002").add("user_paw", "PASSWORD_A")
                            }
                            2 -> {
                                add("user_phone", "13800000003").add("user_paw", "PASSWORD_B")
                            }
                            3 -> {
                                add("user_phone", "13800000004").add("user_paw", "PASSWORD_C")
                            }
                            4 -> {
                                add("user_phone", "13800000005").add("user_paw", "PASSWORD_A")
                            }
                            5 -> {
                                add("user_phone", "13800000006").add("user_paw", "PASSWORD_A")
                            }
                            6 -> {
                                add("user_phone", "13800000007").add("user_paw", "PASSWORD_A")
                            }
                            7 -> {
                                add("user_phone", "13800000008").add("user_paw", "PASSWORD_D")
                            }
                            8 -> {
                                add("user_phone", "13800000009").add("user_paw", "PASSWORD_A")
                            }
                            9 -> {
                                add("user_phone", "13800000010").add("user_paw", "PASSWORD_A")
                            }
                        }
                        // Added after the credentials so every preset request carries the stored
                        // push id, as the normal login does.
                        add("user_push_id", SPUtils.getString(Constants.SP_GT_CID))
                    }.run {
                        this@LoginActivity.requestService(
                            RetrofitManager.getService().loginPaw(toJson()), {
                                btn_login.isEnabled = true
                                // A null user and a user with an empty user_id both count as
                                // failure; only a user with an id reaches loginSuccess.
                                if (it == null || it.user_id.textIsEmpty()) {
                                    Logger.e("user is null")
                                    showToast("登录失败")
                                } else {
                                    loginSuccess(it)
                                }
                            }, { t, code ->
                                btn_login.isEnabled = true
                            })
                    }
                })
        }
    }

    /**
     * 获取手机号
     */
    @SuppressLint("HardwareIds")
    private fun getPhone(): String? {
        // The branch runs only when READ_SMS, READ_PHONE_NUMBERS and READ_PHONE_STATE are all
        // denied, returning ""; if any one is granted the method returns null.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_SMS
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_NUMBERS
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val tManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return ""
        }
        return null
    }

    // Does nothing unless launched with KICK_OUT true. A non-empty description is shown as given;
    // otherwise the message is built from the kicked-client info the NIM AuthService reports.
    private fun onParseIntent() {
        val isKickOut = intent.getBooleanExtra(KICK_OUT, false)
        if (!isKickOut) {
            return
        }

        val desc = intent.getStringExtra(KICK_OUT_DESC)
        if (!TextUtils.isEmpty(desc)) {
            showTipDialog(
                getString(R.string.kickout_notify),
                desc!!
            ) {
            }
            return
        }

        val type = NIMClient.getService(AuthService::class.java).kickedClientType
        val custom =
            NIMClient.getService(AuthService::class.java).kickedCustomClientType
        // NIM client types: 4 Windows, 16 Web, 32 server, 64 Mac
        var client = when (type) {
            4 -> "电脑端"
            16 -> "网页端"
            32 -> "服务端"
            64 -> "电脑端"
            else -> "移动端"
        }
        // The custom type number is appended to the label before formatting; for example type 16
        // with custom 2 gives "网页端2".
        client += custom
        val msg = String.format(getString(R.string.kickout_content), client)
        showTipDialog(
            getString(R.string.kickout_notify),
            msg
        ) {}
    }

    override fun initListener() {
        super.initListener()
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any non-empty phone enables login; the mobile-format check is left to
                // inspectLogin on click.
                btn_login.isEnabled = s?.isNotEmpty() ?: false
                // Outside a countdown the code button follows whether RegexUtils accepts the
                // current text as a mobile number.
                if (!codeRuning) {
                    btn_get_code.isEnabled = RegexUtils.checkMobile(s.toString())
                }
            }
        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Enables the code button whenever no countdown runs, whatever the phone field
                // holds; getCode then checks only that the phone is non-empty.
                btn_get_code.isEnabled = !codeRuning
            }
        })
        layout_checkbox.setOnClickListener {
            isCheckAgreement = !isCheckAgreement
            checkbox.setImageResource(if (isCheckAgreement) R.drawable.ic_login_checked_s else R.drawable.ic_login_checked_n)
        }

        btn_get_code.setOnClickListener {
            getCode()
        }

        btn_go_register.setOnClickListener {
            RegisterActivity.start(mContext)
        }

        btn_agreement_user.setOnClickListener {
            WebActivity.start(mContext, "用户协议", UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT))
        }
        btn_agreement_privacy.setOnClickListener {
            WebActivity.start(mContext, "隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT))
        }

        btn_login.setOnClickListener {
            if (inspectLogin()) {
                login()
            }
        }

        btn_forget.setOnClickListener {
            ForgetOrSetPswActivity.start(mContext, ForgetOrSetPswActivity.TYPE_FORGETE_ACCOUTN_PSW)
        }

        btn_login_wechat.setOnClickListener {
            if (checkAgreement()) {
                loginWX(it)
            }
        }

        // The QQ button is disabled in onStart and re-enabled in each of onComplete, onCancel and
        // onError, so repeated taps cannot start overlapping auth flows.
        btn_login_qq.setOnClickListener {
            if (checkAgreement()) {
                UMShareAPI.get(mContext)
                    .getPlatformInfo(mContext as Activity, SHARE_MEDIA.QQ, object : UMAuthListener {
                        override fun onComplete(
                            p0: SHARE_MEDIA?,
                            p1: Int,
                            p2: MutableMap<String, String>?
                        ) {
                            btn_login_qq.isEnabled = true
                            Logger.d(p2)
                            // Only the openid from the auth result is sent, as user_qq_id;
                            // onOtherLoginSuccess adds the push id.
                            onOtherLoginSuccess(HttpBody.getBody(false).add("user_qq_id", p2?.get("openid")))
                        }

                        override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                            Logger.d()
                            btn_login_qq.isEnabled = true
                        }

                        override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                            Logger.e(p2)
                            btn_login_qq.isEnabled = true
                        }

                        override fun onStart(p0: SHARE_MEDIA?) {
                            Logger.d()
                            btn_login_qq.isEnabled = false
                        }
                    })
            }
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // Tab position 0 maps to code login and any other position to password login.
                loginType = if (p0?.position!! == 0) {
                    LOGIN_TYPE_CODE
                } else {
                    LOGIN_TYPE_PAW
                }
                if (loginType == LOGIN_TYPE_CODE) {
                    et_phone.hint = "手机号"
                    et_code.hint = "验证码"
                    et_code.inputType = InputType.TYPE_CLASS_NUMBER
                    btn_get_code.visible(true)
                    iv_code.setImageResource(R.drawable.ic_login_code)
                    // Code mode limits input to 6 digits and password mode to 20 characters;
                    // clearing the field on each switch keeps a typed code from being sent as a
                    // password or the reverse.
                    et_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                    et_code.setText("")
                } else {
                    et_phone.hint = "ID/手机号"
                    et_code.hint = "密码"
                    btn_get_code.visible(false)
                    iv_code.setImageResource(R.drawable.ic_login_psw)
                    et_code.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    et_code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                    et_code.setText("")
                }
            }
        })
    }

    // Same agreement check that opens inspectLogin, used by the third-party buttons, which skip
    // the phone and code checks.
    private fun checkAgreement(): Boolean {
        if (!isCheckAgreement) {
            "阅读并同意《用户协议》与《隐私政策》".showToast()
            return false
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 展示用户协议
     */
    fun showUserAgreementDialog() {
        // SP_FIRST_USE defaults to true, so the dialog appears on every launch until the user taps
        // 同意, the only place the flag is cleared.
        val isShow = SPUtils.getBoolean(Constants.SP_FIRST_USE, true)
        if (!isShow) {
            return
        }
        val webView = WebView(mContext)
        webView.settings.javaScriptEnabled = true
        val url =
            UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT_AND_PRIVACY_AGREEMENT)
        Logger.d(url)
        webView.loadUrl(url)

        // Not cancelable, so the user must choose: 退出 finishes every activity tracked by
        // AppManager, and 同意 only dismisses and records consent.
        AlertDialog.Builder(mContext)
            .setTitle("用户协议与隐私政策")
            .setView(webView)
            .setCancelable(false)
            .setNegativeButton("退出") { dialog, which ->
                dialog.dismiss()
                AppManager.getAppManager().finishAllActivity()
            }
            .setPositiveButton("同意") { dialog, which ->
                dialog.dismiss()
                SPUtils.setBoolean(Constants.SP_FIRST_USE, false)
            }
            .create()
            .show()
    }


    // Checks run in order (agreement, mobile format, non-empty code or password) and the first
    // failure shows a toast and returns false. The mobile-format check applies in both tabs.
    fun inspectLogin(): Boolean {
        if (!isCheckAgreement) {
            "阅读并同意《用户协议》与《隐私政策》".showToast()
            return false
        }
        if (!RegexUtils.checkMobile(et_phone.text.toString().trim())) {
            showToast("请输入正确的手机号码")
            return false
        }
        if (et_code.text.isNullOrEmpty()) {
            // Toasts the field's hint, so the message reads 验证码 or 密码 depending on the selected
            // tab.
            showToast(et_code.hint)
            return false
        }
        return true
    }

    // Finishing here removes the login screen, so going back from MainActivity does not return to
    // it.
    internal fun toMain() {
        MainActivity.start(mContext)
        finish()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        // Only emptiness is checked. The button is disabled for the request and re-enabled on
        // failure; on success startRunTime keeps it locked through the countdown.
        if (et_phone.text.textIsEmpty()) {
            showToast(et_phone.hint.toString())
            return
        }
        btn_get_code.isEnabled = false
        requestService(
            RetrofitManager.getService().sendCode(HttpBody
                .getBody(false)
                .add("user_phone", et_phone.text.toString().trim()).toJson()
            ), {
                startRunTime()
            }, { t, code ->
                btn_get_code.isEnabled = true
            })
    }

    // Sends the phone, push id and either the code or the password depending on loginType, then
    // routes the reply the same way as the debug login.
    fun login() {
        HttpBody.getBody(false).add("user_phone", et_phone.text.toString().trim())
            .add("user_push_id", SPUtils.getString(Constants.SP_GT_CID)).apply {
                when (loginType) {
                    LOGIN_TYPE_CODE -> add("code", et_code.text.toString().trim())
                    LOGIN_TYPE_PAW -> add("user_paw", et_code.text.toString().trim())
                }
                this@LoginActivity.requestService(
                    if (loginType == LOGIN_TYPE_PAW)
                        RetrofitManager.getService().loginPaw(toJson()) else RetrofitManager.getService().loginCode(toJson()), {
                        btn_login.isEnabled = true
                        // Same failure rule as the debug login: a null user or an empty user_id
                        // shows 登录失败.
                        if (it == null || it?.user_id.textIsEmpty()) {
                            Logger.e("user is null")
                            showToast("登录失败")
                        } else {
                            loginSuccess(it)
                        }

                    }, { t, code ->
                        btn_login.isEnabled = true
                    })
            }
    }

    // Maps WeChat profile fields into the body; onOtherLoginSuccess then binds or registers the
    // account.
    override fun onWxLoginSuccess(userBean: WxUserBean?) {
        val bean = HttpBody.getBody(false)
            .add("user_union_id", userBean?.unionid)
            .add("user_openid", userBean?.openid)
            .add("user_nickname", userBean?.nickname)
            .add("user_img", userBean?.headimgurl)
            .add("user_sex", userBean?.sex)
            .add("user_push_id", SPUtils.getString(Constants.SP_GT_CID))
        onOtherLoginSuccess(bean)
    }

    // The server's isbind value "1" means the third-party account is linked, so login proceeds.
    // Any other value, null included, opens RegisterActivity with this same body so registration
    // can carry the third-party ids.
    fun onOtherLoginSuccess(httpBody: HttpBody) {
        httpBody.add("user_push_id", SPUtils.getString(Constants.SP_GT_CID))
        requestService(RetrofitManager.getService().loginOther(httpBody.toJson()), {
            if ("1" == it?.isbind) {
                loginSuccess(it)
            } else {
                showToast("未绑定，请绑定手机号码")
                RegisterActivity.start(mContext, httpBody)
            }
        }, { t, code ->

        })
    }

    // The user is stored in AppData and MainActivity opened only after the IM login succeeds; on
    // IM failure the screen stays open with a toast and AppData is left unchanged.
    internal fun loginSuccess(it: UserBean?) {
        Logger.d(it)
        if (it == null) {
            showToast("登录失败")
            return
        }
        this@LoginActivity.loginIm(it?.user_id, it?.user_token, {
            Logger.d("登录IM成功")
            AppData.setUser(it, true)
            toMain()
        }, {
            Logger.d("登录IM失败")
            showToast("登录IM失败")
        })
    }

    override fun start() {}

    // With codeMaxTime 60 the button shows "60 秒", each handler message one second later lowers it
    // by one, and after 60 messages it resets. Clearing pending messages first prevents a second
    // start from running two countdown chains at once.
    private fun startRunTime() {
        codeTime = codeMaxTime
        btn_get_code.text = "$codeTime 秒"
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 1000)
        codeRuning = true
    }

    // Handler() with no argument binds to the constructing thread's looper, here the main thread,
    // so the button updates run on the UI thread.
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            codeTime--
            btn_get_code.text = "$codeTime 秒"
            // At zero the button is re-enabled with its original label and no further message is
            // scheduled, ending the countdown.
            if (codeTime <= 0) {
                btn_get_code.isEnabled = true
                btn_get_code.text = "获取验证码"
                codeRuning = false
            } else {
                this.sendEmptyMessageDelayed(0, 1000)
                codeRuning = true
            }
        }
    }
}

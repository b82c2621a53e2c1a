/*
 * Drives phone registration and third-party account binding on one screen. A verification code
 * request starts a countdown driven by the handler, and input watchers keep the buttons enabled or
 * disabled to match. WeChat and QQ logins send their ids to loginOther. If the server reports the
 * account as unbound, those ids are kept in otherBody, and the next submit goes to registerOther
 * with them merged into the form fields. Every successful path ends in loginSuccess, which logs
 * into IM before saving the user and opening InterestActivity.
 */
package com.drarolix.lkhuimeiapp.ui.login

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher

import androidx.core.app.ActivityCompat

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.im.session.loginIm
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.InterestActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import com.drarolix.lkhuimeiapp.utils.SPUtils
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import com.drarolix.lkhuimeiapp.wxapi.WxUserBean

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseWxActivity() {

    // Third-party ids awaiting binding. It is set from the launch extra or from an unbound social
    // login, and when it is non-null, register() sends to registerOther instead of register.
    var otherBody: HttpBody? = null
    // Countdown length in seconds. Each tick of mHandler subtracts one from codeTime.
    var codeMaxTime: Int = 60
    // True while a countdown is pending. The phone and code watchers read it so they cannot
    // re-enable the code button mid-countdown.
    var codeRuning: Boolean = false
    var codeTime: Int = 0

    // Counts the verification code button down once per second
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The decrement comes before the label is set, so after startRunTime shows "60 秒" the
            // first tick shows 59. At 0 the label is replaced with the default text in the same
            // call.
            codeTime--
            btn_get_code.text = codeTime.toString() + " 秒"
            if (codeTime <= 0) {
                btn_get_code.isEnabled = true
                btn_get_code.text = "获取验证码"
                codeRuning = false
            } else {
                // Each tick schedules the next one, so the chain stops by itself once codeTime
                // reaches 0.
                sendEmptyMessageDelayed(0, 1000)
                codeRuning = true
            }
        }
    }

    companion object {
        /**
         * The body travels as a Serializable extra. initData only uses it when it is read back as
         * a HashMap.
         */
        fun start(context: Context, httpBody: HttpBody? = null) {
            Logger.d(httpBody)
            context.startActivity(
                Intent(
                    context,
                    RegisterActivity::class.java
                ).putExtra(Constants.BUNDLE_DATA, httpBody)
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_register

    override fun start() {
    }

    override fun initData() {
        val data = intent.getSerializableExtra(Constants.BUNDLE_DATA)
        Logger.d(data)
        // Any other extra type, or none, leaves otherBody null and keeps the plain registration
        // flow.
        if (data is HashMap<*, *>) {
            Logger.d(data)
            otherBody = HttpBody.getBody(false, data)
            // Relabelling marks bind mode. The submit handler itself does not change, because
            // register() checks otherBody.
            btn_login.text = "绑定"
        }
    }

    var isCheckAgreement = false
    override fun initView() {
        btn_login_weibo.visible(false)
        StatusBarUtil.darkMode(this)
        et_phone.setText(getPhone());
        checkbox.setImageResource(if (isCheckAgreement) R.drawable.ic_login_checked_s else R.drawable.ic_login_checked_n)
        // Submit starts enabled only when the phone field was prefilled with something non-empty.
        btn_login.isEnabled = !et_phone.text.isNullOrEmpty()
    }

    private fun getPhone(): String? {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_SMS
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_NUMBERS
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            var manager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return ""
        }

        return null
    }

    override fun initListener() {
        super.initListener()

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Submit follows mere non-emptiness of the phone field. Full validation waits for
                // inspectLogin.
                btn_login.isEnabled = !s.isNullOrEmpty()
                // While a countdown runs, the code button keeps its disabled state regardless of
                // the number typed.
                if (!codeRuning)
                    btn_get_code.isEnabled = RegexUtils.checkMobile(s.toString())
            }

        })

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the code field turns the code button back on whenever no countdown is
                // pending.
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

        btn_agreement_user.setOnClickListener {
            WebActivity.start(mContext, "用户协议", UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT));

        }

        btn_agreement_privacy.setOnClickListener {
            WebActivity.start(mContext, "隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT));
        }

        btn_login.setOnClickListener {
            // register() runs only after every form check passes.
            if (inspectLogin()) {
                register()
            }
        }

        btn_login_wechat.setOnClickListener {
            // WeChat and QQ logins are blocked until the agreement box is ticked, the same rule
            // inspectLogin applies to the form.
            if (!isCheckAgreement) {
                "阅读并同意《用户协议》与《隐私政策》".showToast()
                return@setOnClickListener
            }
            loginWX(it)
        }
        btn_login_qq.setOnClickListener {
            if (!isCheckAgreement) {
                "阅读并同意《用户协议》与《隐私政策》".showToast()
                return@setOnClickListener
            }
            // onStart disables the QQ button, and complete, cancel and error all re-enable it, so
            // only one authorization runs at a time.
            UMShareAPI.get(mContext).getPlatformInfo(
                mContext as Activity,
                SHARE_MEDIA.QQ,
                object : UMAuthListener {
                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: MutableMap<String, String>?
                    ) {
                        btn_login_qq.isEnabled = true
                        Logger.d(data)
                        val httpBody =
                            HttpBody.getBody(false).add("user_qq_id", data?.get("openid"))
                        onOtherLoginSuccess(httpBody)
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        Logger.d()
                        btn_login_qq.isEnabled = true
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        Logger.e(t)
                        btn_login_qq.isEnabled = true
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        Logger.d()
                        btn_login_qq.isEnabled = false
                    }

                })

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // Checks run in a fixed order, and the first failure shows its toast and returns false.
    // Passwords are trimmed only for the equality check; checkPassword sees the raw text, so
    // "abc123 " and "abc123" match each other but are validated with the space.
    fun inspectLogin(): Boolean {
        if (!isCheckAgreement) {
            "阅读并同意《用户协议》与《隐私政策》".showToast()
            return false
        }
        if (!RegexUtils.checkMobile(et_phone.text.toString().trim())) {
            showToast(this, "请输入正确的手机号码")
            return false
        }
        if (et_code.text.isNullOrEmpty()) {
            showToast(this, "请输入" + et_code.hint)
            return false
        }
        if (et_first_psw.text.isNullOrEmpty()) {
            showToast(this, "请输入密码")
            return false
        }
        if (!RegexUtils.checkPassword(et_first_psw.text.toString())) {
            showToast(this, "密码由6-20位字母，数字和符号组合")
            return false
        }
        if (et_second_psw.text.isNullOrEmpty()) {
            showToast(this, "请再次输入密码")
            return false
        }
        if (et_second_psw.text.toString().trim() != et_first_psw.text.toString().trim()) {
            showToast(this, "两次密码输入不一致，请重新输入")
            return false
        }

        return true
    }

    internal fun toMain() {
        InterestActivity.start(mContext)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        super.showError(errorMsg, errorCode)
    }

    private fun getCode() {
        // An empty phone field shows the field's own hint as the toast message.
        if (et_phone.text.textIsEmpty()) {
            showToast(this, et_phone.hint.toString())
            return
        }
        // Disabled before the request so repeated taps cannot send several codes while it is in
        // flight. onFinish turns it back on.
        btn_get_code.isEnabled = false;

        val body = HttpBody.getBody(false).add("user_phone", et_phone.text.toString().trim())
        requestService(
            this, RetrofitManager.getService().sendCode(body.toJson()),
            onSuccess = {
                startRunTime()
            },
            onFinish = { _, _ ->
                btn_get_code.isEnabled = true
            })


    }

    private fun startRunTime() {
        codeTime = codeMaxTime
        btn_get_code.text = codeTime.toString() + " 秒"
        // Clears any pending tick first. Otherwise a second call would leave two chains running,
        // and the count would fall two per second.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 1000)
        codeRuning = true

    }

    fun register() {
        // Phone, code and password are trimmed. The push id comes from stored preferences and may
        // be absent.
        val body: HttpBody =
            HttpBody.getBody(false).add("user_phone", et_phone.text.toString().trim())
                .add("code", et_code.text.toString().trim())
                .add("user_paw", et_first_psw.text.toString().trim())
                .add(
                    "user_push_id",
                    SPUtils.getString(Constants.SP_GT_CID)
                )
        // Binding ids are merged after the form fields, so a key present in both takes the
        // otherBody value.
        otherBody?.let { body.putAll(it) }
        // The endpoint depends only on otherBody, so a screen opened with binding data or left
        // unbound after a social login always registers through registerOther.
        if (otherBody == null)
            requestService(
                this, RetrofitManager.getService().register(body.toJson()),
                onSuccess = {
                    btn_login.isEnabled = true
                    loginSuccess(it)
                },
                onFinish = { _, _ ->
                    btn_login.isEnabled = true
                })
        else
            requestService(
                this, RetrofitManager.getService().registerOther(body.toJson()),
                onSuccess = {
                    btn_login.isEnabled = true
                    loginSuccess(it);
                },
                onFinish = { _, _ ->
                    btn_login.isEnabled = true
                })

    }

    override fun onWxLoginSuccess(userBean: WxUserBean?) {
        // Every WeChat field is read null-safely, so a null userBean still reaches loginOther with
        // null values.
        val httpBody = HttpBody.getBody(false).add("user_union_id", userBean?.unionid)
            .add("user_openid", userBean?.openid)
            .add("user_nickname", userBean?.nickname)
            .add("user_img", userBean?.headimgurl)
            .add(
                "user_push_id",
                SPUtils.getString(Constants.SP_GT_CID)
            )
            .add(
                "user_sex",
                userBean?.sex
            )
        onOtherLoginSuccess(httpBody);
    }

    fun onOtherLoginSuccess(httpBody: HttpBody) {
        // The push id is added here as well, which covers the QQ path that does not add it itself.
        httpBody.add("user_push_id", SPUtils.getString(Constants.SP_GT_CID))
        requestService(
            this,
            RetrofitManager.getService().loginOther(httpBody.toJson()),
            onSuccess = {
                if ("1" == it?.isbind) {
                    loginSuccess(it);
                } else {
                    showToast(this, "未绑定，请绑定手机号码")
                    // This body is kept for register(), which merges it into the phone
                    // registration. The relabelled button tells the user the next submit binds the
                    // account.
                    otherBody = httpBody;
                    btn_login.text = "绑定"
                }
            },
            onFinish = { _, _ ->
            }
        )
    }

    private fun loginSuccess(userBean: UserBean?) {
        // A null user counts as a failed login: the loading dialog is hidden and nothing is saved.
        if (userBean == null) {
            hideLoadingDialog()
            showToast(this, "登录失败")
            return
        }
        // The user is stored and InterestActivity opened only after IM login succeeds. An IM
        // failure leaves no saved user.
        loginIm(userBean.user_id, userBean.user_token, {
            AppData.setUser(userBean, true)
            toMain()
        }, errorListener = {
            hideLoadingDialog()
            showToast(this, "登录IM失败")
        })
    }

}

/*
 * Drives a phone-number sign-up screen that can also bind a WeChat or QQ account to a phone
 * number. A verification code is requested first and starts a 60-second countdown on the code
 * button. Submitting checks the form and then calls either the plain register endpoint or the
 * third-party register endpoint. The choice depends on whether otherBody holds third-party fields,
 * which come from the launching intent or from a social login that reports the account as unbound.
 * Every successful path ends in loginSuccess, which logs into IM before saving the user and
 * opening InterestActivity.
 */
package com.drarolix.lkhuimeiapp.ui.login

import android.Manifest
import android.annotation.SuppressLint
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

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseWxActivity() {
    public override fun layoutId(): Int {
        return R.layout.activity_forget_password
    }

    // Reads the extra that start() attaches. With no extra the screen stays in plain registration
    // mode. A map extra is kept as otherBody, so the submit button becomes a bind action that goes
    // through registerOther.
    override fun initData() {
        var body = intent.getSerializableExtra(Constants.BUNDLE_DATA)
        Logger.d(body)
        if (body == null) {
            return
        }
        if (body is HashMap<*,*>) {
            Logger.d(body)
            this.otherBody = HttpBody.getBody(false, body)
            btn_login.text = "绑定"
        }
    }

    override fun start() {
    }

    // The submit button's starting state follows whatever getPhone put into the phone field, so an
    // empty field leaves it disabled until the user types.
    override fun initView() {
        btn_login_weibo.visible(false)
        StatusBarUtil.darkMode(this)
        et_phone.setText(getPhone())
        checkbox.setImageResource(if(isCheckAgreement)R.drawable.ic_login_checked_s else R.drawable.ic_login_checked_n)
        btn_login.isEnabled = !et_phone.text.isNullOrEmpty()
    }

    private fun getPhone() :String?{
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
            val telephonyManager =
                mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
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
                btn_login.isEnabled = !s.isNullOrEmpty()
                // While a countdown runs, typing a number must not re-enable the code button;
                // otherwise it is enabled only for a number that passes checkMobile.
                if(!codeRuning)btn_get_code.isEnabled = RegexUtils.checkMobile(s.toString())
            }

        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the code field re-enables the code button whenever no countdown is
                // running, whether or not the phone number is valid.
                btn_get_code.isEnabled = !codeRuning
            }

        })
        layout_checkbox.setOnClickListener {
            isCheckAgreement = !isCheckAgreement
            checkbox.setImageResource(if(isCheckAgreement)R.drawable.ic_login_checked_s else R.drawable.ic_login_checked_n)
        }
        btn_get_code.setOnClickListener {getCode()}
        btn_agreement_user.setOnClickListener { WebActivity.start(mContext,"用户协议", UrlConstant.getWebUrl(UrlConstant.WEB_USER_AGREEMENT)) }
        btn_agreement_privacy.setOnClickListener { WebActivity.start(mContext,"隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT)) }
        btn_login.setOnClickListener {
            if (!inspectLogin()){
                return@setOnClickListener
            }
            register()
        }
        // Both social login buttons are gated on the agreement checkbox, in the same way
        // inspectLogin gates the form submit.
        btn_login_wechat.setOnClickListener {view->
            if (!isCheckAgreement){
                "阅读并同意《用户协议》与《隐私政策》".showToast()
                return@setOnClickListener
            }
            loginWX(view)
        }
        btn_login_qq.setOnClickListener {
            if (!isCheckAgreement){
                "阅读并同意《用户协议》与《隐私政策》".showToast()
                return@setOnClickListener
            }
            // The QQ button stays disabled from onStart until onComplete, onError or onCancel, so
            // repeated taps cannot start a second authorization while one is pending.
            UMShareAPI.get(mContext).getPlatformInfo(
                mContext,
                SHARE_MEDIA.QQ,
                object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {
                        Logger.d()
                        btn_login_qq.isEnabled = false
                    }

                    override fun onComplete(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        data: Map<String, String>?
                    ) {
                        btn_login_qq.isEnabled = true
                        Logger.d(data)
                        // The QQ openid is sent as user_qq_id; if the data map or its openid entry
                        // is missing, a null value is added.
                        val body = HttpBody.getBody(false)
                            .add("user_qq_id",data?.get("openid"))
                        onOtherLoginSuccess(body)
                    }

                    override fun onError(
                        platform: SHARE_MEDIA?,
                        action: Int,
                        t: Throwable?
                    ) {
                        Logger.e(t)
                        btn_login_qq.isEnabled = true

                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        Logger.d()
                        btn_login_qq.isEnabled = true
                    }

                })
        }
    }





    // Seconds left on the code countdown, counted down by mHandler.
    var codeTime = 0
    // True while a countdown is pending; the text watchers read it so they do not re-enable the
    // code button early.
    var codeRuning = false
    var codeMaxTime = 60
    var isCheckAgreement = false
    // Third-party identity fields. When this is non-null, register() merges them into its request
    // and switches to the registerOther endpoint.
    var otherBody : HttpBody?=null
    override fun onBackPressed() {
        super.onBackPressed()

    }

    // Checks run in a fixed order and stop at the first failure, showing one toast for that
    // problem. Phone numbers are trimmed before the regex, but the password rule is tested on the
    // untrimmed text.
    fun inspectLogin(): Boolean {
        if (!isCheckAgreement) {
            "阅读并同意《用户协议》与《隐私政策》".showToast()
            return false
        }
        val phone = et_phone.text.toString()
        if (!RegexUtils.checkMobile(phone.trim())) {
            showToast(this, "请输入正确的手机号码")
            return false
        }
        if (et_code.text.isNullOrEmpty()) {
            showToast(this, "请输入${et_code.hint}")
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
        // The two passwords are compared after trimming, and register() sends the trimmed first
        // password.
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

    // Shows the field's hint as the toast when the phone field is empty. The button is disabled
    // before the request and enabled again only on failure; on success the countdown takes over
    // the button.
    @SuppressLint("SetTextI18n")
    private fun getCode() {
        if (textIsEmpty(et_phone.text)) {
            showToast(this, et_phone.hint.toString())
            return
        }
        btn_get_code.isEnabled = false
        val body = HttpBody.getBody(false)
            .add("user_phone", et_phone.text.toString().trim())
        requestService(RetrofitManager.service.sendCode(body.toJson()), {
            startRunTime()
        }, { _, _ ->
            btn_get_code.isEnabled = true
        })
    }

    // For example, the label starts at "60 秒", and sixty ticks one second apart bring codeTime to
    // 0, when the button resets.
    private fun startRunTime() {
        codeTime = codeMaxTime
        btn_get_code.text = "$codeTime 秒"
        // Clearing pending ticks first keeps a restart from running two tick chains, which would
        // count down twice as fast.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(0, 1000)
        codeRuning = true
    }

    // Ticks the verification code countdown once per second
     val mHandler = object : Handler() {
        // Each tick decrements and relabels the button, then either schedules the next tick or
        // restores the button at zero. codeRuning stays true until that final reset.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            codeTime--
            btn_get_code.text = "$codeTime 秒"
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

    // Collects phone, code, password and the stored push id. Both the success callback and the
    // failure callback re-enable the submit button.
    fun register(){
        var body = HttpBody.getBody(false)
            .add("user_phone", et_phone.text.toString().trim())
            .add("code", et_code.text.toString().trim())
            .add("user_paw", et_first_psw.text.toString().trim())
            .add("user_push_id",SPUtils.getString(Constants.SP_GT_CID))
        // Entries from otherBody are copied in after the form fields, so any key present in both
        // takes the otherBody value.
        otherBody?.let { body.putAll(it) }
        requestService(
            if (otherBody==null)RetrofitManager.service.register(body.toJson()) else RetrofitManager.service.registerOther(body.toJson()), {bean->
                btn_login.isEnabled = true
                loginSuccess(bean)
            },{code, msg ->
                btn_login.isEnabled = true
            }
        )
    }

    // Maps the WeChat profile fields onto the request keys the third-party login expects, then
    // shares the QQ path through onOtherLoginSuccess.
    override fun onWxLoginSuccess(userBean: WxUserBean?) {
        val body = HttpBody.getBody(false)
            .add("user_union_id",userBean?.unionid)
            .add("user_openid",userBean?.openid)
            .add("user_nickname",userBean?.nickname)
            .add("user_img",userBean?.headimgurl)
            .add("user_push_id",SPUtils.getString(Constants.SP_GT_CID))
            .add("user_sex",userBean?.sex)
        onOtherLoginSuccess(body)
    }

    // Adds the push id and calls loginOther. A failed request does nothing here.
    fun onOtherLoginSuccess(httpBody: HttpBody) {
        httpBody.add("user_push_id",SPUtils.getString(Constants.SP_GT_CID))
        requestService(
            RetrofitManager.service.loginOther(httpBody.toJson()), {bean->
                if("1" == bean?.isbind){
                    loginSuccess(bean)
                }else{
                    showToast(this, "未绑定，请绑定手机号码")
                    // Keeping the social body here changes the next submit, so the phone
                    // registration is sent to registerOther together with these third-party
                    // fields.
                    otherBody = httpBody
                    btn_login.text = "绑定"
                }
            },{code, msg ->
            }
        )
    }
    // A null user hides the loading dialog and reports failure without calling IM.
    private fun loginSuccess(user: UserBean?) {
        if (user == null) {
            hideLoadingDialog()
            showToast(this, "登录失败")
            return
        }
        // The user is stored and the app moves on only after the IM login succeeds; an IM failure
        // leaves nothing saved.
        loginIm(user.user_id, user.user_token, {
            AppData.setUser(user,true)
            toMain()
        }, {
            hideLoadingDialog()
            showToast(this, "登录IM失败")
        })
    }
    companion object {
        /**
         * A non-null httpBody opens the screen in bind mode through initData, and without one it
         * opens as plain registration.
         */
        fun start(context: Context,httpBody: HttpBody?=null) {
            Logger.d(httpBody)
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java).putExtra(Constants.BUNDLE_DATA,httpBody))
        }
    }
}

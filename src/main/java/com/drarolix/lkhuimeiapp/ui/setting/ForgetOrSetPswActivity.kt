/*
 * Runs one screen for four password flows: changing or recovering the login password, and setting
 * or recovering the pay password. The type passed to start() is read into mType in initView, where
 * it picks the visible fields, the title, the input type and the length limit. A commit click runs
 * inspectSubmit, which copies every field into properties and checks them for the current type;
 * onSubmit then reads those properties to pick the request. The pay-recovery flow first sends the
 * code through verifyUserPhone and submits only from its callback. passwordSeeMap holds each
 * password row's shown/hidden state and must be filled by initData before initPasswordLayout reads
 * it.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import com.drarolix.lkhuimeiapp.view.ClearEditText
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_forget_or_set_psw.*

/*
 * 忘记/设置密码
 */

class ForgetOrSetPswActivity : BaseGetCodeActivity(), View.OnClickListener {
    // Type codes carried in the Constants.BUNDLE_TYPE extra; each one picks a branch in initView,
    // inspectSubmit and onSubmit.
    companion object {
        val TYPE_CHANGE_ACCOUTN_PSW = 0
        val TYPE_FORGETE_ACCOUTN_PSW = 1
        val TYPE_CHANGE_PAY_PSW = 2
        val TYPE_FORGETE_PAY_PSW = 3

        /**
         * Puts the type and an optional old password into the intent; oldPasswrod is only read
         * when submitting TYPE_CHANGE_PAY_PSW, where it is sent as pay_paw_old.
         */
        fun start(context: Context, type: Int, oldPasswrod: String? = null) {
            val intent = Intent(context, ForgetOrSetPswActivity::class.java)
            intent.putExtra(Constants.BUNDLE_TYPE, type)
            intent.putExtra("oldPasswrod", oldPasswrod)
            context.startActivity(intent)
        }
    }

    // Default used when the intent has no type extra, so the screen falls back to the
    // change-login-password flow.
    var mType = TYPE_CHANGE_ACCOUTN_PSW

    // Key is a password row's layout view id; value true means that row's text is shown in plain
    // form.
    var passwordSeeMap = mutableMapOf<Int, Boolean>()

    var verifyPhonePage = true

    override fun layoutId() = R.layout.activity_forget_or_set_psw

    // These are written by inspectSubmit on each commit and read afterwards by onSubmit, so they
    // always hold the values from the last validation.
    var phone: String? = null
    var code: String? = null
    var password: String? = null
    var password_new: String? = null
    var password_again: String? = null
    var oldPasswrod: String? = null

    override fun start() {
    }

    override fun initData() {
        // Every row starts hidden. The !! lookups in initPasswordLayout throw if a row's id is
        // missing here.
        passwordSeeMap[findViewById<View>(R.id.layout_password).id] = false
        passwordSeeMap[findViewById<View>(R.id.layout_password_new).id] = false
        passwordSeeMap[findViewById<View>(R.id.layout_password_again).id] = false

        oldPasswrod = intent.getStringExtra("oldPasswrod")
    }

    override fun initListener() {
        super.initListener()
        // Keeps the buttons in step with the phone field: commit is enabled whenever the field is
        // non-empty, and get-code is enabled only for a valid mobile number.
        findViewById<ClearEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                commit_btn.isEnabled = !(s == null || s.isEmpty())
                // While the code countdown is running (codeRuning), the get-code button's state is
                // left alone so typing cannot re-enable it early.
                if (!codeRuning) {
                    if (RegexUtils.checkMobile(s.toString())) {
                        btn_get_code.setBackgroundResource(R.drawable.selector_bg_btn)
                    } else {
                        btn_get_code.setBackgroundResource(R.drawable.selector_get_code_bg_color_btn)
                    }
                    btn_get_code.isEnabled = RegexUtils.checkMobile(s.toString())
                }
            }
        })
    }

    override fun initView() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_CHANGE_ACCOUTN_PSW)
        // Prefills the phone from the logged-in user. The button state below repeats the watcher's
        // rule for that number, e.g. a null user gives a disabled button with the grey background.
        et_phone.setText(AppData.user?.user_phone)
        if (RegexUtils.checkMobile(AppData.user?.user_phone)) {
            btn_get_code.setBackgroundResource(R.drawable.selector_bg_btn)
        } else {
            btn_get_code.setBackgroundResource(R.drawable.selector_get_code_bg_color_btn)
        }
        btn_get_code.isEnabled = RegexUtils.checkMobile(AppData.user?.user_phone)
        when (mType) {
            // Change login: phone and code rows are hidden and all three password rows are shown,
            // so the old password is typed here.
            TYPE_CHANGE_ACCOUTN_PSW -> {
                title = "重置登录密码"
                visible(layout_phone_num, false)
                visible(layout_code, false)
                initPasswordLayout(
                    layout_password,
                    true,
                    "原密码",
                    "请设置原密码"
                )
                initPasswordLayout(
                    layout_password_new,
                    true,
                    "新密码",
                    "请设置新密码"
                )
                initPasswordLayout(
                        layout_password_again,
                        true,
                        "确认密码",
                        "请再次确认密码"
                )
            }
            // Forget login: phone and code are shown, and the old-password row is hidden because
            // the code replaces it.
            TYPE_FORGETE_ACCOUTN_PSW -> {
                title = "忘记登录密码"
                visible(layout_phone_num, true)
                visible(layout_code, true)
                initPasswordLayout(
                    layout_password,
                    false,
                    "原密码",
                    "请设置原密码"
                )
                initPasswordLayout(
                        layout_password_new,
                        true,
                        "新密码",
                        "请设置新密码"
                )
                initPasswordLayout(
                        layout_password_again,
                        true,
                        "确认密码",
                        "请再次确认密码"
                )
            }
            // Change pay: the old-password row is hidden. The old pay password comes from the
            // start() extra instead.
            TYPE_CHANGE_PAY_PSW -> {
                title = "设置支付密码"
                visible(layout_phone_num, false)
                visible(layout_code, false)
                initPasswordLayout(
                    layout_password,
                    false,
                    "原密码",
                    "请设置原密码"
                )
                initPasswordLayout(
                        layout_password_new,
                        true,
                        "新支付密码",
                        "请设置新支付密码"
                )
                initPasswordLayout(
                        layout_password_again,
                        true,
                        "确认支付密码",
                        "请再次确认支付密码"
                )
            }
            // Forget pay: like forget login, but the two new-password rows take the pay-password
            // labels.
            TYPE_FORGETE_PAY_PSW -> {
                title = "忘记支付密码"
                visible(layout_phone_num, true)
                visible(layout_code, true)
                initPasswordLayout(
                    layout_password,
                    false,
                    "原密码",
                    "请设置原密码"
                )
                initPasswordLayout(
                        layout_password_new,
                        true,
                        "新支付密码",
                        "请设置新支付密码"
                )
                initPasswordLayout(
                        layout_password_again,
                        true,
                        "确认支付密码",
                        "请再次确认支付密码"
                )
            }
        }

        commit_btn.setOnClickListener(this)
        btn_get_code.setOnClickListener(this)
    }

    // Sets up one password row: visibility, label, hint, input rules and the eye toggle. mType
    // must already be set, because the input rules depend on it.
    private fun initPasswordLayout(
        view: View,
        show: Boolean,
        title: String,
        titleHint: String
    ) {
        visible(view, show)
        view.findViewById<TextView>(com.netease.nim.uikit.R.id.tv_title).text = title
        val etPassword = view.findViewById<EditText>(R.id.et_password)
        etPassword.hint = titleHint
        // Login passwords are masked text of up to 20 characters. Pay passwords are masked digits
        // of up to 6, matching the length-6 check in inspectSubmit.
        if (mType == TYPE_FORGETE_ACCOUTN_PSW || mType == TYPE_CHANGE_ACCOUTN_PSW) {
            etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            etPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        } else {
            etPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            etPassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        }
        val ivSee = view.findViewById<ImageView>(R.id.iv_see)
        ivSee.setOnClickListener {
            // Flips the stored flag for this row only, e.g. false becomes true, then re-applies
            // the transformation so the text shows.
            val see = !passwordSeeMap[view.id]!!
            Logger.d("see=$see")
            passwordSeeMap[view.id] = see
            setEditPassword(see, etPassword, ivSee)
        }
        // Applies the stored state once at setup, so a new row starts masked.
        setEditPassword(passwordSeeMap[view.id]!!, etPassword, ivSee)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_get_code -> {
                // Trims the number before requesting a code; getCode comes from
                // BaseGetCodeActivity.
                val phone = et_phone.text.toString().trim()
                getCode(phone)
            }
            R.id.commit_btn -> if (inspectSubmit()) {
                when (mType) {
                    TYPE_CHANGE_ACCOUTN_PSW -> onSubmit()
                    TYPE_FORGETE_ACCOUTN_PSW -> onSubmit()
                    TYPE_CHANGE_PAY_PSW -> onSubmit()
                    // Only pay recovery checks the code on its own before submitting. Login
                    // recovery sends the code inside the submit request instead.
                    TYPE_FORGETE_PAY_PSW -> {
                        val code = et_code.text.toString().trim()
                        verifyUserPhone(code) {
                            onSubmit()
                        }
                    }
                }
            }
        }
    }

    // see=true shows plain text with the ic_set_psw icon; false masks it with ic_set_psw_again.
    private fun setEditPassword(see: Boolean, editText: EditText, imageView: ImageView) {
        if (see) {
            imageView.setImageResource(R.drawable.ic_set_psw)
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            imageView.setImageResource(R.drawable.ic_set_psw_again)
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    // Sends only the code. listener is called from the callback passed to requestService, so
    // onSubmit runs after the verification reply and not when the click happens.
    private fun verifyUserPhone(code: String, listener: () -> Unit) {
        requestService(
            getService().verifyUserPhone(
                HttpBody.getBody()
                    .add("code", code)
                    .toJson()
            ),
            { listener() }
        )
    }

    // Returns false at the first failed check and shows a toast for it, so only one message
    // appears per tap. The fields are copied even for rows that are hidden in the current type.
    private fun inspectSubmit(): Boolean {
        this.phone = et_phone.text.toString().trim()
        this.code = et_code.text.toString().trim()
        val passwordEditText = layout_password.findViewById<EditText>(R.id.et_password)
        this.password = passwordEditText.text.toString().trim()
        this.password_new = layout_password_new.findViewById<EditText>(R.id.et_password).text.toString().trim()
        this.password_again = layout_password_again.findViewById<EditText>(R.id.et_password).text.toString().trim()
        when (mType) {
            TYPE_CHANGE_ACCOUTN_PSW -> {
                // Uses the field's own hint as the message, so the toast text follows whatever
                // initPasswordLayout set.
                if (textIsEmpty(password)) {
                    showToast(this, passwordEditText.hint)
                    return false
                }
                if (textIsEmpty(password_new)) {
                    showToast(this, "请输入新密码")
                    return false
                }
                // For example "abc" fails here and "1234567" with a mismatched confirmation fails
                // at the next check; the allowed rule lives in RegexUtils.checkPassword.
                if (!RegexUtils.checkPassword(password_new)) {
                    showToast(this, "密码由6-20位字母，数字和符号组合")
                    return false
                }
                // Compared after trimming, so "abc123 " and "abc123" count as equal.
                if (password_new != password_again) {
                    showToast(this, "两次密码输入不一致，请重新输入")
                    return false
                }
            }
            TYPE_FORGETE_ACCOUTN_PSW -> {
                // The code is not checked for format here, only for being empty.
                if (!RegexUtils.checkMobile(phone)) {
                    showToast(this, "请输入正确的手机号码")
                    return false
                }

                if (textIsEmpty(code)) {
                    showToast(this, et_code.hint)
                    return false
                }
                if (textIsEmpty(password_new)) {
                    showToast(this, "请输入新密码")
                    return false
                }
                if (!RegexUtils.checkPassword(password_new)) {
                    showToast(this, "密码由6-20位字母，数字和符号组合")
                    return false
                }
                if (password_new != password_again) {
                    showToast(this, "两次密码输入不一致，请重新输入")
                    return false
                }
            }
            TYPE_CHANGE_PAY_PSW -> {
                if (textIsEmpty(password_new)) {
                    showToast(this, "请输入新密码")
                    return false
                }
                // Needs exactly six characters. "12345" fails here, even though the 6-character
                // filter would allow it.
                if (password_new?.length != 6) {
                    showToast(this, "请输入6位新密码")
                    return false
                }
                if (password_new != password_again) {
                    showToast(this, "两次密码输入不一致，请重新输入")
                    return false
                }
            }
            TYPE_FORGETE_PAY_PSW -> {
                if (!RegexUtils.checkMobile(phone)) {
                    showToast(this, "请输入正确的手机号码")
                    return false
                }
                if (textIsEmpty(code)) {
                    showToast(this, et_code.hint)
                    return false
                }
                if (textIsEmpty(password_new)) {
                    showToast(this, "请输入新密码")
                    return false
                }
                if (password_new?.length != 6) {
                    showToast(this, "请输入6位新密码")
                    return false
                }
                if (password_new != password_again) {
                    showToast(this, "两次密码输入不一致，请重新输入")
                    return false
                }
            }
        }
        return true
    }

    // Builds one body from HttpBody.getBody() and picks the endpoint by mType. Each branch
    // finishes through onSubmitSuccess from the requestService callback.
    private fun onSubmit() {
        val body = HttpBody.getBody()
        when (mType) {
            TYPE_CHANGE_ACCOUTN_PSW -> requestService(
                getService().changeLoginPassword(
                    body.add("user_paw_old", password)
                        .add("user_paw", password_new)
                        .toJson()
                ),
                { onSubmitSuccess() }
            )
            TYPE_FORGETE_ACCOUTN_PSW -> requestService(
                getService().fiorgetLoginPassword(
                    body.add("user_phone", phone)
                        .add("code", code)
                        .add("user_paw", password_new)
                        .toJson()
                ),
                { onSubmitSuccess() }
            )
            // Sends the old pay password from the intent, not from a field; it may be null if
            // start() was called without one.
            TYPE_CHANGE_PAY_PSW ->
                requestService(
                    getService().editPayPassword(
                        body.add("pay_paw_old", oldPasswrod)
                            .add("user_paw_new", password_new)
                            .toJson()
                    ),
                    { onSubmitSuccess() }
                )
            // Sends only the new pay password, since the code was sent earlier through
            // verifyUserPhone.
            TYPE_FORGETE_PAY_PSW ->
                requestService(
                    getService().editPayPassword(body.add("user_pay_paw", password_new).toJson()),
                    { onSubmitSuccess() }
                )
        }
    }

    // Shows a toast and closes the screen, so the caller comes back to its own page after any flow
    // succeeds.
    private fun onSubmitSuccess() {
        showToast(this, "成功")
        finish()
    }

}

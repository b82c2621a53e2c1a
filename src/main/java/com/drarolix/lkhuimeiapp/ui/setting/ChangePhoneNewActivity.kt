/*
 * Final step of the phone change: the user types a new number, requests a code to it, then submits
 * both to the server. A text watcher enables submit for any non-empty input. It enables the code
 * button only for numbers that pass `checkMobile`, and only while no countdown runs. On success
 * the cached user gets the new number, and the app returns to `AccountSecurityActivity`, clearing
 * the screens above it.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.RegexUtils
import kotlinx.android.synthetic.main.activity_setting_change_phone_new.*

class ChangePhoneNewActivity : BaseGetCodeActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePhoneNewActivity::class.java))
        }
    }

    override fun layoutId() = R.layout.activity_setting_change_phone_new

    override fun start() {

    }

    override fun initView() {
        setTitle("验证手机号码")
        commit_btn.setOnClickListener(this)
        btn_get_code.setOnClickListener(this)
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text enables submit; `inspectSubmit` does the real format check on
                // click.
                commit_btn.setEnabled(!(s == null || s.isEmpty()))
                // `codeRuning` comes from the base class; while it is true, edits leave the code
                // button alone, so typing cannot re-enable it mid-countdown.
                if (!codeRuning) {
                    btn_get_code.setEnabled(RegexUtils.checkMobile(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commit_btn -> {
                if (inspectSubmit()) {
                    confirm()
                }
            }
            R.id.btn_get_code -> {
                // Only emptiness is checked here, because the watcher normally keeps this button
                // disabled unless the number passes `checkMobile`.
                if (et_phone.text.textIsEmpty()) {
                    showToast(et_phone.hint.toString())
                    return

                }
                getCode(et_phone.text.toString().trim())
            }

        }
    }

    fun inspectSubmit(): Boolean {
        // The number is checked first, so an invalid number is reported even when the code field
        // is also empty.
        if (!RegexUtils.checkMobile(et_phone.text.toString().trim())) {
            showToast("请输入正确的手机号码")
            return false
        }
        if (et_phone.text.isNullOrEmpty() && et_phone.text.length == 11) {
            showToast(et_phone.hint)
            return false
        }
        // The code is not trimmed here, so spaces pass this check; `confirm` trims them before
        // sending.
        if (et_code.text.isNullOrEmpty()) {
            showToast(et_code.hint)
            return false
        }
        return true
    }

    private fun confirm() {
        val phone = et_phone.text.toString().trim()
        val body = HttpBody.getBody().add("user_phone", phone).add("code", et_code.text.toString().trim())
        // Disabling blocks repeat submissions while the request is in flight, and both callbacks
        // enable it again.
        commit_btn.setEnabled(false)
        requestService(RetrofitManager.getService().setUserPhone(
                body.toJson()), {
            commit_btn.setEnabled(true)
            // The cached user is updated so screens reading `AppData`, such as
            // `ChangePhoneActivity`, show the new number; with no cached user, the server change
            // is still made but nothing is cached.
            val user = AppData.getUser()
            if (user != null) {
                user.user_phone = phone
                AppData.setUser(user, true)
            }
            toAccountSecurit(mContext)
        }, { code, msg ->
            commit_btn.setEnabled(true)
        })
    }

    private fun toAccountSecurit(context: Context) {
        val intentMainActivity = Intent(context, AccountSecurityActivity::class.java)
        // `FLAG_ACTIVITY_CLEAR_TOP` finishes every activity above an existing
        // `AccountSecurityActivity`, which here includes this screen and the earlier steps.
        intentMainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intentMainActivity)
    }

    override fun initData() {
    }
}

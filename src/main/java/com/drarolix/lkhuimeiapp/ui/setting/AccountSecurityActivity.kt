/*
 * Account-security settings screen. Each row view is wrapped in a BaseViewHolder to set its title,
 * description and this activity as its click handler. On every onResume, a logged-in user's
 * personal-center data is fetched, stored through AppData.setUser, and refreshUI redraws the phone
 * and identity rows from AppData. Clicks open identity verification or phone change, or a bottom
 * list of change/forget flows for the login and payment passwords. When no payment password is
 * stored, the user is fetched again before the set-password dialog opens.
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.view.dialog.BottomListSelectDialog
import com.drarolix.lkhuimeiapp.view.dialog.SetPasswordDailog

class AccountSecurityActivity : BaseActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, AccountSecurityActivity::class.java)
            )
        }
    }


    override fun layoutId(): Int = R.layout.activity_setting_account_security

    override fun start() {

    }

    override fun initView() {
        setTitle("账号安全")
        val user = AppData.getUser()
        // The phone text comes from the cached user here; the refresh in onResume rewrites it
        // through refreshUI.
        BaseViewHolder(findViewById(R.id.phone_lly))
            .setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_security)
            ?.setText(R.id.tv_describe, user?.user_phone)
        BaseViewHolder(findViewById(R.id.login_psw_lly))
            .setOnClickListener(this)
            .setText(R.id.tv_title, "登录密码")
            ?.setText(R.id.tv_describe,"设置登录密码")
        BaseViewHolder(findViewById(R.id.pay_psw_lly))
            .setOnClickListener(this)
            .setText(R.id.tv_title, "支付密码")
            ?.setText(R.id.tv_describe, "设置支付密码")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the rows reflect the latest fetched user.
        getUserInfo()
    }

    /**
     * successListener is optional and only runs on a non-null response.
     */
    fun getUserInfo(successListener: ((UserBean) -> Unit)? = null) {
        // When logged out, nothing is requested and successListener never fires, so a pay-password
        // tap does nothing.
        if (!AppData.isLogin()) {
            return
        }
        requestService(RetrofitManager.getService()
                .getPersonalCenter(HttpBody.getBody().toJson()), { t: MyBean? ->
            if (t != null) {
                // The listener runs before AppData.setUser, so inside it AppData still holds the
                // previous user; use the passed UserBean.
                successListener?.invoke(t.userInfo as UserBean)
                AppData.setUser(t.userInfo!!, true)
                refreshUI()
            }
        }, { _, _ -> }, false)
    }

    fun refreshUI() {
        BaseViewHolder(findViewById(R.id.phone_lly))
            .setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_security)
            ?.setText(R.id.tv_describe, AppData.getUser()?.user_phone)
        // Maps the attestation code to a label; null or any unlisted value shows the same text as
        // 0.
        val status = when (AppData.getUser()?.user_realname_attestation) {
            0 -> "未认证"
            1 -> "审核中"
            2 -> "已认证"
            3 -> "审核失败"
            else -> "未认证"
        }
        // This is the only place the identity row gets its click listener, so it responds only
        // after a successful refresh.
        BaseViewHolder(findViewById(R.id.authenticated_lly))
            .setOnClickListener(this)
            .setText(R.id.tv_title, "身份认证")
            ?.setText(R.id.tv_describe, status)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.authenticated_lly -> {//身份认证
                AuthenticationActivity.start(mContext)
            }
            R.id.phone_lly -> {//手机号
                ChangePhoneActivity.start(mContext)
            }
            R.id.login_psw_lly -> {//登录密码
                val list = ArrayList<String>()
                list.add("修改登录密码")
                list.add("忘记登录密码")
                val bottomListSelectDialog = BottomListSelectDialog(this, list)
                bottomListSelectDialog.show()
                // Index 0 is the change flow and 1 is the forget flow; other indices are ignored.
                bottomListSelectDialog.setClickListener {
                    when (it) {
                        0 -> {
                            ForgetOrSetPswActivity.start(mContext, ForgetOrSetPswActivity.TYPE_CHANGE_ACCOUTN_PSW)
                        }
                        1 -> {
                            ForgetOrSetPswActivity.start(mContext, ForgetOrSetPswActivity.TYPE_FORGETE_ACCOUTN_PSW)
                        }
                    }
                }
            }
            R.id.pay_psw_lly -> {//支付密码
                // An empty stored payment password means one must be set first, not changed.
                if (textIsEmpty(AppData.getUser()?.user_pay_paw)) {
                    // Refetches the user so the dialog uses the server's phone number; the dialog
                    // opens only if that request succeeds.
                    getUserInfo {
                        // If the phone is null, return@getUserInfo leaves the lambda and no dialog
                        // appears.
                        SetPasswordDailog(mContext, (it.user_phone ?: return@getUserInfo)).showT(SetPasswordDailog.TYPE_SET)
                    }
                } else {
                    val list = ArrayList<String>()
                    list.add("修改支付密码")
                    list.add("忘记支付密码")
                    val bottomListSelectDialog = BottomListSelectDialog(this, list)
                    bottomListSelectDialog.show()
                    bottomListSelectDialog.setClickListener {
                        when (it) {
                            0 -> {
                                AuthenticAccountPswActivity.start(mContext,AuthenticAccountPswActivity.TYPE_CHANGE_PAY_PSW)
                            }
                            1 -> {
                                // Uses the cached phone without refetching; a null phone closes
                                // the choice silently.
                                SetPasswordDailog(mContext, (AppData.getUser()?.user_phone ?: return@setClickListener)).showT(SetPasswordDailog.TYPE_FORGET)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

    }


}

/*
 * Shows the account settings screen, where each row opens a related screen, a web page or a
 * confirmation dialog. Every row registers this activity as its click listener, and onClick picks
 * the action by view id. Signing out and deleting the account first confirm in a dialog, then send
 * a request whose callback ends in loginout, which clears local session state and restarts at the
 * login screen. onResume and loginout both set the bottom button's label from AppData.isLogin().
 */
package com.drarolix.lkhuimeiapp.ui.setting

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.uikit.TUIKit
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.im.config.preference.Preferences
import com.drarolix.lkhuimeiapp.im.login.LogoutHelper
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.login.LoginActivity
import com.drarolix.lkhuimeiapp.ui.publish.FeedbackActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.AppManager
import com.drarolix.lkhuimeiapp.utils.CacheUtil
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog

/**
 * Acts as the single click listener for every row, so adding a row needs both a registration in
 * initView and a matching id branch in onClick.
 */
class SettingActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * 跳转
         * */
        fun start(context: Context) {
            // Starts the screen in a new Intent with no extras, so it needs no arguments from the
            // caller.
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_setting
    override fun start() {}

    override fun initView() {
        // Each row below is a reused row layout with a tv_title text and a line divider; wrapping
        // it in a BaseViewHolder lets one chained call set the click listener, the title and the
        // divider's visibility.
        setTitle("设置")

        //个人资料
        BaseViewHolder(findViewById<View>(R.id.layout_person_info)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_person_info)

        //账号安全
        BaseViewHolder(findViewById<View>(R.id.layout_security)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_security)

        //账号绑定
        BaseViewHolder(findViewById<View>(R.id.layout_binding)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_binding)
            ?.setVisible(R.id.line, false)

        //消息通知
        BaseViewHolder(findViewById<View>(R.id.layout_push_setting)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_push)

        //意见反馈
        BaseViewHolder(findViewById<View>(R.id.layout_feedback)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_feedback)
            ?.setVisible(R.id.line, false)

        //清理缓存
        BaseViewHolder(findViewById<View>(R.id.layout_clear_cache)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_clear_cache)

        //关于我们
        BaseViewHolder(findViewById<View>(R.id.layout_about_us)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_about)

        //隐私协议
        BaseViewHolder(findViewById<View>(R.id.layout_privacy_policy)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_privacy_policy)

        //协议中心
        BaseViewHolder(findViewById<View>(R.id.layout_agreement_center)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_agreement_center)

        //产品许可
        BaseViewHolder(findViewById<View>(R.id.layout_license_center)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_license_center)
            ?.setVisible(R.id.line, true)

        //注销账号
        BaseViewHolder(findViewById<View>(R.id.layout_account_logout)).setOnClickListener(this)
            .setText(R.id.tv_title, R.string.setting_account_logout)
            ?.setVisible(R.id.line, false)

        //退出登录
        BaseViewHolder(findViewById<TextView>(R.id.tv_logout)).setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            //个人资料
            R.id.layout_person_info -> UserSettingActivity.start(this)

            //账号安全
            R.id.layout_security -> AccountSecurityActivity.start(mContext)

            //账号绑定
            R.id.layout_binding -> BindingActivity.start(mContext)

            //消息通知
            R.id.layout_push_setting -> NewsSettingActivity.start(this)

            //意见反馈
            R.id.layout_feedback -> FeedbackActivity.start(mContext)

            // 清空缓存
            R.id.layout_clear_cache -> {
                // The cache is cleared and the toast shown only inside the confirm listener, so
                // dismissing the dialog leaves the cache as it is.
                showTipDialog(message = "是否清除缓存？", confirmListener = {
                    CacheUtil.clearAllCache(mContext)
                    showToast(this, "清除缓存成功")
                })
            }

            //关于我们
            R.id.layout_about_us -> WebActivity.start(this, getString(R.string.setting_about), UrlConstant.getWebUrl(UrlConstant.WEB_ABOUT))

            //隐私协议
            R.id.layout_privacy_policy -> WebActivity.start(this, "隐私政策", UrlConstant.getWebUrl(UrlConstant.WEB_PRIVACY_AGREEMENT))

            //协议中心
            R.id.layout_agreement_center -> WebActivity.start(this, UrlConstant.WEB_AGREEMENT_CENTER)

            //产品许可
            R.id.layout_license_center -> WebActivity.start(this, UrlConstant.WEB_LICENSE_CENTER)

            //注销账号
            R.id.layout_account_logout -> {
                // Account deletion needs a signed-in user; when signed out, this row opens the
                // login screen instead.
                if (AppData.isLogin())
                    // The dialog's confirm callback starts the delete request, and its body text
                    // is left-aligned because it holds several numbered lines.
                    TipsDialog(mContext, "是否要注销当前账户？", "1、请核实您的账户余额已全部提现到绑定银行卡。\n" +
                            "2、请核实您的账户所有交易已完结，包括售后问题。\n" +
                            "3、当您点击“已核实并注销”按钮时，系统将会自动删除该账户所有信息。\n" +
                            "4、因您未核实以上问题，仍操作注销该账户后所产生的一切问题与本平台无关。",
                        { requestDeleteLoginout() }, confirmText = "已核实并注销")
                            .apply { setContentTextAligin(Gravity.LEFT) }
                            .show()
                else LoginActivity.start(mContext)
            }

            //退出
            R.id.tv_logout -> {
                // Like deletion, signing out asks for confirmation only when signed in; otherwise
                // the login screen opens.
                if (AppData.isLogin()) showTipDialog("退出登录", "是否退出登录？", { requestLoginout() })
                else LoginActivity.start(mContext)
            }
        }
    }

    /**
     * 退出删除登录
     * */
    private fun requestDeleteLoginout() {
        // The delete request sends the base request body as JSON with no extra fields.
        val body = HttpBody.getBody()

        // Only the success callback calls loginout; a failure keeps the user signed in.
        requestService(RetrofitManager.service.userDeleteAccountLogout(body.toJson()), {
            loginout("注销账号成功")
        }, { _, _ ->
            showToast(this, "注销账号失败")
        })
    }

    /**
     * 退出登录
     * */
    private fun requestLoginout() {
        val body = HttpBody.getBody()
        // The isOffline field set to 1 is what separates this updateUser call from a plain profile
        // update.
        body.add("isOffline", 1)

        // Both callbacks call loginout, differing only in the toast text, so a failed request
        // still signs the user out locally.
        requestService(RetrofitManager.service.updateUser(body.toJson()), {
            loginout("退出登陆成功")
        }, { _, _ ->
            loginout("退出登陆")
        })
    }

    /**
     * 退出
     * */
    private fun loginout(msg: String) {
        // Runs on both success and failure of the logout request, so the user is always signed out
        // locally even when the request fails. The IM kit is torn down first, before the stored
        // token is cleared.
        TUIKit.unInit()
        showToast(this, msg)
        AppData.logout()
        Preferences.saveUserToken("")
        LogoutHelper.logout()
        // The label is read after AppData.logout has run, so it shows the signed-out state.
        BaseViewHolder(findViewById<TextView>(R.id.tv_logout)).setText(R.id.tv_logout, if (AppData.isLogin()) R.string.setting_logout else R.string.login)
        // All activities tracked by AppManager are finished before the login screen starts, so
        // Back cannot return to signed-in screens.
        AppManager.getAppManager().finishAllActivity()
        LoginActivity.start(mContext)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing the label on each resume keeps it current after returning from LoginActivity,
        // where the sign-in state may have changed.
        BaseViewHolder(findViewById<TextView>(R.id.tv_logout)).setText(R.id.tv_logout, if (AppData.isLogin()) R.string.setting_logout else R.string.login)
    }
}

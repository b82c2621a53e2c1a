/*
 * Runs a payment-password check for a BaseActivity. Construction starts a user-profile request
 * that fills the stored pay password, phone and balance. verifyPassword records the amount, then
 * shows either a set-password dialog or a bottom password-entry dialog. Entered digits are checked
 * by the server: on success the dialog closes and the success listener receives the password, and
 * on failure the entry is cleared so the user can retry.
 */
package com.drarolix.lkhuimeiapp.utils

import android.view.Gravity
import android.view.ViewGroup
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.view.dialog.SetPasswordDailog

class PayPasswordVerifyManage(
    val mActivity: BaseActivity
) {
    /**
     * When true, the next verification opens the set-password dialog instead of password entry;
     * showPassword resets it to false when it takes that path.
     */
    var mIsForgetPsw: Boolean = false
    var order_cost = 0.0
    var userInfo: UserBean? = null//用户信息
    var shopInfo: ShopBean? = null//商户信息
    var banlance: Double = 0.0
    var user_phone: String? = null
    var user_pay_paw: String? = null
    /**
     * Starts as a no-op and is replaced only when verifyPassword gets a non-null listener, so a
     * listener from an earlier call stays in place otherwise.
     */
    var verifySuccessListener: ((pwd: String) -> Unit) = {}

    init {
        // Asynchronous, so user_pay_paw may still be empty when verifyPassword is first called;
        // postHasSetPassword covers that case.
        getUserInfo()
    }


    fun verifyPassword(sum: Double, listener: ((pwd: String) -> Unit)? = null) {
        if (listener != null) {
            verifySuccessListener = listener
        }
        order_cost = sum
        postHasSetPassword(mIsForgetPsw)
    }

    /**
     * 未获取到支付密码时先获取用户信息，再显示密码框
     */
    private fun postHasSetPassword(isForget: Boolean) {
        // An empty stored password means either the startup fetch has not finished or no password
        // is set, so the profile is fetched again before a dialog is chosen.
        if (user_pay_paw.isNullOrEmpty()) {
            getUserInfo {
                showPassword(isForget)
            }
        } else {
            showPassword(isForget)
        }
    }

    /**
     * 支付密码
     */

    private fun showPassword(isForget: Boolean) {
        // If the password is still empty after a fresh fetch, the user has none; a null phone
        // means no dialog is shown at all.
        if (user_pay_paw.isNullOrEmpty() || isForget) {
            mIsForgetPsw = false
            user_phone?.let {
                SetPasswordDailog(mActivity, it).showT()
            }
        } else {
            val dialog = PayPassDialog(mActivity, R.style.dialog_pay_theme)
            dialog.setAlertDialog(false).setWindowSize(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f
            ).setOutColse(false)
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)

            dialog.payViewPass.apply {
                setForgetText("忘记密码?")
                setForgetColor(mActivity.resources.getColor(R.color.colorAccent))
                setForgetSize(16f)
                setPayClickListener(object : PayPassView.OnPayClickListener {

                    override fun onPassFinish(passContent: String?) {
                        //验证密码正确性
                        passContent?.let {
                            // The dialog is dismissed only when the server accepts the password; a
                            // rejection keeps it open with its digits cleared.
                            verifyPayPaw(passContent) { success ->
                                if (success) {
                                    dialog.dismiss()
                                    verifySuccessListener.invoke(it)
                                } else {
                                    cleanPayPassView(dialog)
                                }
                            }
                        }
                    }

                    override fun onPayClose() {
                        dialog.dismiss()
                    }

                    // Opens the set-password dialog in forget mode on top of the open entry
                    // dialog, which stays open.
                    override fun onPayForget() {
                        user_phone?.let {
                            SetPasswordDailog(mActivity, it).showT(SetPasswordDailog.TYPE_FORGET)
                        }
                    }
                })
            }
        }
    }


    /**
     * 密码错误重新输入
     */
    fun cleanPayPassView(payPassDialog: PayPassDialog) {
        payPassDialog.payViewPass.cleanAllTv()
    }


    /**
     * 校验支付密码
     *  String pay_paw_old  用户输入密码
     */
    fun verifyPayPaw(pwd: String, listener: ((Boolean) -> Unit)?) {
        // The entered password is sent under the key pay_paw_old; the success and error callbacks
        // become true and false for the caller.
        mActivity.requestService(
            RetrofitManager.getService().verifyPayPaw(
                HttpBody.getBody().add("pay_paw_old", pwd).toJson()
            ),
            successListener = { listener?.invoke(true) }, errorListener = { _, _ ->
                listener?.invoke(false)
            }
        )
    }

    /**
     * 用户信息
     */
    private fun getUserInfo(listener: (() -> Unit)? = null) {
        mActivity.requestService(
            RetrofitManager.getService().getUserInfo(
                HttpBody.getBody().toJson()
            ),
            successListener = {
                it?.let {
                    // A null response or missing userInfo skips every update, and the listener is
                    // never called.
                    userInfo = it.userInfo
                    userInfo?.let { info ->

                        AppData.setUser(info, true)
                        // If user_money fails to parse, the exception is logged and the listener
                        // is not invoked, so the password dialog never appears.
                        try {
                            user_pay_paw = info.user_pay_paw
                            user_phone = info.user_phone
                            // On business pages the listener waits for the shop request, and a
                            // null shop_money gives a balance of 0.
                            if (AppData.isBusinessPage()) {
                                getShopInfo {
                                    banlance =  shopInfo?.shop_money ?: 0.00
                                    listener?.invoke()
                                }
                            } else {
                              banlance  = java.lang.Double.valueOf(info.user_money)
                                listener?.invoke()
                            }

                        } catch (e: Exception) {
                            Logger.e(e)
                        }
                    }
                }
            }
        )
    }


    /**
     * 商家信息
     */
    private fun getShopInfo(listener: (() -> Unit)? = null) {
        // Only a success callback is passed here, so the listener is invoked only from that
        // success path.
        mActivity.requestService(
            getService().getShopInfo(
                HttpBody.getBody().toJson()
            ),
            successListener = {
                shopInfo = it?.shopMap
                listener?.invoke()
            }
        )
    }
}

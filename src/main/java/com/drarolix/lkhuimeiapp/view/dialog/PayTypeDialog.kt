/*
 * Shows a bottom sheet of payment methods (wallet balance, Alipay, WeChat Pay) and runs the
 * payment the user picks for an order or shop charge. Opening it through show(order_cost, join_id,
 * payment_type) stores the order fields and loads the user profile; that load fills the balance,
 * phone and pay-password state. For a shop payment type it also loads the shop record. Confirming
 * balance payment opens a PIN pad, verifies the PIN on the server, then posts the balance payment.
 * Alipay and WeChat fetch a signed order from the server and hand it to their SDKs. Every path
 * sends either the shop id or the user id, chosen by isShop().
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.PayResult
import com.drarolix.lkhuimeiapp.mvp.model.bean.PayTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.WxPayBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.AppInstallUtils
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity

/**
 * Des:支付方式对话框
 */
class PayTypeDialog(private val mActivity: BaseActivity) : BottomListDialog<PayTypeBean>(mActivity) {

    companion object {
        /**
         * 商铺入驻充值
         */
        const val PAYMENT_TYPE_ADD_BOND = 11
        /**
         * 商品订单支付
         */
        const val PAYMENT_TYPE_ORDER = 1
        /**
         * 入驻费
         */
        const val PAYMENT_TYPE_DEPOSIT = 2
        /**
         * Not listed in isShop(), so payments of this type send the user id.
         */
        const val PAYMENT_TYPE_QA = 3
        /**
         * 课程购买
         */
        const val PAYMENT_TYPE_CLASS = 4
        /**
         * 入驻侵权通知书
         */
        const val PAYMENT_TYPE_INFRINGEMENT_NOTICE = 5
        /**
         * 平台推广
         */
        const val PAYMENT_TYPE_EXTENSION = 6
        /**
         * 平台广告
         */
        const val PAYMENT_TYPE_EXTENSION_APP_PLATFORM = 8
        /**
         * Listed in isShop(), so shop-recharge payments send the shop id and use the shop's
         * balance.
         */
        const val PAYMENT_TYPE_RECHARGE_SHOP = 10
        /**
         * 钱包充值
         */
        const val PAYMENT_TYPE_RECHARGE = 0
        /**
         * Row ids for the PayTypeBean entries. updateBanlanceUI finds the balance row by the
         * literal 0, so type_pay_banlance has to stay 0.
         */
        const val type_pay_banlance = 0
        const val type_pay_ali = 1
        const val type_pay_wechat = 2
    }

    /**
     * Only read by postHasSetPassword. The balance check there applies only while this equals
     * PAYMENT_TYPE_RECHARGE.
     */
    var payType: Int = 0
    /**
     * Sent as payment_num and log_num only when it is non-zero. At 0.0, both fields are left out
     * of every payment request.
     */
    var order_cost: Double = 0.toDouble()//订单的总金额
    var banlance: Double = 0.toDouble()//用户的余额
    /**
     * Must be non-null before Alipay is confirmed, because onConfirmClick passes it with !! and a
     * null throws there.
     */
    var join_id: String? = null  //订单号/商铺id
    /**
     * Filled from the user profile. An empty value means no pay password is set, so showPassword
     * opens SetPasswordDailog instead of the PIN pad.
     */
    var user_pay_paw: String? = null
    var user_phone: String? = null
    /**
     * 付款类型，取值见 PAYMENT_TYPE_* 常量
     */
    var payment_type: Int = 0

    var onPayClickListener: ((PayTypeBean) -> Unit)? = null//其他支付回调
    /**
     * JvmName renames this function's JVM method so it does not clash with the setter the compiler
     * generates for the property of the same name.
     */
    @JvmName("setOnPayClickListenerFn") fun setOnPayClickListener(value: ((PayTypeBean) -> Unit)?) { onPayClickListener = value } // callers use the setter form
    var onPayBanlanceSuccessListener: (() -> Unit)? = null//支付成功
    @JvmName("setOnPayBanlanceSuccessListenerFn") fun setOnPayBanlanceSuccessListener(value: (() -> Unit)?) { onPayBanlanceSuccessListener = value } // callers use the setter form

    var userInfo: UserBean? = null
    var shopInfo: ShopBean? = null

    /**
     * Passed to postHasSetPassword on confirm. showPassword resets it to false once the
     * set-password dialog is opened, so the forgot flow runs only once.
     */
    var mIsForgetPsw = false//是否是忘记密码的点击事件

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun initAdapter(): BaseAdapter<PayTypeBean> {
        // Single-choice list: tapping any row clears every selection, marks the tapped row and
        // redraws the whole list.
        return object : BaseAdapter<PayTypeBean>(R.layout.item_report_reason2) {
            override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
                helper.setText(R.id.tv_name, item.name)
                        .setImageResource(R.id.icon, item.icon)
                        .setImageResource(R.id.iv_selected, if (item.isSelect) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal)
                        .setOnClickListener({
                            for (b in data) {
                                b.isSelect = false
                            }
                            item.isSelect = true

                            notifyDataSetChanged()
                        })
            }

        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "选择付款方式"
    }

    /**
     * Calls show() first and assigns the fields afterwards. The user-info request made here reads
     * payment_type in its callback, so it uses the new value.
     */
    fun show(order_cost: Double, join_id: String?, payment_type: Int) {
        show()

        this.order_cost = order_cost
        this.join_id = join_id
        this.payment_type = payment_type
        getUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getUserInfo()
    }

    /**
     * Default rows with balance preselected. The zero balance label is a placeholder that
     * updateBanlanceUI replaces once the profile loads.
     */
    override fun getList(): MutableList<PayTypeBean> {
        val datas = ArrayList<PayTypeBean>()
        datas.add(PayTypeBean(true, type_pay_banlance, "可用余额（剩余:￥0.00）", R.drawable.ic_pay_wallet))
        datas.add(PayTypeBean(false, type_pay_ali, "支付宝", R.drawable.ic_pay_ali))
        datas.add(PayTypeBean(false, type_pay_wechat, "微信支付", R.drawable.ic_pay_wechat))

        return datas
    }

    //是否显示支付方式
    fun showPayMethod(showBanlance: Boolean, showAli: Boolean, showWechat: Boolean) {
        // Only the balance row is created selected. If showBanlance is false, no row is selected
        // and confirming does nothing until the user taps a method.
        val datas = ArrayList<PayTypeBean>()
        if (showBanlance)
            datas.add(PayTypeBean(true, type_pay_banlance, "可用余额（剩余:￥0.00）", R.drawable.ic_pay_wallet))
        if (showAli)
            datas.add(PayTypeBean(false, type_pay_ali, "支付宝", R.drawable.ic_pay_ali))
        if (showWechat)
            datas.add(PayTypeBean(false, type_pay_wechat, "微信支付", R.drawable.ic_pay_wechat))
        mAdapter.setList(datas)
    }

    /**
     * Scans the whole list and keeps the last selected row. Any id other than the three built-in
     * ones goes to onPayClickListener.
     */
    override fun onConfirmClick(view: View) {
        var select: PayTypeBean? = null
        val list = mAdapter?.data
        if (list != null) {
            for (b in list) {
                if (b.isSelect) {
                    select = b
                }
            }
        }
        if (select != null) {
            if (select.id == type_pay_banlance) { //余额支付
                //判断用户密码是否有设置过
                postHasSetPassword(mIsForgetPsw)
            } else if (select.id == type_pay_ali) {//支付宝支付
                payAli(view, join_id!!, payment_type)
            } else if (select.id == type_pay_wechat) {//微信支付
                onPayWechat()
            } else {
                onPayClickListener?.invoke(select)
            }
        }
    }

    /**
     * 检查余额，并判断用户密码是否有设置过
     */
    private fun postHasSetPassword(isForgetPsw: Boolean) {
        // Shows the insufficient-balance toast only when payType equals PAYMENT_TYPE_RECHARGE and
        // the balance is below order_cost. For example, balance 5.0 and cost 8.0 give the toast;
        // any other payType goes straight on to the password step.
        if (payType != PAYMENT_TYPE_RECHARGE || banlance >= order_cost) {
            if (TextUtils.isEmpty(user_pay_paw)) {
                // An empty password may just mean the profile is not loaded yet. So it is fetched
                // again and showPassword runs from that fetch's callback.
                getUserInfo { showPassword(isForgetPsw) }
            } else {
                showPassword(isForgetPsw)
            }
        } else {
            showToast(mActivity, "您的余额不足！")
        }
    }

    /**
     * Branches to setting a password (none stored, or forgot requested) or to entering the PIN.
     * With no user_phone, nothing opens in the first branch.
     */
    private fun showPassword(isForgetPsw: Boolean) {
        //判断是否设置支付密码
        if (TextUtils.isEmpty(user_pay_paw) || isForgetPsw) {//点击设置按钮或者忘记密码时
            mIsForgetPsw = false
            user_phone?.let {
                SetPasswordDailog(mActivity, it).showT()
            }
        } else {
            val dialog = PayPassDialog(mActivity, R.style.dialog_pay_theme)
            dialog.setAlertDialog(false)
                    .setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.4f)
                    .setOutColse(false)
                    .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
            // 控件属性设置
            dialog.payViewPass
                    .setForgetText("忘记密码?")
                    .setForgetColor(mActivity.resources.getColor(R.color.colorAccent))
                    .setForgetSize(16f)
                    .setPayClickListener(object : PayPassView.OnPayClickListener {
                        // The six-digit entry triggers server verification. On success it pays
                        // from the balance, then dismisses and reports success; on a rejected PIN
                        // it clears the digits so the user can retry.
                        override fun onPassFinish(passContent: String?) {
                            if (passContent != null) {
                                verifyPayPaw(passContent) { isSuccess ->
                                    if (isSuccess)
                                        payBanlcan(join_id, payment_type, passContent) {
                                            dialog.dismiss()
                                            onPaySuccess()
                                        }
                                    else
                                        cleanPayPassView(dialog)
                                }
                            }
                        }

                        override fun onPayClose() {//点击了关闭按钮
                            dialog.dismiss()
                        }

                        override fun onPayForget() {//点击了忘记密码按钮
                            user_phone?.let {
                                SetPasswordDailog(mActivity, it).showT(SetPasswordDailog.TYPE_FORGET)
                            }
                        }
                    })
        }
    }

    /**
     * Shared completion for balance and Alipay payments: toast first, then the caller's success
     * listener.
     */
    internal fun onPaySuccess() {
        showToast(mActivity, "支付成功")
        onPayBanlanceSuccessListener?.invoke()
    }

    //txt 清空
    internal fun cleanPayPassView(payPassDialog: PayPassDialog) {
        payPassDialog.payViewPass.cleanAllTv()
    }

    /**
     * Sends the entered PIN as pay_paw_old. Any error callback from requestService is reported as
     * false, the same as a wrong PIN.
     */
    internal fun verifyPayPaw(pwd: String, listener: (Boolean) -> Unit) {
        requestService(mActivity, RetrofitManager.service.verifyPayPaw(
                HttpBody.getBody()
                        .add("pay_paw_old", pwd)
                        .toJson()),
                {
                    listener(true)
                }, { _, _ ->
            listener(false)
        })
    }

    /**
     * The listener fires only on a successful response. No error callback is given, so a failure
     * never closes the PIN dialog.
     */
    internal fun payBanlcan(join_id: String?, payment_type: Int, user_pay_paw: String?, listener: () -> Unit) {
        val body = HttpBody.getBody()
                .add("join_id", join_id)
                .add("payment_type", payment_type.toString())
                .add("user_pay_paw", user_pay_paw)
        if (order_cost != 0.0) {
            body.add("payment_num", order_cost)
            body.add("log_num", order_cost)
        }
        setUserId(body)

        requestService(mActivity, RetrofitManager.service.payBalance(body.toJson()), {
            listener()
        })
    }


    /**
     * Puts AppData.shopId under BUNDLE_USER_ID for shop payment types and AppData.userId
     * otherwise, so the same key carries different ids.
     */
    private fun setUserId(body: HttpBody) {
        if (isShop())
            body.add(Constants.BUNDLE_USER_ID, AppData.shopId)
        else
            body.add(Constants.BUNDLE_USER_ID, AppData.userId)
    }

    /**
     * Shop types are 4, 5, 6, 8, 10 and 11; types 0 to 3 count as user payments. This choice
     * selects both the payer id and whose balance is shown.
     */
    private fun isShop(): Boolean {
        return payment_type == PAYMENT_TYPE_CLASS || payment_type == PAYMENT_TYPE_INFRINGEMENT_NOTICE ||
                payment_type == PAYMENT_TYPE_EXTENSION || payment_type == PAYMENT_TYPE_EXTENSION_APP_PLATFORM
                || payment_type == PAYMENT_TYPE_RECHARGE_SHOP || payment_type == PAYMENT_TYPE_ADD_BOND
    }

    /**
     * Loads the profile, stores it in AppData, copies the password and phone, then sets banlance
     * from either the shop record or user_money. The optional listener runs only after the balance
     * is set.
     */
    private fun getUserInfo(listener: (() -> Unit)? = null) {
        requestService(mActivity,
                RetrofitManager.service.getUserInfo(HttpBody.getBody().toJson()),
                { it ->
                    it?.let {
                        userInfo = it.userInfo
                        userInfo?.let {
                            AppData.setUser(it, true)
                            try {
                                user_pay_paw = it.user_pay_paw
                                user_phone = it.user_phone

                                if (isShop()) {
                                    getShopInfo {
                                        // A missing shopInfo or shop_money makes !! throw, which
                                        // is caught here, so the balance falls back to 0.0.
                                        banlance = try {
                                            shopInfo?.shop_money!!
                                        } catch (e: Exception) {
                                            0.toDouble()
                                        }

                                        updateBanlanceUI()

                                        listener?.invoke()
                                    }
                                } else {
                                    // A non-numeric user_money makes valueOf throw. The outer
                                    // catch logs it, and the balance, label and listener are all
                                    // left unchanged.
                                    banlance = java.lang.Double.valueOf(it.user_money)
                                    updateBanlanceUI()
                                    listener?.invoke()
                                }
                            } catch (e: Exception) {
                                Logger.e(e)
                            }
                        }
                    }
                })
    }

    /**
     * Writes the raw Double into the balance row's label. For example, 12.5 shows as ￥12.5, not
     * two-decimal money.
     */
    internal fun updateBanlanceUI() {
        for (b in mAdapter.data) {
            if (b.id == 0) {
                b.name = "可用余额（剩余:￥$banlance）"
            }
        }

        mAdapter.notifyDataSetChanged()
    }

    /**
     * Sends an empty body. shopInfo becomes null if the response or its shopMap is missing, and
     * the listener still runs.
     */
    private fun getShopInfo(listener: (() -> Unit)? = null) {
        Logger.d("shopid=" + AppData.shopId)
        val body = HttpBody.getBody()
        requestService(mActivity, service.getShopInfo(body.toJson()), {
            shopInfo = it?.shopMap
            listener?.invoke()
        })
    }

    /**
     * Exits with a toast if Alipay is not installed. Otherwise it disables the tapped view until
     * the order request answers, which blocks repeat submissions.
     */
    fun payAli(v: View?, order_id: String, type: Int) {
        if (!AppInstallUtils.isAliPayInstalled(mActivity)) {
            showToast(mActivity, "请安装支付宝")
            return
        }
        v?.isEnabled = false

        val body = HttpBody.getBody()
                .add("join_id", order_id)
                .add("payment_type", type)

        if (order_cost != 0.0) {
            body.add("payment_num", order_cost)
            body.add("log_num", order_cost)
        }

        setUserId(body)

        // The response body is used unchanged as the signed order string passed to PayTask.payV2.
        OkGo.post<String>(UrlConstant.BASE_URL + "ali_pay.do")
                .tag(this)
                .params("mapStr", body.toJson())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        v?.isEnabled = true

                        // 必须异步调用
                        TApp.runAsyncThread {
                            // PayTask takes the activity so the SDK can show its own payment
                            // screen; payV2 blocks until that screen returns a result string.
                            val alipay = PayTask(mActivity)
                            val result = alipay.payV2(response.body(), true)

                            // Parsing and toasts run on the UI thread because the payment result
                            // comes back on the worker thread.
                            TApp.runOnUIThread {
                                Logger.d(result)
                                val payResult = PayResult(result)
                                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                                val resultStatus = payResult.resultStatus
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                    onPaySuccess()
                                } else {
                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                    showToast(mActivity, "支付失败")
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        // Re-enables the view so the user can retry after a network failure.
                        v?.isEnabled = true
                        showToast(mActivity, mActivity.getString(R.string.no_network))
                    }
                })
    }

    /**
     * Exits with a toast if WeChat is missing. Otherwise it requests a prepaid order by GET with
     * the same mapStr fields the Alipay path sends.
     */
    private fun onPayWechat() {
        if (!AppInstallUtils.isWeixinAvilible(mActivity)) {
            showToast(mActivity, "请安装微信")
            return
        }

        val body = HttpBody.getBody()
                .add("join_id", join_id)
                .add("payment_type", payment_type)

        if (order_cost != 0.0) {
            body.add("payment_num", order_cost)
            body.add("log_num", order_cost)
        }
        setUserId(body)
        OkGo.get<String>(UrlConstant.BASE_URL + "wx_payApp.do")
                .tag(this)
                .params("mapStr", body.toJson())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Logger.d(response.body())
                        val wxPayBean = JsonUtils.fromJson(response.body(), WxPayBean::class.java)
                        Logger.d(wxPayBean)
                        // A response without a sign is treated as a failed order, and no request
                        // is sent to WeChat.
                        if (TextUtils.isEmpty(wxPayBean.sign)) {
                            showToast(mActivity, "支付失败：下单失败")
                        } else {
                            // The request fields come straight from the server response. It is
                            // sent only when mActivity is a BaseWxActivity with a non-null
                            // weChatApi; otherwise nothing happens.
                            val req = PayReq()
                            req.appId = wxPayBean.appid//这里是			微信开放平台	审核通过的	应用appid
                            req.partnerId = wxPayBean.partnerid//商户号
                            req.prepayId = wxPayBean.prepayid//预支付订单
                            req.packageValue = wxPayBean.packageX//根据商户要求填写
                            req.nonceStr = wxPayBean.noncestr// 随机串
                            req.timeStamp = wxPayBean.timestamp// 当前时间戳
                            req.sign = wxPayBean.sign
                            // 调起微信支付
                           (mActivity as? BaseWxActivity)?.weChatApi?.sendReq(req)
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        // This path shows a fixed network message, while the Alipay path uses the
                        // no_network string resource.
                        showToast(mActivity, "网络不可用")
                    }
                })
    }

    private fun test() {
    }

}

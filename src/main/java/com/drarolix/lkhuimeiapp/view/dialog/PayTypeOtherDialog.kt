/*
 * Bottom dialog that lets the user pick Alipay or WeChat Pay and starts a server-backed payment
 * for one record. The caller calls show(join_id, payment_type), and the confirm button later reads
 * the adapter's selected row and sends it to payAli or onPayWechat. Both paths build a body from
 * join_id, payment_type and a user id chosen by isShop, send it to the server, and pass the
 * server's answer to the payment SDK. Alipay's outcome is handled here through onPaySuccess or a
 * failure toast; the WeChat path ends once the request is sent to WeChat.
 */
package com.drarolix.lkhuimeiapp.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.TApp
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.PayResult
import com.drarolix.lkhuimeiapp.mvp.model.bean.PayTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.WxPayBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.utils.AppInstallUtils
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 支付类型弹窗
 * */
class PayTypeOtherDialog(private val mActivity: BaseActivity) : BottomListDialog<PayTypeBean>(mActivity) {

    /**
     * Holds one of the PAYMENT_TYPE_* codes; show sets it, both payment requests send it, and
     * isShop reads it to pick shopId or userId.
     */
    var payment_type = 0
    var userInfo: UserBean? = null//充值用户信息
    var shopInfo: ShopBean? = null//充值用户信息
    var join_id: String? = null//订单id,资质认证id,提问支付时的问题id,开班支付的课程id
    var user_phone: String? = null//通知侵权支付的用户手机号
    var payType = 0
    var onPayClickListener: ((PayTypeBean) -> Unit)? = null//支付按钮点击
    var onPayBanlanceSuccessListener: (() -> Unit)? = null//支付成功回调

    /**
     * Codes sent to the server as payment_type; type_pay_ali and type_pay_wechat must equal the
     * ids that getList gives its two rows.
     */
    companion object {
        const val PAYMENT_TYPE_RECHARGE = 0
        const val PAYMENT_TYPE_ORDER = 1
        const val PAYMENT_TYPE_DEPOSIT = 2
        const val PAYMENT_TYPE_QA = 3//提问
        const val PAYMENT_TYPE_CLASS = 4//报名开班
        const val PAYMENT_TYPE_INFRINGEMENT_NOTICE = 5//通知侵权
        const val PAYMENT_TYPE_EXTENSION = 6//余额支付推广
        const val PAYMENT_TYPE_EXTENSION_APP_PLATFORM = 8
        const val PAYMENT_TYPE_RECHARGE_SHOP = 10
        const val PAYMENT_TYPE_ADD_BOND = 11//加保证金
        const val PAYMENT_TYPE_ADD_BOND_YEAR = 12//加保证金年费
        const val type_pay_ali = 1
        const val type_pay_wechat = 2
    }

    /**
     * Tapping a row clears every row's flag and then marks the tapped one, so taps leave at most
     * one row selected; notifyDataSetChanged redraws all check icons.
     */
    override fun initAdapter(): BaseAdapter<PayTypeBean> = object : BaseAdapter<PayTypeBean>(R.layout.item_report_reason2) {
        override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
            helper
                    .setText(R.id.tv_name, item.name)
                    .setImageResource(R.id.icon, item.icon)
                    .setImageResource(R.id.iv_selected, if (item.isSelect) R.drawable.ic_ck_selected else R.drawable.ic_ck_nomal)
                    .setOnClickListener {
                        data.forEach { it.isSelect = false }
                        item.isSelect = true
                        notifyDataSetChanged()
                    }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_title).text = "选择付款方式"
    }

    /**
     * The dialog is shown before join_id and payment_type are stored, which works because they are
     * only read when the confirm button is tapped.
     */
    fun show(join_id: String?, payment_type: Int) {
        super.show()
        Log.i("join_id", "join_id=" + join_id)
        this.join_id = join_id
        this.payment_type = payment_type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both rows start unselected, so confirming before any tap shows the "select a payment type"
     * toast.
     */
    override fun getList(): MutableList<PayTypeBean> {
        val list = mutableListOf<PayTypeBean>()
        list.add(PayTypeBean(false, 1, "支付宝", R.drawable.ic_pay_ali))
        list.add(PayTypeBean(false, 2, "微信支付", R.drawable.ic_pay_wechat))
        return list
    }

    override fun onConfirmClick(view: View) {
        // 取最后一个选中的支付方式
        var selected: PayTypeBean? = null
        // If several rows were flagged, the last one in list order wins.
        mAdapter?.data?.forEach {
            if (it.isSelect) {
                selected = it
            }
        }
        // Id 1 goes to Alipay, id 2 to WeChat, and any other id is handed to onPayClickListener;
        // with no row selected the toast runs instead.
        selected?.let {
            if (it.id == type_pay_ali) {
                payAli(view)
            } else if (it.id == type_pay_wechat) {
                onPayWechat(view)
            } else {
                onPayClickListener?.invoke(it)
            }
        } ?: showToast(mActivity, "请选择支付类型")
    }

    /**
     * 支付宝、微信支付成功时的回调
     * */
    fun onPaySuccess() {
        // Only the Alipay success branch calls this here; the dialog is not dismissed on success.
        showToast(mActivity, "支付成功")
        onPayBanlanceSuccessListener?.invoke()
    }

    private fun setUserId(body: HttpBody) {
        // For example, payment_type 4 (class signup) sends AppData.shopId, while 1 (order) sends
        // AppData.userId.
        if (isShop()) {
            body.add(Constants.BUNDLE_USER_ID, AppData.shopId)
        } else {
            body.add(Constants.BUNDLE_USER_ID, AppData.userId)
        }
    }

    private fun isShop(): Boolean {
        return payment_type == PAYMENT_TYPE_CLASS ||
                payment_type == PAYMENT_TYPE_INFRINGEMENT_NOTICE ||
                payment_type == PAYMENT_TYPE_EXTENSION ||
                payment_type == PAYMENT_TYPE_EXTENSION_APP_PLATFORM ||
                payment_type == PAYMENT_TYPE_RECHARGE_SHOP ||
                payment_type == PAYMENT_TYPE_ADD_BOND ||
                payment_type == PAYMENT_TYPE_ADD_BOND_YEAR
    }

    /**
     * Fetches shop details, stores shopMap in shopInfo and only then runs listener, so the
     * listener can read the new shopInfo.
     */
    private fun getShopInfo(listener: (() -> Unit)? = null) {
        Logger.d("shopid=" + AppData.shopId)
        val body = HttpBody.getBody()
        mActivity.requestService(getService().getShopInfo(body.toJson())) {
            shopInfo = it?.shopMap
            listener?.invoke()
        }
    }

    /**
     * 支付宝支付
     * */
    fun payAli(v: View?) {
        // The install check comes before the button is disabled, so returning early leaves the
        // button usable.
        if (!AppInstallUtils.isAliPayInstalled(mActivity)) {
            showToast(mActivity, "请安装支付宝")
            return
        }
        // Blocks repeated taps while the order request is running; both onSuccess and onError turn
        // it back on.
        v?.isEnabled = false
        val body = HttpBody.getBody()
                .add("join_id", join_id)
                .add("payment_type", payment_type)
        setUserId(body)
        mActivity.showLoadingDialog("加载中")
        // The response body is the order string that is passed to PayTask.payV2 unchanged.
        OkGo.post<String>(UrlConstant.BASE_URL + "ali_pay.do")
                .tag(this)
                .params("mapStr", body.toJson())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        v?.isEnabled = true
                        mActivity.hideLoadingDialog()
                        // payV2 blocks until Alipay returns, so it runs off the main thread, and
                        // its result is handled back on the UI thread because that code shows
                        // toasts and dismisses the dialog.
                        TApp.runAsyncThread {
                            val payTask = PayTask(mActivity)
                            val result: MutableMap<String, String> = payTask.payV2(response.body(), true)
                            TApp.runOnUIThread {
                                Logger.d(result)
                                val payResult = PayResult(result)
                                val resultInfo = payResult.result
                                val resultStatus = payResult.resultStatus
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    onPaySuccess()
                                } else {
                                    // Any status other than 9000, including a cancel, ends with
                                    // this toast and closes the dialog.
                                    showToast(mActivity, "支付失败")
                                    dismiss()
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        v?.isEnabled = true
                        mActivity.hideLoadingDialog()
                        showToast(mActivity, mActivity.getString(R.string.no_network))
                    }
                })
    }

    /**
     * 微信支付
     * */
    private fun onPayWechat(v: View?) {
        if (!AppInstallUtils.isWeixinAvilible(mActivity)) {
            showToast(mActivity, "请安装微信")
            return
        }
        // As in the Alipay path, the view is enabled again once the server answers the order
        // request.
        v?.isEnabled = false
        mActivity.showLoadingDialog("加载中")
        val body = HttpBody.getBody()
                .add("join_id", join_id)
                .add("payment_type", payment_type)
        setUserId(body)

        // Unlike the Alipay path this is a GET, with the same body sent as the mapStr parameter.
        OkGo.get<String>(UrlConstant.BASE_URL + "wx_payApp.do")
                .tag(this)
                .params("mapStr", body.toJson())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        Logger.d("onPayWechat response =" + response.body())
                        v?.isEnabled = true
                        mActivity.hideLoadingDialog()
                        // An empty sign is reported as an order failure and an empty prepayid as a
                        // prepay failure; either one toasts, closes the dialog and stops before
                        // WeChat is called.
                        val wxPayBean = JsonUtils.fromJson(response.body(), WxPayBean::class.java)
                        Logger.d("wxPayBean=$wxPayBean")
                        if (TextUtils.isEmpty(wxPayBean.sign)) {
                            showToast(mActivity, "支付失败：下单失败")
                            dismiss()
                            return
                        }
                        if (TextUtils.isEmpty(wxPayBean.prepayid)) {
                            showToast(mActivity, "支付失败：获取预付订单失败")
                            dismiss()
                            return
                        }
                        // Each PayReq field is copied from the server reply; packageX supplies the
                        // package value.
                        val request = PayReq()
                        request.appId = wxPayBean.appid
                        request.partnerId = wxPayBean.partnerid
                        request.prepayId = wxPayBean.prepayid
                        request.packageValue = wxPayBean.packageX
                        request.nonceStr = wxPayBean.noncestr
                        request.timeStamp = wxPayBean.timestamp
                        request.sign = wxPayBean.sign
                        // The app is registered with the reply's appid before sendReq, and the
                        // payment result is not delivered back to this callback.
                        val iwxapi = WXAPIFactory.createWXAPI(context, wxPayBean.appid) //初始化微信api
                        iwxapi.registerApp(wxPayBean.appid)
                        iwxapi.sendReq(request)

                    }

                    // A network error closes the dialog after the toast.
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        mActivity.hideLoadingDialog()
                        showToast(mActivity, "网络不可用")
                        dismiss()
                    }
                })

    }

    /**
     * Dialog height is set to fill the window.
     */
    override fun getDialogHeight() = WindowManager.LayoutParams.MATCH_PARENT
}

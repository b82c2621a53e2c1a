/*
 * Runs a withdrawal screen that moves balance, commission or bond money to one of the user's bank
 * cards. The screen type comes from the intent and sets the labels, which amount is read and which
 * endpoint is called. The bank cards load through OkGo, and the withdrawable amount is refreshed
 * on every resume from the user info (or the shop info for business accounts). On submit the input
 * is checked, then the payment password is verified on the server before withdrawalBankCard posts
 * the request. The shared fields balance, bankId, user_pay_paw and withdrawalsSum carry state
 * between these asynchronous callbacks.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BankListItemBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.ui.setting.AuthenticationActivity
import com.drarolix.lkhuimeiapp.utils.GsonUtils
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.dialog.SetPasswordDailog
import com.drarolix.lkhuimeiapp.view.dialog.WithdrawalsSelectDialog
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_commission_withdrawals.*

/**
 *
 * 功能描述：佣金提现, 余额提现, 保证金提现
 */
class CommissionWithdrawalsActivity : BaseActivity() , View.OnClickListener {

    // The type value is also sent as log_type in the personal withdrawal request, so 1 and 2 must
    // match what that endpoint expects. TYPE_BOND always goes to the shop bond endpoint.
    companion object {
        const val TYPE_COMMISSION = 2
        const val TYPE_BALANCE = 1
        const val TYPE_BOND = 3

        /**
         * Passes type under Constants.BUNDLE_TYPE, which initData reads back.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(
                    context,
                    CommissionWithdrawalsActivity::class.java
                ).putExtra(Constants.BUNDLE_TYPE, type)
            )
        }
    }

    // Chooses the labels in initView, the balance field read in getUserInfo and the endpoint in
    // withdrawalBankCard.
    var type = TYPE_BALANCE
    // Written only by getUserInfo and shown in tv_sum. Submit is refused while it equals exactly
    // 0.00.
    var balance = 0.00
    /**
     * 获取银行卡列表url
     */
    var getUserMyBankUrl = ""
    // mybank_id of the selected card. It is set from the default card, the only card, or a pick in
    // the dialog. Submit is blocked while it is empty, which the later bankId!! relies on.
    var bankId: String? = null
    /**
     * 保存数据
     */
    private val bankListItemBeans = ArrayList<BankListItemBean>()
    // Name shown as preselected when the selection dialog opens.
    private var defaultName: String = ""
    private var defaultPosition = 0

    var userInfo : UserBean ? = null
    // Cached from getUserInfo. When it is empty, the set-password dialog opens instead of the
    // payment dialog.
    var user_pay_paw: String? = null //字符	支付密码
    var user_phone: String? = null //字符	手机号

    var shopInfo : ShopBean ? = null

    // When true, showPassword opens the set-password dialog and then resets this flag to false.
    var mIsForgetPsw = false //是否忘记过密码
    // Kept in a field because it is sent only later, after the asynchronous password check
    // succeeds.
    var withdrawalsSum = 0.00 //转为double
    override fun initData() {
        // A missing extra falls back to TYPE_BALANCE.
        type = intent.getIntExtra(Constants.BUNDLE_TYPE, TYPE_BALANCE)
    }

    override fun layoutId(): Int  = R.layout.activity_commission_withdrawals

    override fun initView() {
        StatusBarUtil.darkMode(this)
        toolbar_title.text = "提现"
        toolbar_back.setOnClickListener(this)
        btn_all.setOnClickListener(this)
        tv_bank_name.setOnClickListener(this)
        BaseViewHolder(commit_btn).setOnClickListener(this)

        // getUserMyBank requests this URL, so it has to be built before any card request is made.
        getUserMyBankUrl = UrlConstant.BASE_URL + getString(R.string.get_user_my_bank_url)

        // Any type outside the three constants leaves the layout's default texts.
        when (type) {
            TYPE_BALANCE -> {
                tv_describe.text = "可提现余额(元)"
                tv_sum_hint.text = "余额会提现至银行卡"
                tv_bank_name.visible(true)
            }
            TYPE_COMMISSION -> {
                tv_describe.text = "可提现佣金(元)"
                tv_sum_hint.text = "佣金会提现至银行卡"
                tv_bank_name.visible(true)
            }
            TYPE_BOND -> {
                tv_describe.text = "可提现保证金(元)"
                tv_sum_hint.text = "保证金提现至银行卡"
                tv_bank_name.visible(true)
            }
        }
    }

    override fun start() {
        // Loads the cards once. showDialog loads them again before each selection.
        getUserMyBank()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the screen, so changes made elsewhere, such as setting a
        // password or passing real-name checks, update the balance and password state.
        getUserInfo()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.commit_btn -> {
                // The checks run in this order: balance, amount, bank card, real-name status, then
                // payment password. The first failure shows a toast and stops.
                if (balance == 0.00) {
                    showToast(this, "可提现金额为零")
                    return
                }

                val sum = et_sum.text.toString().trim()
                if (sum.textIsEmpty()) {
                    showToast(this, "请输入提现金额")
                    return
                }

                withdrawalsSum = sum.getDouble()
                // Any input that parses to 0.0 is rejected here.
                if (withdrawalsSum == 0.00) {
                    showToast(this, "请输入正确提现金额")
                    return
                }

                if (bankId.textIsEmpty()) {
                    showToast(this, "请选择银行卡")
                    return
                }

                // Status 0 opens authentication, 1 means pending and 3 means failed. Any other
                // value passes, including a null user, because null never equals these numbers.
                if (AppData.user?.user_realname_attestation == 0) {
                    showToast(this, "请先实名认证")
                    AuthenticationActivity.start(mContext)
                    return
                }

                if (AppData.user?.user_realname_attestation == 1) {
                    showToast(this, "实名认证审核中")
                    return
                }

                if (AppData.user?.user_realname_attestation == 3) {
                    showToast(this, "实名认证审核失败，无法提现")
                    return
                }

                // With no cached password, user info is fetched again first so showPassword sees
                // fresh data. If the password is still empty, showPassword opens the set-password
                // dialog.
                if (TextUtils.isEmpty(user_pay_paw)) {
                    getUserInfo{
                        showPassword(mIsForgetPsw)
                    }
                } else {
                    showPassword(mIsForgetPsw)
                }
            }
            R.id.btn_all -> {
                // Copies the displayed balance text, e.g. "12.5" from balance.toString(), into the
                // amount field.
                et_sum.setText(tv_sum.text.toString())
            }

            R.id.tv_bank_name -> {
                showDialog()
            }

            R.id.toolbar_back -> {
                finish()
            }
        }
    }

    /**
     * 显示选择银行卡弹窗
     */
    private fun showDialog() {
        // The dialog opens only from this callback, which runs only when the card list parsed
        // without an exception.
        getUserMyBank{
            val dialog = WithdrawalsSelectDialog(
                mContext,
                "选择到账方式",
                bankListItemBeans,
                defaultName
            )
            dialog.show()

            // position indexes bankListItemBeans, and name is the display name with its masked
            // suffix.
            dialog.setRechargeListener { position, name ->
                defaultPosition = position
                defaultName = name

                bankId = bankListItemBeans[position].mybank_id
                tv_bank_name.text = name
            }
        }
    }

    /**
     * 显示输入密码框
     */
    private fun showPassword(isForgetPsw: Boolean) {
        // user_phone!! assumes getUserInfo has already filled the phone number.
        if (TextUtils.isEmpty(user_pay_paw) || isForgetPsw) {
            mIsForgetPsw = false
            SetPasswordDailog(mContext, user_phone!!).showT()
        } else {
            // Builds a full-width, bottom-anchored dialog that does not close on an outside touch.
            val dialog = PayPassDialog(mContext, R.style.dialog_pay_theme)
            dialog.setAlertDialog(false)
                .setWindowSize(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, .4f
                )
                .setOutColse(false)
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
            dialog.payViewPass.setForgetText("忘记密码?")
                .setForgetColor(mContext.resources.getColor(R.color.colorAccent))
                .setForgetSize(16f)
                .setPayClickListener(object : PayPassView.OnPayClickListener {
                    override fun onPayClose() {
                        dialog.dismiss()
                    }

                    // Switches to the set-password dialog in forget mode and closes the payment
                    // dialog.
                    override fun onPayForget() {
                        SetPasswordDailog(mContext, user_phone!!).showT(SetPasswordDailog.TYPE_FORGET)
                        dialog.dismiss()
                    }

                    // The entered password is verified first. On success the same password is sent
                    // with the withdrawal. On failure the digits are cleared so the user can try
                    // again.
                    override fun onPassFinish(passStr: String?) {
                        passStr?.let {
                            verifyPayPaw(passStr) { isSuccess ->
                                if (isSuccess) {
                                    dialog.dismiss()
                                    withdrawalBankCard(withdrawalsSum, passStr, bankId!!)
                                    //提现
                                } else {
                                    cleanPayPassView(dialog)
                                }
                            }
                        }
                    }
                })
        }
    }


    /**
     * 获取用户信息
     */
    private fun  getUserInfo(listener : (() -> Unit)? = null) {
        // If the response data or userInfo is null, nothing else runs and listener is never
        // called.
        requestService(RetrofitManager.service.getUserInfo(
            HttpBody.getBody().toJson()
        ),{ data : MyBean? ->
            data?.apply{
                this@CommissionWithdrawalsActivity.userInfo = data.userInfo
                userInfo?.apply {
                    // Updates the shared AppData user, so the real-name checks in onClick use this
                    // fresh copy.
                    AppData.setUser(this, true)
                    this@CommissionWithdrawalsActivity.user_pay_paw = this.user_pay_paw
                    this@CommissionWithdrawalsActivity.user_phone = this.user_phone

                    // Business accounts take the amount from shop info: shop_bond for TYPE_BOND,
                    // otherwise shop_money. A null shop makes shop_money!! throw, which the catch
                    // turns into 0.0.
                    if (AppData.isBusinessPage()) {
                        getShopInfo {
                            balance = try {
                                if (type == TYPE_BOND){
                                    shopInfo?.shop_bond ?:0.00
                                }else{
                                    shopInfo?.shop_money!!
                                }
                            }catch (e:Exception) {
                                0.0
                            }

                            tv_sum.text = balance.toString()
                            listener?.invoke()
                        }
                    } else {
                        // Personal accounts parse user_money or user_commission. TYPE_BOND gives
                        // 0.0 here, so submit then stops at the zero-balance toast.
                        balance = try {
                            when (type) {
                                TYPE_BALANCE -> userInfo?.user_money?.getDouble() ?:0.00
                                TYPE_COMMISSION -> userInfo?.user_commission?.getDouble() ?:0.00
                                else -> {0.0}
                            }
                        }catch (e:Exception) {
                            0.0
                        }

                        tv_sum.text = balance.toString()
                        listener?.invoke()
                    }
                }
            }
        })
    }


    /**
     * 获取店铺信息
     */
    private fun  getShopInfo(listener : (() -> Unit)? = null) {
        // shopInfo may become null when the response has no shopMap. The listener runs either way.
        requestService(getService().getShopInfo(
            HttpBody.getBody().toJson()
        ),{ data: GoodsDetailsBean? ->
           shopInfo = data?.shopMap
            listener?.invoke()
        })
    }

    /**
     * 清除密码
     */
    fun cleanPayPassView(payPassDialog: PayPassDialog) {
        // Clears the entered digits so the same dialog can take a new attempt.
        payPassDialog.payViewPass.cleanAllTv()
    }

    /**
     * 验证密码是否正确
     * @param listener 验证通过为true，失败为false
     */
    fun verifyPayPaw(pwd: String?, listener: ((Boolean) -> Unit)?) {


        Log.i("verifyPayPaw", "verifyPayPaw request")

        // Any success callback counts as a correct password, whatever data holds. Only the error
        // callback reports false. The password goes as pay_paw_old.
        requestService(RetrofitManager.service.verifyPayPaw(
            HttpBody.getBody()
                .add("pay_paw_old", pwd)
                .toJson()
        ),{ data: Any? ->

            Log.i("verifyPayPaw", "verifyPayPaw errorCode=" + data)

            listener?.invoke(true)
        },{
            code, msg ->
            listener?.invoke(false)
        })
    }



    // Picks one of three endpoints: bond requests go to shopWithdrawalBond, business accounts to
    // shopWithdrawalBankCard, and others to withdrawalBankCard with log_type. Every success shows
    // a toast, posts "rx_bus_withdrawal" for other subscribers and closes the screen.
    fun withdrawalBankCard(sum: Double, user_pay_paw: String?, mybank_id: String?) {
        if (type == TYPE_BOND){
            requestService(getService().shopWithdrawalBond(
                HttpBody.getBody()
                    .add("log_num", sum )
                    .add("user_pay_paw", user_pay_paw)
                    .add("mybank_id", mybank_id)
                    .toJson()
            ),{
                showToast(this, "提交成功，等待审核")
                RxBus.getInstance().post("rx_bus_withdrawal")
                finish()
            })
        }else {
            if (AppData.isBusinessPage()){
                requestService(getService().shopWithdrawalBankCard(
                    HttpBody.getBody()
                        .add("log_num", sum )
                        .add("user_pay_paw", user_pay_paw)
                        .add("mybank_id", mybank_id)
                        .toJson()
                ),{
                    showToast(this, "提交成功，等待审核")
                    RxBus.getInstance().post("rx_bus_withdrawal")
                    finish()
                })
            }else {
                requestService(getService().withdrawalBankCard(
                    HttpBody.getBody()
                        .add("log_num", sum)
                        .add("log_type", type)
                        .add("user_pay_paw", user_pay_paw)
                        .add("mybank_id", mybank_id)
                        .toJson()
                ),{
                    RxBus.getInstance().post("rx_bus_withdrawal")
                    showToast(this, "提交成功，等待审核")
                    finish()
                })
            }
        }
    }

    /**
     * 获取用户银行卡列表
     */
    private fun getUserMyBank(listener : (() -> Unit)? = null) {
        // user_id is wrapped in a JSON string and sent as the single "mapStr" query parameter.
        val mapStr = JSONObject()
        mapStr.put("user_id", AppData.getUserId())

        // Tagging with the activity lets OkGo requests be cancelled by this tag.
        OkGo.get<String>(getUserMyBankUrl)
            .tag(this)
            .params("mapStr", mapStr.toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        // The list is cleared before parsing, so a failure partway through leaves
                        // only the items added up to that point.
                        bankListItemBeans.clear()
                        var index = 0
                        // Any parse failure or missing field is caught below.
                        GsonUtils.fromJson(response.body(), BankListBean::class.java).data.mybankList.forEach { bankListItemBean ->
                            val code = bankListItemBean.mybank_code
                            var bankName :String?= null
                            // A code longer than four characters gets its last four appended, e.g.
                            // "6222021234567890" turns "Bank" into "Bank(7890)". The bean itself
                            // is changed, so the dialog shows the masked name. Codes of four or
                            // fewer characters keep the name as it is.
                            if (code != null && code.length > 4) {
                                bankName = bankListItemBean.bank_name
                                val lastCode = code.substring(code.length - 4, code.length)
                                bankName += "($lastCode)"
                                bankListItemBean.bank_name = bankName
                            }
                            bankListItemBeans.add(bankListItemBean)
                            // Any non-null default_bank marks the default. If several are marked,
                            // the last one wins.
                            if (bankListItemBean.default_bank != null) {
                                defaultPosition = index
                                defaultName = bankListItemBean.bank_name
                                bankId = bankListItemBean.mybank_id
                                tv_bank_name.text = bankListItemBean.bank_name
                            }
                            index++
                        }
                        // Runs only when the whole list parsed, so the dialog never opens after a
                        // parse exception.
                        listener?.invoke()
                    } catch (e: Exception) {
                       e.printStackTrace()
                    }

                    // A single card is auto-selected even without a default flag. This also runs
                    // after a parse exception, using whatever was added.
                    if ( bankListItemBeans.size == 1 ) {
                        defaultPosition = 0
                        defaultName = bankListItemBeans[0].bank_name
                        bankId = bankListItemBeans[0].mybank_id
                        tv_bank_name.text = bankListItemBeans[0].bank_name
                    }
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // A network failure only shows a toast and leaves the earlier list and
                    // selection unchanged.
                    showToast(this@CommissionWithdrawalsActivity, context.resources.getString(R.string.net_broken))
                }
            })
    }

}

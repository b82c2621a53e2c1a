/*
 * Shows one after-sales request (refund, return or exchange) to the merchant and lets them act on
 * it. The id comes in as an intent extra, and every onResume reloads the details and checks that
 * the shop has a return address, asking for one if it is missing. updateUI stores the fetched
 * OrderBean, picks the status text and the visible action buttons from the zt string, and rebinds
 * their click handlers. Each handler posts a new zt (-1, 5 or 20) through updateOrderAfterSale and
 * then reloads, so the screen always follows the server's state. loadGoodsInfo and loadOrderInfo
 * then fill the goods row and the detail lines from that same bean.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.copyText
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.spanColor
import com.drarolix.lkhuimeiapp.extension.spanSubscript
import com.drarolix.lkhuimeiapp.im.session.startShopSessionAndOrderToUser
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.AddAddressActivity
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessSettingActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.view.dialog.TipsDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import kotlinx.android.synthetic.main.activity_order_as.*

class AfterSalesOrderDetailsActivity : BaseWxActivity() {

    companion object {
        /**
         * Passes the after-sale id under Constants.BUNDLE_ID, and initData reads it back from
         * there; a null id is passed through unchanged.
         */
        fun start(context: Context, after_sale_id: String?) {
            context.startActivity(
                Intent(context, AfterSalesOrderDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, after_sale_id)
            )
        }
    }

    var after_sale_id: String? = null
    // Only updateUI sets orderBean, so it stays null until the first detail response, and the
    // click handlers that use it do nothing before then.
    var orderBean: OrderBean? = null
    // shopBean and addressBean are overwritten by every detail response.
    var shopBean: ShopBean? = null
    var addressBean: AddressBean? = null
    // Set by updateUI when order_class is 5 or 6; in that case tapping the goods row does nothing.
    var isLiveActivityGoods = false
    override fun layoutId(): Int = R.layout.activity_order_as

    override fun initData() {
        // Read once here; every request below sends this same value.
        after_sale_id = intent.getStringExtra(Constants.BUNDLE_ID)
        Logger.d("after_sale_id=$after_sale_id")
    }

    override fun initView() {
        StatusBarUtil.immersive(window)
    }

    override fun initListener() {
        super.initListener()

        title_bar_btn_back.setOnClickListener { onBackPressed() }

        btn_order_appeal.setOnClickListener {
            OrderAppealActivity.start(mContext, afterSaleId = after_sale_id)
        }
        layout_refund_info.setOnClickListener {
            OrderAppealListActivity.start(mContext, after_sale_id)
        }

        // Opens a chat with the buyer using the loaded order's user_id and shop_id; if no order is
        // loaded yet, or user_id is null, the tap does nothing.
        btn_confirm.setOnClickListener {
            Logger.d("orderBean?.user_id=" + orderBean?.user_id);
            orderBean?.user_id?.let {

                Logger.d("orderBean?.user_id222222=$it")
                startShopSessionAndOrderToUser(it, orderBean?.shop_id.toString(), null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so coming back from the appeal, address or goods
        // screens refreshes the status and repeats the address check.
        getOrderDetails()
        getShopReturnAddressDetails()
    }

    // Kept in a field so the address prompt is built once and reused across resumes.
    var inputAddressDialog: TipsDialog? = null

    /**
     * 获取店铺地址
     */
    private fun getShopReturnAddressDetails() {
        requestService(
            service.getShopReturnAddressDetails(HttpBody.getBody().toJson()),
            {
                // A missing address map, a missing address_id or an id of 0 all count as no return
                // address being set.
                if (it?.addressMap?.address_id == null || it?.addressMap?.address_id == 0) {
                    if (inputAddressDialog == null) {
                        inputAddressDialog = getTipDialog(
                            message = "请填写退货的收货地址",
                            confirmListener = {
                                AddAddressActivity.start(
                                    mContext,
                                    AddAddressActivity.TYPE_ADD,
                                    null,
                                    BusinessSettingActivity.REQUESTCODE_EDIT_ADDRESS
                                )
                            }
                        )
                    }
                    // The isShowing check stops a second resume from calling show again while the
                    // prompt is already on screen.
                    if (inputAddressDialog != null && !inputAddressDialog!!.isShowing) {
                        inputAddressDialog?.show()
                    }
                }
            }
        )
    }

    /**
     * 拒绝申请
     * zt：-1
     */
    private fun refusalApply(order_receipt_info: String) {
        // Sends zt -1 with the reason typed into the edit dialog. Both the "2" and "10" states use
        // this to reject, then the screen reloads so the new status shows.
        requestService(
            service.updateOrderAfterSale(
                HttpBody.getBody()
                    .add("after_sale_id", after_sale_id)
                    .add("order_receipt_info", order_receipt_info)
                    .add("zt", -1).toJson()
            ),
            {
                getOrderDetails()
            }
        )
    }

    /**
     * 同意退款
     * zt：5
     */
    private fun refusalAgree() {
        orderBean?.apply {
            //退款
            val order_need_return = if (order_return_type == "2") 0 else 2
            // Qualified with the activity because inside apply the receiver is the OrderBean; the
            // request and the id come from the activity, while order_return_price comes from the
            // bean.
            this@AfterSalesOrderDetailsActivity.requestService(
                service.updateOrderAfterSale(
                    HttpBody.getBody()
                        .add("after_sale_id", this@AfterSalesOrderDetailsActivity.after_sale_id)
                        .add("order_return_price", order_return_price)
                        .add("order_need_return", order_need_return)
                        .add("zt", 5).toJson()
                ),
                {
                    getOrderDetails()
                }
            )
        }
    }

    /**
     * 确认退款
     * zt：20
     */
    private fun confirmRefund() {
        // Confirms the refund with zt 20 and the bean's own order_return_price; it is a no-op
        // while orderBean is null.
        orderBean?.apply {
            this@AfterSalesOrderDetailsActivity.requestService(
                service.updateOrderAfterSale(
                    HttpBody.getBody()
                        .add("after_sale_id", this@AfterSalesOrderDetailsActivity.after_sale_id)
                        .add("order_return_price", order_return_price)
                        .add("zt", 20).toJson()
                ),
                {
                    getOrderDetails()
                }
            )
        }
    }

    /**
     * 查询订单信息
     */
    private fun getOrderDetails() {
        requestService(
            RetrofitManager.service.getAfterSaleDetails(
                HttpBody.getBody().add("after_sale_id", after_sale_id).toJson()
            ),
            {
                // Both references are replaced on every response, including with null when the
                // response lacks them.
                shopBean = it?.shopInfo
                addressBean = it?.addressMap
                // Copies the count from the order onto afterSaleMap for the "X" label in the goods
                // row; if the order or its count is null, 1 is used, so the row shows "X1".
                it?.afterSaleMap?.order_num = it?.order?.order_num ?: 1

                // The UI only updates when afterSaleMap is present; otherwise the screen keeps its
                // previous content.
                it?.afterSaleMap?.let { it1 ->
                    updateUI(it1)
                }
            }
        )
    }

    fun updateUI(data: OrderBean) {
        orderBean = data
        Log.i("getOrderDetailsupdateUI", "orderBean=${JsonUtils.toJson(data)}")
        isLiveActivityGoods = data.order_class == 5
                || data.order_class == 6

        // All action buttons are reset to hidden each time, so after an action changes the status,
        // buttons from the old state do not linger. Only "2" and "10" show them again, and the
        // appeal button is always shown.
        visible(btn_refusal_apply, false)
        visible(btn_refusal_agree, false)
        visible(btn_order_appeal, true)

        // A zt matching none of these branches leaves tv_status with whatever text it had before.
        when (data.zt) {
            "2" -> {
                //待退款,请处理退款申请
                tv_status.text = "请处理退款申请"
                visible(btn_refusal_apply, true)
                visible(btn_refusal_agree, true)
                btn_refusal_apply.text = "拒绝申请"
                btn_refusal_agree.text = "同意退款"
                // Listeners are rebound on every update, so the same two buttons always trigger
                // the action for the current status.
                btn_refusal_apply.setOnClickListener {
                    showEditDialog(
                        onConfirmListener = {
                            refusalApply(it)
                        },
                        block = {
                            it.hint = "请输入拒绝申请原因"
                        }
                    )
                }
                btn_refusal_agree.setOnClickListener {
                    showTipDialog(
                        message = "是否同意退款?",
                        confirmListener = {
                            refusalAgree()
                        }
                    )
                }
            }
            "5" -> {
                //同意售后,等待用户填写快递单号
                tv_status.text = "同意售后 等待用户填写快递单号"
            }
            "-1" -> {
                //商家拒绝了用户的提交的申请
                tv_status.text = "已拒绝"
            }
            "10" -> {
                //等待商家确认退款
                tv_status.text = "等待商家确认退款"
                // In status "10" the same buttons reject the refund or confirm it (zt 20), in
                // place of rejecting or agreeing to the application.
                visible(btn_refusal_apply, true)
                visible(btn_refusal_agree, true)
                btn_refusal_apply.text = "拒绝退款"
                btn_refusal_agree.text = "确认退款"
                btn_refusal_apply.setOnClickListener {
                    showEditDialog(
                        onConfirmListener = {
                            refusalApply(it)
                        },
                        block = {
                            it.hint = "请输入拒绝退款原因"
                        }
                    )
                }
                btn_refusal_agree.setOnClickListener {
                    showTipDialog(
                        message = "是否确认退款?",
                        confirmListener = {
                            confirmRefund()
                        }
                    )
                }
            }
            "15" -> {
                tv_status.text = "已退款"
            }
            "20" -> {
                //退款成功
                tv_status.text = "退款成功"
            }
        }

        loadOrderUI()
    }

    private fun loadOrderUI() {
        loadGoodsInfo()
        loadOrderInfo()
    }

    private fun loadGoodsInfo() {

        visible(layout_goods_info, true)
        layout_goods_info.let {

            BaseViewHolder(it)
                .loadImageFillet(R.id.iv_logo, orderBean?.pro_logo, 2)

                .setText(com.netease.nim.uikit.R.id.tv_title, orderBean?.pro_name)

                .setText(R.id.tv_price, orderBean?.pro_price)

                .setText(R.id.tv_num, "X" + orderBean?.order_num)
                .setOnClickListener {

                    // Goods from live activities (order_class 5 or 6) have no detail navigation.
                    if (isLiveActivityGoods) {

                    } else {
                        // A null or 0 proprice_id means no navigation. Class 1 opens the pay-type
                        // goods page, 2 the auction page and 3 the customized goods page; any
                        // other class does nothing.
                        if (orderBean?.proprice_id != null && orderBean?.proprice_id != 0) {
                            val proid = orderBean?.proprice_id.toString()
                            when (orderBean?.order_class) {

                                1 -> {
                                    GoodsDetailsActivity.start(
                                        mContext, GoodsDetailsActivity.TYPE_PAY,
                                        proid
                                    )
                                }

                                2 -> {
                                    GoodsDetailsActivity.start(
                                        mContext, GoodsDetailsActivity.TYPE_AUCTION,
                                        proid
                                    )
                                }

                                3 -> {
                                    CustomizedGoodsDetailsActivity.start(mContext, orderBean!!.proprice_id)

                                }
                            }
                        }
                    }
                }

        }

    }

    private fun loadOrderInfo() {

        visible(layout_order)

        orderBean?.let {

            // Cleared first because updateUI runs on every reload; without this, the detail lines
            // would pile up with each resume.
            layout_order_info_more.removeAllViews()


            // An unknown return type maps to an empty string, which is not null, so the line is
            // still added with an empty value.
            addOrderInfoMoreView(
                "退款类型",
                when (it.order_return_type) {
                    "1" -> "退货退款"
                    "2" -> "退款"
                    "3" -> "换货"
                    else -> ""
                }
            )
            addOrderInfoMoreView("退款原因", it.order_return_apply_info)
            addOrderInfoMoreView("退款说明", it.bz)
            addOrderInfoMoreView("退款金额", it.order_return_price)
            addOrderInfoMoreView("申请时间", it.lrsj)
            addOrderInfoMoreView("快递名称", it.order_return_express_name)
            // The tracking number row is hidden when the number is empty, and the copy button
            // copies that same string.
            it.order_return_express_num.apply {
                tv_order_express_code.text = this
                visible(layout_order_express_code, textIsNotEmpty())
                btn_order_express_code_copy.setOnClickListener {
                    copyText(this@AfterSalesOrderDetailsActivity, this@apply)
                }
            }

        }
    }

    private fun addOrderInfoMoreView(title: String, content: String?) {
        // Null content skips the line entirely; an empty string still adds a line showing just the
        // title and a colon.
        content ?: return
        val textView = TextView(mContext)
        textView.setTextColorRes(R.color.color_999999)
        textView.textSize = 14f
        // The title is grey from setTextColorRes, the content is coloured with R.color.text_title,
        // and spanSubscript joins the two into one text.
        textView.text = (title + ": ").spanSubscript((content.spanColor(ContextCompat.getColor(mContext, R.color.text_title))))
        // The 10dp top padding spaces each added line from the one above it.
        textView.setPadding(0, dp(10), 0, 0)
        layout_order_info_more.addView(textView)
    }

    override fun onWxPaySuccess(code: Int) {
        // Only delegates to the base class; nothing on this screen reacts to a payment result.
        super.onWxPaySuccess(code)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only delegates to the base class; refreshing after the address screen returns is handled
        // by onResume instead.
        super.onActivityResult(requestCode, resultCode, data)

    }


    override fun start() {

    }

}

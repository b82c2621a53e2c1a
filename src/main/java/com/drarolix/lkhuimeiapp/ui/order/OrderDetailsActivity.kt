/*
 * Shows one order's details and offers the actions that fit its status: paying, cancelling,
 * reminding the seller to ship, confirming receipt, reviewing, after-sales and picking a delivery
 * address. On every resume the activity fetches the order with getOrderDetails, stores the extra
 * response fields and passes the order to updateUI. updateUI clears the status-specific views and
 * rebuilds them, and loadOrderUI fills the shared sections. A picked address comes back through
 * onActivityResult and lives in addressBean and isSelectAddress until the server accepts it. After
 * that the next fetch shows the order's saved address again.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.copyText
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.spanColor
import com.drarolix.lkhuimeiapp.extension.spanSubscript
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ReasonBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.EvaluationActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.LogisticsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import com.drarolix.lkhuimeiapp.utils.ToastHelper
import com.drarolix.lkhuimeiapp.view.dialog.CancelOrderDialog
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity
import kotlinx.android.synthetic.main.activity_order.*

class OrderDetailsActivity : BaseWxActivity() {

    // Read from the intent extra in initData and sent as "order_id" in every request this screen
    // makes.
    var order_id: String? = null
    // Passed unchanged to startShopSession when the customer-service button is tapped.
    var mName: String? = null
    // Taken from the details response and put into the after-sale details URL when the order is
    // already in after-sales.
    var after_sale_id: String? = null
    // Taken from the details response; only the value "1" adds the delayed-receipt button in
    // status "15".
    var canDelayed:String? = null
    var orderBean: OrderBean? = null
    var shopBean: ShopBean? = null
    // Cancellation reasons from the details response, handed to CancelOrderDialog when the order
    // is cancelled.
    var reasonList: List<ReasonBean>? = null

    // Created on the first showPayType call and reused after that, so wxpay and balance callbacks
    // can dismiss the same instance.
    var payTypeDialog: PayTypeDialog? = null

    // Recomputed on every updateUI from order_position == 2. It changes the payment flow in status
    // "2", the address display and whether tapping the goods opens their details.
    var isLiveActivityGoods = false

    // Address picked in AddressListActivity and not yet saved to the order; confirmAddress clears
    // it once the server accepts it.
    var addressBean: AddressBean?=null

    override fun initData() {
        order_id = intent.getStringExtra(Constants.BUNDLE_ID)
        mName = intent.getStringExtra(Constants.BUNDLE_NAME)
    }

    // Only wires listeners that do not depend on the order's status; the status-dependent buttons
    // are rebuilt in updateUI.
    override fun initView() {
        StatusBarUtil.immersive(window)
        
        title_bar_btn_back.setOnClickListener { onBackPressed() }

        btn_order_copy.setOnClickListener { copyText(tv_order.text.toString()) }
        btn_order_express_code_copy.setOnClickListener { copyText(tv_order_express_code.text.toString()) }

        btn_customer_service.setOnClickListener {
            // Does nothing until a details response has set shopBean.
            shopBean?.let { shopBean ->
                startShopSession(
                    shopBean.shop_id.toString(),
                    mName,
                    orderBean = orderBean
                )
            }
        }

        btn_return_goods.setOnClickListener {
            // After-sale states "5", "10" and "15" open the after-sale details page keyed by
            // after_sale_id; any other value, including null, opens the refund-service page keyed
            // by order_id.
            if( orderBean?.after_sale_zt != null
                && (orderBean?.after_sale_zt == "5"
                        || orderBean?.after_sale_zt == "10"
                        || orderBean?.after_sale_zt == "15" )
            ) {
                //售后中，点击跳转售后详情页
                WebActivity.start(mContext, "售后详情",UrlConstant.URL_REFUND_DETAILS + "?after_sale_id=${after_sale_id}")
            } else {
                // When order_id is null no page opens.
                order_id?.let { orderId ->
                    WebActivity.start(mContext, "售后","${UrlConstant.URL_REFUND_SERVICE}?order_id=${orderId}")
                }
            }
        }
    }


    override fun layoutId(): Int = R.layout.activity_order
    // Called with null so that no status branch matches and every status-specific view stays
    // hidden until the first fetch fills the screen.
    override fun start() {
        updateUI(null)
    }

    // Fetching here, not once in start, reloads the order after returning from payment, address,
    // evaluation or after-sale pages.
    override fun onResume() {
        super.onResume()
        getOrderDetails()
    }

    private fun getOrderDetails() {
        // On success the side fields are stored before updateUI runs, because its branches read
        // reasonList and canDelayed. A null response changes nothing, and a response without an
        // order keeps the old screen.
        requestService(RetrofitManager.getService().getOrderDetails(
            HttpBody.getBody().add("order_id", order_id).toJson()),
            {
                Log.i("getOrderDetails", "getOrderDetails it=${JSON.toJSONString(it)}")
                if (it != null) {
                    after_sale_id = it.after_sale_id
                    shopBean = it.shopInfo
                    reasonList = it.reasonList
                    canDelayed = it.canDelayed
                    it.order?.let { it1 ->
                        updateUI(it1)
                    }
                }
            }
        )
    }

    // Rebuilds the status-dependent UI from scratch, so it can run on each refresh without piling
    // up buttons.
    fun updateUI(data: OrderBean?) {
        orderBean = data
        //当前是否直播商品订单
        isLiveActivityGoods = data?.order_position == 2

        val zt = data?.zt
        // Hides every child of fl_container and empties both button rows; each branch below shows
        // only what its status needs.
        for (index in 0 until fl_container.childCount) {
            fl_container.getChildAt(index).visible(false)
        }
        layout_goods_btn.removeAllViews()
        layout_bottom_btn.removeAllViews()
        layout_bottom_btn.visible(false)
        ll_auto_time.visible(false)

        // A status outside the listed values leaves the screen in this reset state.
        when (zt) {
            "0" -> {
                tv_status.text = "订单已取消"
                tv_status.visible(true)
                loadOrderUI()
                btn_confirm.visible(false)
            }
            "1" -> {
                tv_status.visible(true)
                tv_status.text = "售后"
                loadOrderUI()
                showCustomerServiceBtn()
            }
            "2" -> {
                // Live-room orders get a single pay button and no cancel buttons or countdown row.
                if (isLiveActivityGoods) {
                    btn_confirm.visible()
                    // endtimeLong is divided down to whole minutes, e.g. 125000 / 1000 / 60 = 2,
                    // so the text says 2 minutes. Any value from 0 to 59999 gives 0 and still
                    // counts as open; a negative value marks the order expired and hides the
                    // button.
                    val timeLeft = (orderBean?.endtimeLong ?: 0L) / 1000 / 60
                    // order_class 2 shows the plain pending-payment text with no minutes left.
                    if(data?.order_class == 2){
                        tv_status.text = "商品待付款"
                    }else{
                        if(timeLeft>=0){
                            tv_status.text = "商品待填写收货地址，${timeLeft}分钟后订单将关闭"
                        }else{
                            tv_status.text = "订单已失效"
                            btn_confirm.gone()
                        }
                    }

                    tv_status.visible(true)
                    btn_confirm.setTextColor(Color.WHITE)
                    btn_confirm.setBackgroundResource(R.drawable.selector_bg_btn)
                    // For order_class 5 or 6 the address has to be saved first: without
                    // address_region the button saves the picked address through confirmAddress,
                    // otherwise it goes straight to payment.
                    if(orderBean?.order_class==5||orderBean?.order_class==6){
                        // 尚未填写收货地址时先确认地址
                        if(textIsEmpty(orderBean?.address_region) ){
                            btn_confirm.text = "确认收货地址并付款"
                            btn_confirm.setOnClickListener { confirmAddress() }
                        }else{
                            btn_confirm.text = "付款"
                            btn_confirm.setOnClickListener { showPayType() }
                        }

                    }else{
                        btn_confirm.text = "付款"
                        btn_confirm.setOnClickListener { showPayType() }
                    }
                }else{
                    // Regular unpaid orders offer payment in the goods row, the bottom row and
                    // btn_confirm.
                    val tvToPay = View.OnClickListener { showPayType() }

                    // The cancel dialog sends the chosen reason's id and description with
                    // order_id; cancelOrder refetches on success.
                    val listener = View.OnClickListener {
                        val mDialog = CancelOrderDialog(mContext)
                        mDialog.setReasonList(reasonList)
                        mDialog.setOnConfirmClickListener { reason ->
                            cancelOrder(order_id,reason.reason_id, reason.reason_describe)
                        }
                        mDialog.show()
                    }
                    // order_class 2 gets no cancel buttons and no payment countdown, only the pay
                    // buttons added below.
                    if(orderBean?.order_class==2){
                        tv_status.text = "商品待付款"
                    }else{
                        val timeLeft = (orderBean?.endtimeLong ?: 0L) / 1000 / 60
                        if(timeLeft>=0){
                            tv_status.text = "商品待付款，${timeLeft}分钟后订单将关闭"
                        }else{
                            tv_status.text = "商品待付款订单已失效"
                        }
                        addGoodsBtn("取消订单", listener)
                        addBottomBtn("取消订单", listener)
                        initDownTime("付款时间剩余：")
                    }
                    tv_status.visible(true)
                    addGoodsBtn("去付款", tvToPay)
                    addBottomBtn("去付款", tvToPay)
                    btn_confirm.visible()
                    btn_confirm.text = "付款"
                    btn_confirm.setTextColor(Color.WHITE)
                    btn_confirm.setBackgroundResource(R.drawable.selector_bg_btn)
                    btn_confirm.setOnClickListener { showPayType() }
                }

                loadOrderUI()
            }
            "5", "10" -> {
                tv_status.visible(true)

                tv_status.text = "买家已付款，等待商家发货"
                loadOrderUI()
                // isRemind is read once when the buttons are built, so an already-reminded order
                // gets a button whose click does nothing; remindOrder refetches and the label
                // changes after that.
                val isRemind = "1" == orderBean?.order_remind
                val text = if(isRemind) "已提醒发货" else "提醒发货"
                val tvRemind = View.OnClickListener {
                    if (!isRemind){
                        remindOrder(order_id)
                    }
                }
                addGoodsBtn(text, tvRemind)
                addBottomBtn(text, tvRemind)
                showCustomerServiceBtn()
                ll_auto_time.visible(false)
                // Stops any countdown left running from a previous status shown on this screen.
                cdv_time.stop()
            }
            "15" -> {//待收货
                tv_status.visible(true)
                tv_status.text = "商家已发货，等待买家确认收货"
                // Shown here, but initDownTime hides the row again when no time is left.
                ll_auto_time.visible(true)
                loadOrderUI()

                val tvLogistics =
                    View.OnClickListener {
                        orderBean?.let {
                            LogisticsDetailsActivity.start(
                                mContext,
                                it.order_id,
                                it.shop_name
                            )
                        }
                    }

                val tvConfirm = View.OnClickListener {
                    // Confirmation runs only after the user accepts the tip dialog.
                    showTipDialog("提示", "是否确认收货？", { completeOrder(order_id) })
                }

                addGoodsBtn("查看物流", tvLogistics)
                addGoodsBtn("确认收货", tvConfirm)

                addBottomBtn("查看物流", tvLogistics)
                addBottomBtn("确认收货", tvConfirm)
                // The delay request posts only order_id, and its success callback is empty, so the
                // screen is not refetched after it.
                if("1"==canDelayed){
                    addBottomBtn("延时收货", View.OnClickListener {
                        requestService(service.uporder_updateOrderdelayed(
                            HttpBody.getBody().add("order_id",order_id)
                                .toJson()),{
                        })
                    })
                }
                showCustomerServiceBtn()

                // Counts down to automatic receipt confirmation and refetches when it ends.
                initDownTime("离自动确认收货时间剩余：")
            }
            "20" -> {//已完成
                tv_status.visible(true)
                tv_status.text = "您的商品已签收"
                loadOrderUI()
                val tvEvaluate = View.OnClickListener { EvaluationActivity.start(mContext, orderBean) }
                addGoodsBtn("写评价", tvEvaluate)
                addBottomBtn("写评价", tvEvaluate)
                showCustomerServiceBtn()
            }
            "25" -> {//已评价
                tv_status.visible(true)
                tv_status.text = "已评价"
                loadOrderUI()

                showCustomerServiceBtn()
            }
        }
    }

    // The return-goods button appears only when the server sends canReturnGoods "1".
    private fun showCustomerServiceBtn() {
        layout_customer_service.visible()
        btn_return_goods.visible(orderBean?.canReturnGoods == "1")
    }

    /**
     * 初始化倒计时
     */
    private fun initDownTime(tips:String) {
        // Does nothing while no order is loaded.
        val bean = orderBean?:return
        // Time is passed in whole seconds, e.g. endtimeLong 90500 gives 90; anything under 1000
        // gives 0 and keeps the row hidden with no timer.
        ll_auto_time.visible(bean.endtimeLong/1000>0)

        if(bean.endtimeLong/1000 > 0){
            tv_pay_tip.text = tips
            cdv_time.initTime(bean.endtimeLong/1000)
            cdv_time.start()
            // When the countdown ends the order is fetched again, so the status change made by the
            // server is shown.
            cdv_time.setOnTimeCompleteListener {
                getOrderDetails()
            }
        }
    }

    // Fills every shared section from orderBean; each status branch calls this after setting the
    // status text.
    private fun loadOrderUI() {
        loadUserInfo()
        loadGoodsInfo()
        loadOrderInfo()
        loadSum()
        loadRemarks()
        loadReason()
    }

    private fun loadSum() {
        layout_sum.visible()
        orderBean?.let {
            tv_sum.text = "¥${it.order_pro_cost}"
            tv_sum_discount.text = "-¥${it.order_total_favorableprice}"
            // An empty or null order_fare is shown as "0.0" freight.
            tv_freight.text = "+¥${ if(textIsEmpty(it.order_fare)) "0.0" else it.order_fare}"
            tv_sum_actual.text = "¥${it.payAmount}"
        }
    }

    private fun loadReason() {
        // The section is shown only when a cancellation reason is present; the text is set in
        // either case.
        layout_reason.visible(textIsNotEmpty(orderBean?.cancel_order_reason))
        orderBean?.let {
            tv_reason.text = it.cancel_order_reason.toString()
        }
    }

    private fun loadRemarks() {
        // The remarks section is shown only when bz is non-empty.
        layout_remarks.visible(textIsNotEmpty(orderBean?.bz))
        orderBean?.let {
            tv_remarks.text = it.bz.toString()
        }
    }

    // Picks one of three address sources: the picked addressBean, the address saved on the order,
    // or the placeholder that starts address picking.
    private fun loadUserInfo() {

        Log.i("OrderDetailsActivity", "addressBean="+ JsonUtils.toJson(addressBean))
        Log.i("OrderDetailsActivity", "orderBean="+ JsonUtils.toJson(orderBean))

        // Clears any earlier click handler, so only the placeholder branches below make the
        // section open the address list.
        layout_user.setOnClickListener {}
        layout_user.visible(true)
        val userBean = addressBean
        // A live-room order without a saved phone shows the picked address or the placeholder and
        // returns before the other checks.
        if (isLiveActivityGoods) {
            //购买直播间商品
            if(textIsEmpty(orderBean?.address_phone)) {
                if (userBean != null){
                    BaseViewHolder(layout_user)
                        .setText(R.id.tv_name, userBean.address_person)
                        .setText(R.id.tv_mobile, userBean.address_phone)
                        .setText(R.id.tv_address, "${userBean.address_region}${userBean.address_detail}")
                        .setGone(R.id.tv_mobile,false)
                        .setGone(R.id.tv_address,false)

                }else{

                    //添加地址
                    BaseViewHolder(layout_user)
                        .setText(R.id.tv_name, "请添加地址")
                        .setGone(R.id.tv_mobile,true)
                        .setGone(R.id.tv_address,true)
                    // Request code 21 is the one onActivityResult handles as an address result.
                    layout_user.setOnClickListener {
                        AddressListActivity.start(mContext, 1, 21)
                    }
                }
                return
            }
        }

        Log.i("OrderDetailsActivity", "addressBean.address_city_id=${addressBean?.address_city_id}")
        // After a pick, a missing address or a city id of "0" shows the placeholder instead of the
        // picked address.
        if(isSelectAddress) {
            if( addressBean?.address_city_id != null
                && addressBean?.address_city_id!="0"
            ){
                BaseViewHolder(layout_user)
                    .setText(R.id.tv_name, addressBean!!.address_person)
                    .setText(R.id.tv_mobile, addressBean!!.address_phone)
                    .setText(R.id.tv_address, "${addressBean!!.address_region}${addressBean!!.address_detail}")
                    .setGone(R.id.tv_mobile,false)
                    .setGone(R.id.tv_address,false)
            }else{
                //添加地址
                BaseViewHolder(layout_user)
                    .setText(R.id.tv_name, "请添加地址")
                    .setGone(R.id.tv_mobile,true)
                    .setGone(R.id.tv_address,true)

                layout_user.setOnClickListener {
                    AddressListActivity.start(mContext, 1, 21)
                }
            }
        }else{
            Log.i("OrderDetailsActivity", "orderBean?.address_phone=${orderBean?.address_phone}")
            // With no pick pending, the order's own address is shown unless its phone is null or
            // empty.
            if(orderBean?.address_phone.isNullOrEmpty()){
                //添加地址
                BaseViewHolder(layout_user)
                    .setText(R.id.tv_name, "请添加地址")
                    .setGone(R.id.tv_mobile,true)
                    .setGone(R.id.tv_address,true)

                layout_user.setOnClickListener {
                    AddressListActivity.start(mContext, 1, 21)
                }

            }else{
                BaseViewHolder(layout_user)
                    .setText(R.id.tv_name, orderBean?.address_person)
                    .setText(R.id.tv_mobile, orderBean?.address_phone)
                    .setGone(R.id.tv_mobile,false)
                    .setGone(R.id.tv_address,false)
                    .setText(R.id.tv_address, orderBean?.address_region + orderBean?.address_detail)
            }
        }
    }

    private fun loadGoodsInfo() {
        layout_goods_info.visible(true)

        // The total line repeats payAmount and order_num straight from the order bean.
        BaseViewHolder(layout_goods_info)
            .loadImageFillet(R.id.iv_image, orderBean?.pro_logo, 2)
            .setText(R.id.tv_title, orderBean?.pro_name)
            .setText(R.id.tv_price, orderBean?.pro_price)
            .setText(R.id.tv_all_price, "共计${orderBean?.order_num}件商品 合计￥${orderBean?.payAmount}")
            .setOnClickListener {
                val item = orderBean
                val proId = item?.proprice_id
                // Live-room goods and a missing or zero proprice_id never open a goods page.
                if (!isLiveActivityGoods && proId != null && proId != 0) {
                    val proStr = proId.toString()
                    //1付价  2拍卖  3智能高定
                    when (item?.order_class) {
                        1 -> GoodsDetailsActivity.start(mContext, GoodsDetailsActivity.TYPE_PAY, proStr)
                        2 -> GoodsDetailsActivity.start(mContext, GoodsDetailsActivity.TYPE_AUCTION, proStr)
                        3 -> CustomizedGoodsDetailsActivity.start(mContext, proId)
                    }
                }
            }
    }

    private fun loadOrderInfo() {
        layout_order.visible()
        // code is captured once, so the copy listener on tv_order copies the number shown at the
        // time of this load.
        orderBean?.let { orderBean ->
            val code = orderBean.order_code
            tv_order.text = code
            tv_order.setOnClickListener { copyText(code) }
            tv_order_time.text = orderBean.lrsj

            layout_order_cancel_reason.visible(textIsNotEmpty(orderBean.reason_describe))
            tv_order_cancel_reason.text = orderBean.reason_describe

            // Payment method, pay time and express rows appear only once order_pay_time is
            // non-empty.
            if (textIsNotEmpty(orderBean.order_pay_time)) {
                layout_order_pay.visible(true)
                // order_type maps "0" to balance, "1" to WeChat, "2" to Alipay and "3" to bank
                // card, and every other value to the "other" label.
                tv_order_pay_type.text = when (orderBean.order_type) {
                    "0" -> "余额"
                    "1" -> "微信"
                    "2" -> "支付宝"
                    "3" -> "银行卡"
                    else -> "其他"
                }
                tv_order_pay_time.text = orderBean.order_pay_time
                tv_order_express.text = orderBean.express_name
                layout_order_express.visible(textIsNotEmpty(orderBean.express_name))
                val expressCode = orderBean.express_num
                tv_order_express_code.text = expressCode
                layout_order_express_code.visible(textIsNotEmpty(expressCode))
                // Re-set on every load so the copy button copies the express number current at
                // that time.
                btn_order_express_code_copy.setOnClickListener { copyText(expressCode) }
            } else {
                layout_order_pay.visible(false)
            }

            // Emptied first so a refresh does not add the delivery and receipt time rows twice.
            layout_order_info_more.removeAllViews()
            if (textIsNotEmpty(orderBean.order_delivery_time)) {
                addOrderInfoMoreView("发货时间", orderBean.order_delivery_time)
            }
            if (textIsNotEmpty(orderBean.order_finish_time)) {
                addOrderInfoMoreView("收货时间", orderBean.order_finish_time)
            }
        }
    }

    private fun addOrderInfoMoreView(title: String, content: String?) {
        val tv = TextView(mContext)
        tv.setTextColorRes(R.color.color_999999)
        tv.textSize = 14f
        // The title keeps the grey text colour and only the content gets the title colour through
        // spanColor.
        tv.text = spanSubscript("$title: ", spanColor(content, ContextCompat.getColor(mContext, R.color.text_title)))
        tv.setPadding(0, dp(10), 0, 0)
        layout_order_info_more.addView(tv)
    }

    // Each call inflates a new button, so updateUI must empty layout_goods_btn before adding to
    // it.
    private fun addGoodsBtn(text: String, listener: View.OnClickListener) {
        val btn = View.inflate(mContext, R.layout.v_goods_btn, null)
        val tv = btn.findViewById<TextView>(R.id.text)
        tv.text = text
        tv.setOnClickListener(listener)
        layout_goods_btn.addView(btn)
    }

    // Same as addGoodsBtn but for the bottom row, which it also shows, because updateUI hides that
    // row on every rebuild.
    private fun addBottomBtn(text: String, listener: View.OnClickListener) {
        val btn = View.inflate(mContext, R.layout.v_goods_btn, null)
        val tv = btn.findViewById<TextView>(R.id.text)
        tv.text = text
        tv.setOnClickListener(listener)
        layout_bottom_btn.addView(btn)
        layout_bottom_btn.visible(true)
    }

    // Sends the order id with the chosen reason id and description, and refetches on success so
    // the cancelled status is shown.
    internal fun cancelOrder(order_id: String?,reason_id: Int,reason:String?) {
        val body = HttpBody.getBody()
            .add("order_id", order_id)
            .add("reason_id", reason_id)
            .add("reason_describe", reason)
        requestService(RetrofitManager.getService().cancelOrder(body.toJson()),
            {getOrderDetails()}, showDialog = true)
    }

    // On success shows a toast and refetches, which turns the button label into the
    // already-reminded text.
    private fun remindOrder(order_id: String?) {
        val body = HttpBody.getBody().add("order_id", order_id)
        requestService(RetrofitManager.getService().remindOrder(body.toJson()),
            { showToast("提醒发货成功")
                getOrderDetails() }, showDialog = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is paused here only when the last loaded status was "15".
        if (orderBean?.zt == "15") {
            cdv_time.onPause()
        }
    }

    // Marks the order received and refetches, which moves the screen to the completed branch.
    internal fun completeOrder(order_id: String?) {
        val body = HttpBody.getBody().add("order_id", order_id)
        requestService(RetrofitManager.getService().completeOrder(body.toJson()),
            { getOrderDetails() }, showDialog = true)
    }

    // Saves the picked address to the order for the live-room flow; with nothing picked it only
    // shows a toast.
    private fun confirmAddress() {
        val bean = addressBean
        if(bean == null) {
            showToast("请添加地址")
            return
        }
        val body = HttpBody.getBody()
            .add("order_id", order_id)
            .add("address_id", bean.address_id)

        requestService(service.editOrderAddress(body.toJson()),
            {
                // Clearing the pick makes the next loadUserInfo show the address the server now
                // stores on the order.
                isSelectAddress = false
                addressBean = null
                getOrderDetails()
            })
    }

    private fun showPayType() {
        // Reads the label loadUserInfo wrote, so payment is blocked whenever the placeholder is
        // showing; changing that placeholder text in one place breaks the check.
        if (BaseViewHolder(layout_user).getView<TextView>(R.id.tv_name).text.toString() == "请添加地址") {
            ToastHelper.showToast(this@OrderDetailsActivity, "请添加地址")
            return
        }

        if (payTypeDialog == null) payTypeDialog = PayTypeDialog(mContext)

        // Replaces any earlier listener with an empty one each time the dialog is opened.
        payTypeDialog?.setOnPayClickListener { }
        // A balance payment closes the dialog and refetches the order.
        payTypeDialog?.setOnPayBanlanceSuccessListener {
            payTypeDialog?.dismiss()
            getOrderDetails()
        }

        val orderBean = this.orderBean
        // Without a loaded order nothing is shown.
        if (orderBean != null) {
            val payAmount = orderBean.payAmount
            payTypeDialog?.show(payAmount, order_id, 1)
        }
    }

    /**
     * 微信支付成功之后的回调函数
     */
    override fun onWxPaySuccess(code: Int) {
        super.onWxPaySuccess(code)
        // Only code 0 closes the pay dialog and reloads; other codes leave the dialog open.
        if (code == 0) {
            payTypeDialog?.dismiss()
            getOrderDetails()
        }
    }

    // Builds and wires a password-entry dialog at the bottom of the screen that cannot be
    // dismissed by tapping outside.
    fun payDialog() {
        val dialog = PayPassDialog(mContext, R.style.dialog_pay_theme)
        dialog.setAlertDialog(false)
                .setWindowSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f)
                .setOutColse(false)//点击外边是否关闭
                .setGravity(R.style.dialogOpenAnimation, Gravity.BOTTOM)
        dialog.payViewPass
                .setForgetText("忘记密码?")
                .setForgetColor(mContext.resources.getColor(R.color.colorAccent))
                .setForgetSize(16f)
                .setPayClickListener(object : PayPassView.OnPayClickListener {
                    override fun onPayClose() {
                        dialog.dismiss()
                    }

                    override fun onPayForget() {
                        mContext.showToast("忘记密码")
                    }

                    // Any non-null password closes this dialog and the pay-type dialog after a
                    // toast; no request is sent here.
                    override fun onPassFinish(passContent: String?) {
                        if (passContent != null) {
                            mContext.showToast("支付成功")
                            dialog.dismiss()
                            payTypeDialog?.dismiss()
                        }
                    }
                })
    }

    companion object {
        /**
         * The extras set here are the ones initData reads back into order_id and mName.
         */
        fun start(context: Context, order_id: String?,name: String?) {
            context.startActivity(Intent(context, OrderDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, order_id)
                    .putExtra(Constants.BUNDLE_NAME, name))
        }
    }

    // Stores the picked address and redraws only the address section.
    private fun setAddress(addressBean: AddressBean?) {
        this.addressBean = addressBean
        loadUserInfo()
    }


    // True from an address pick until confirmAddress succeeds; while true loadUserInfo shows
    // addressBean or the placeholder instead of the order's saved address.
    private var isSelectAddress=false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //-1：提交
        //0:放弃编辑
        Log.i("OrderDetailsActivity", "resultCode=${resultCode}")
        Log.i("OrderDetailsActivity", "requestCode=${requestCode}")
        // Only a RESULT_OK with request code 21 is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 21) {//地址
                isSelectAddress = true


                // A missing extra or one of another type gives null, which still marks a pick and
                // makes loadUserInfo show the placeholder.
                val address = data?.getSerializableExtra(Constants.BUNDLE_DATA) as? AddressBean
                Log.i("OrderDetailsActivity", "address_id="+ address?.address_id)

                setAddress(address)

                // For order_class 5 and 6 the pick is only kept locally and confirmAddress saves
                // it later; other classes save it right away and refetch.
                if(orderBean?.order_class !=5 && orderBean?.order_class !=6 ){
                    if(address == null) {
                        showToast("请添加地址")
                        return
                    }
                    val body = HttpBody.getBody()
                        .add("order_id", order_id)
                        .add("address_id", address.address_id)
                    requestService(
                        service.editOrderAddress(body.toJson()),
                        {
                            getOrderDetails()
                        }
                    )
                }
                return

            }
        }
    }

}

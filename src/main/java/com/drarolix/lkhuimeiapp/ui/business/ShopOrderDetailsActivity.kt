/*
 * Shows one shop order, fetched by the id passed in the intent, and offers the seller the next
 * action on it. getOrderDetails sends the id and stores the reply in mOrderListBean. It copies the
 * reply's is_cuishou and endtimeLong onto the order, then hands the order to updateUI, which
 * rebuilds the detail rows and the action button. Both button actions end by reloading the order:
 * the payment reminder reloads in its request callback, and delivery reloads in onActivityResult.
 * Every request reads order_id, so initData must set it before any request is sent.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.gone
import com.drarolix.lkhuimeiapp.im.session.startShopSessionAndOrderToUser
import com.drarolix.lkhuimeiapp.inflate
import com.drarolix.lkhuimeiapp.loadFillet
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.CountDownView
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_shop_order_details.*

class ShopOrderDetailsActivity : BaseActivity() {

     // Defaults to 0 when the extra is missing. The details request, the payment reminder and the
     // deliver screen all use this value.
     var order_id: Int = 0
    var mData: OrderBean? = null
     override fun start() {
            getOrderDetails()
    }

    // Holds the whole reply from the last successful details request. It stays null until that
    // reply arrives, so tapping contact before then does nothing.
    private var mOrderListBean: OrderListBean? = null

     override fun initData() {

        order_id = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        Logger.d("order_id=$order_id")

        // Opens a chat with the buyer, using user_id and shop_id from the loaded order and passing
        // the order itself along.
        tv_contact.setOnClickListener {
            mOrderListBean?.let {
                Logger.i("it.orderMap.user_nickname=" + it.orderMap.user_nickname)
                val orderBean = it.orderMap
                ( this).startShopSessionAndOrderToUser(it.orderMap.user_id.toString(),it.orderMap.shop_id.toString(),orderBean)
            }
        }
    }

    override fun initView() {
        setTitle("订单详情")
        LogUtil.i("ShopOrderDetailsActivity", "订单详情")
    }

    fun getOrderDetails() {
            LogUtil.i(
                "ShopOrderDetailsActivity",
                "body=" + HttpBody.getBody().add("order_id", order_id).toJson()
            )
            // A null reply or a null orderMap leaves the screen unchanged. is_cuishou and the
            // outer endtimeLong are copied onto the order because updateUI reads them only from
            // the order. A zero or negative outer endtimeLong keeps whatever value the order
            // already has.
            requestService(RetrofitManager.getService().getShopOrderDetails( HttpBody.getBody().add("order_id", order_id).toJson()), {
                mOrderListBean = it
                it?.let { bean ->
                    bean.orderMap?.let {
                        it.is_cuishou = bean.is_cuishou
                        if ((mOrderListBean?.endtimeLong ?: 0L) > 0L) {
                            it.endtimeLong = mOrderListBean?.endtimeLong ?: 0L
                        }
                        updateUI(it)
                    }
                }
            })
    }


    // Rebuilds the screen from nothing: it hides the button and clears layout_list first, so
    // reloading after a reminder or a delivery neither stacks rows nor leaves an old button
    // showing.
    fun updateUI(data: OrderBean) {
        mData = data

        LogUtil.i("ShopOrderDetailsActivity", "data=" + JsonUtils.toJson(data))

        btn_go.gone()
        iv_cover.loadFillet(data.pro_logo, 2)
        tv_name.text = data.pro_name
        tv_money.text = "" + data.order_cost
        layout_list.removeAllViews()
        val list = ArrayList<BeanMenu>()
        list.add( BeanMenu(icon_name = "收件人", icon_link = data.address_person))
        list.add( BeanMenu(icon_name = "手机号码", icon_link = data.address_phone))
        list.add( BeanMenu(icon_name = "商品数量", icon_link = "" + data.order_num))
        list.add( BeanMenu(icon_name = "订单金额", icon_link = "￥" + data.order_actual_amount))
        // The delivery method shows the express label only when order_delivered is "1"; otherwise
        // it is blank.
        list.add( BeanMenu(icon_name = "配送方式", icon_link = if ("1" == data.order_delivered) "快递" else ""))
        // Courier rows appear only for express delivery and only when both the courier name and
        // the tracking number are present.
        if ("1" == data.order_delivered && !TextUtils.isEmpty(data.express_name) && !TextUtils.isEmpty(data.express_num)) {
            list.add( BeanMenu(icon_name = "快递公司", icon_link = "" + data.express_name))
            list.add( BeanMenu(icon_name = "快递单号", icon_link = "" + data.express_num))
        }
        list.add( BeanMenu(icon_name = "下单时间", icon_link = "" + data.lrsj))
        list.add( BeanMenu(icon_name = "订单编号", icon_link = "" + data.order_code))
        // Region and detail are joined with no separator between them.
        list.add( BeanMenu(icon_name = "地址", icon_link = data.address_region + data.address_detail))
        
        // The optional time and remark rows are added only when their text is not empty.
        if (textIsNotEmpty(data.order_delivery_time)) {
            list.add( BeanMenu(icon_name = "发货时间", icon_link = "" + data.order_delivery_time))
        }

        if (textIsNotEmpty(data.order_finish_time)) {
            list.add( BeanMenu(icon_name = "收货时间", icon_link = "" + data.order_finish_time))
        }

        if (textIsNotEmpty(data.bz)) {
            list.add( BeanMenu(icon_name = "备注", icon_link = "" + data.bz))
        }

        // Every row uses the same item layout, with the row label in tv_name and its value in
        // tv_hint.
        for (menu in list) {
            val inflate = R.layout.item_reputation_ingement_notice_item.inflate(mContext)
            inflate.findViewById<TextView>(R.id.tv_name).text = menu.icon_name
            inflate.findViewById<TextView>(R.id.tv_hint).text = menu.icon_link
            layout_list.addView(inflate)
        }

        // The countdown row appears only once a delivery time exists and endtimeLong is positive.
        // It is always added last. The value is divided by 1000 before initTime, so 86,400,000
        // becomes 86,400.
        if (textIsNotEmpty(data.order_delivery_time) && data.endtimeLong > 0L) {
            val inflate = R.layout.item_reputation_ingement_notice_item.inflate(mContext)
            inflate.findViewById<TextView>(R.id.tv_name).text = "离自动确认收货剩余"
            inflate.findViewById<TextView>(R.id.tv_hint).gone()
            val countDownView = inflate.findViewById<CountDownView>(R.id.countDownView)
            countDownView.visible()
            countDownView.initTime(data.endtimeLong / 1000L)
            countDownView.start()

            layout_list.addView(inflate)
        }

        // Any other zt value leaves the button hidden by the gone() call at the top.
        when (data.zt) {
            "2" -> {
                showBtnCallForPayment(data.is_cuishou)
            }
            "5", "10" -> {
                showBtnDeliverGoods()
            }

        }
    }


    private fun showBtnDeliverGoods() {
        btn_go.text = "发货"
        btn_go.visible()
        btn_go.isEnabled = true
        btn_go.setOnClickListener {
            ShopDeliverGoodsActivity.start(mContext, order_id, REQUEST_CODE_DELIVER_GOODS)
        }
    }

    // When is_cuishou is "1" the button is shown disabled; otherwise it is enabled. A tap sends
    // the reminder and, on success, reloads the order so the label follows the server's
    // is_cuishou.
    private fun showBtnCallForPayment(is_cuishou: String?) {
        if ("1" == is_cuishou) {
            btn_go.text = "已催付款"
            btn_go.isEnabled = false
        } else {
            btn_go.text = "催付款"
            btn_go.isEnabled = true
        }
        btn_go.visible()
        btn_go.setOnClickListener {
            requestService(getService().shopCallForPayment(HttpBody.getBody().add("order_id", order_id).toJson()), {
                        getOrderDetails()
                    })
        }
    }


    // The order is reloaded only when the deliver screen returns RESULT_OK for this request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DELIVER_GOODS && resultCode == Activity.RESULT_OK) {
            getOrderDetails()
        }
    }

    companion object {
        const val REQUEST_CODE_DELIVER_GOODS = 0x7b


        /**
         * Puts the id under BUNDLE_ID, which is the key initData reads.
         */
        fun start(context: Context, order_id: Int) {
            context.startActivity(Intent(context, ShopOrderDetailsActivity::class.java).putExtra(Constants.BUNDLE_ID, order_id))
        }
    }

    override fun layoutId(): Int = R.layout.activity_shop_order_details

}

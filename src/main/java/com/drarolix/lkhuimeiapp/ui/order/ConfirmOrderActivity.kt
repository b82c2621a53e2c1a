/*
 * Confirms a one-item order and then starts payment. The launching Intent supplies the goods, the
 * shop id and an entrance mode. initData reads these fields. initView draws the goods and totals
 * with no address. start() loads the default address and the count of usable coupons. The address
 * and coupon pickers report back through onActivityResult, which updates addressBean or
 * voucher_sum/voucher_id and recomputes actualSum. payOrder uses the entrance value to choose the
 * request fields and the add-order endpoint. After the order is created, the flow ends in
 * paySuccess, either directly, after a balance payment in PayTypeDialog, or after a WeChat
 * callback.
 */
package com.drarolix.lkhuimeiapp.ui.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.bean.AddressBean
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.AddOrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.CouponsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity

import io.reactivex.Observable

import java.math.BigDecimal

class ConfirmOrderActivity : BaseWxActivity() {

    /**
     * The ENTRANCE_* values travel as the "entrance" extra and choose the branch in getProId,
     * getOrderClass and payOrder. Any other value sends no order.
     */
    companion object {
        /**
         * 商品入口
         */
        const val ENTRANCE_SHOP = 1

        /**
         * 直播入口
         */
        const val ENTRANCE_LIVE = 2

        /**
         * 分享进入
         */
        const val ENTRANCE_SHARE = 4

        /**
         * Request code for the coupon picker, matched in onActivityResult. It sits alongside the
         * entrance values but is not one of them.
         */
        private val REQUESCODE_COUPON = 3
        const val REQUESTCODE_SELECT_ADDRESS = 21

        /**
         * The goods go in under Constants.BUNDLE_DATA, and initData reads them back with
         * getSerializableExtra.
         */
        fun start(context: Context, goods: GoodsBean?, shopId: Int? = null, entrance: Int = ENTRANCE_SHOP) {
            context.startActivity(Intent(context, ConfirmOrderActivity::class.java)
                    .putExtra(Constants.BUNDLE_DATA, goods)
                    .putExtra(Constants.BUNDLE_SHOP_ID, shopId)
                    .putExtra("entrance", entrance)
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_confirm_order
    }

    var goodsBean: GoodsBean? = null
    /**
     * Stays 0 when the Intent has no shop id. It is sent as shop_id and handed to the coupon
     * picker as a string.
     */
    var shopId: Int = 0

    var addressBean: AddressBean? = null
    /**
     * Holds one of the ENTRANCE_* constants and stays fixed after initData.
     */
    var entrance = 1
    /**
     * Set only when order creation succeeds. Its order_id is passed to the payment dialog and to
     * the order details screen.
     */
    var addOrderBean: AddOrderBean? = null

    /**
     * 实际支付
     */
    var actualSum = 0.0

    var payTypeDialog: PayTypeDialog? = null


    override fun initData() {
        goodsBean = intent.getSerializableExtra(Constants.BUNDLE_DATA) as GoodsBean?
        shopId = intent.getIntExtra(Constants.BUNDLE_SHOP_ID, 0)
        // Falls back to ENTRANCE_SHOP when the extra is absent.
        entrance = intent.getIntExtra("entrance", ENTRANCE_SHOP)
    }


    override fun initView() {
        title = "确认订单"
        setColorPrimaryTitle(resources.getColor(R.color.colorPrimary))

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // No order can be submitted until setAddress has received a bean with an address_id,
            // either from the default-address lookup or from the picker.
            if (addressBean?.address_id == null) {
                showToast("请添加地址")
                return@setOnClickListener
            }
            payOrder()
        }
        // Starts in the placeholder state: the name line reads "请添加地址" and the phone and address
        // lines are hidden.
        setAddress(null)
        updateOrderUi()
    }

    private fun updateOrderUi() {
        Log.i(ConfirmOrderActivity.javaClass.simpleName, "updateOrderUi goodsBean=${JSON.toJSONString(goodsBean)}")
        // When goodsBean is null nothing is drawn and actualSum keeps its previous value.
        goodsBean?.let {
            visible(findViewById(R.id.layout_goods_info_btn), false)
            visible(findViewById(R.id.layout_goods_info), true)

            // Wraps the goods layout in a BaseViewHolder so its setText and loadImage helpers can
            // be used outside a list.
            BaseViewHolder(findViewById(R.id.layout_goods_info)).apply {
                loadImage(R.id.iv_icon, it.pro_logo)
                setText(R.id.tv_title, it.pro_name)
                setText(R.id.tv_price, it.pro_price.toString())
                setText(R.id.tv_num, "X" + it.pro_pya_num)
            }


            // Each value defaults to 0.0, so a conversion that throws is logged and adds nothing
            // to the total.
            var price = 0.0
            var freight = 0.0
            try {
                // Line price is unit price times quantity, done in BigDecimal. For example, 19.9 ×
                // 3 gives 59.7.
                price = BigDecimal(it.pro_price).multiply(BigDecimal(it.pro_pya_num)).toDouble()
                Log.i("updateOrderUi", "price=============${price}")
            } catch (e: Exception) {
                Logger.e(e)
            }
            try {
                freight = it.pro_postage.toDouble()
            } catch (e: Exception) {
                Logger.e(e)
            }
            val discount = voucher_sum
            // Actual sum is price minus the coupon plus freight, e.g. 59.7 − 10 + 8 = 57.7.
            // Nothing stops the result from going below zero when the coupon exceeds the price.
            actualSum = price - discount.toDouble() + freight

            Log.i("updateOrderUi", "it.pro_price.toDouble()=${it.pro_price.toDouble()}")
            Log.i("updateOrderUi", "it.pro_pya_num=${it.pro_pya_num}")
            Log.i("updateOrderUi", "price=${price}")
            Log.i("updateOrderUi", "discount=${discount}")
            Log.i("updateOrderUi", "freight=${freight}")

            // The raw Double is printed as is, with no rounding or fixed decimals.
            findViewById<TextView>(R.id.tv_sum).text = "¥$price"
            findViewById<TextView>(R.id.tv_sum_discount).text = "-¥$discount"
            findViewById<TextView>(R.id.tv_freight).text = "+¥$freight"
            findViewById<TextView>(R.id.tv_sum_actual).text = "¥$actualSum"
            findViewById<TextView>(R.id.tv_sum_actual1).text = "¥$actualSum"
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<CardView>(R.id.layout_user).setOnClickListener {
            // The chosen address comes back in onActivityResult under REQUESTCODE_SELECT_ADDRESS.
            AddressListActivity.start(mContext, 1, REQUESTCODE_SELECT_ADDRESS)
        }
        findViewById<CardView>(R.id.layout_coupon).setOnClickListener {
            // Passes the current voucher_id and the current actualSum, which already has any
            // chosen coupon subtracted.
            SelectCoupnsActivity.start(mContext, shopId.toString(), REQUESCODE_COUPON,voucher_id,
                    actualSum.toString(),getProId().toString(), getOrderClass())
        }
    }

    override fun start() {
        getDefaultAddress()

        // Asks which coupons apply to the actualSum held at this moment.
        val body = HttpBody.getBody()
                .add("shop_id", shopId)
                .add("order_pro_cost", actualSum)
                .add("pro_id", getProId())
                .add("order_class", getOrderClass())
        // voucherList is kept so that setCoupons can restore the "N张可用" label when a coupon is
        // cleared.
        requestService(this, service.getOrderCoupon(body.toJson()), {
            voucherList = it?.voucherList

            findViewById<TextView>(R.id.tv_coupon).text =
                    if (voucherList.listIsNotEmpty()) "${voucherList?.size}张可用" else "暂无可用"
        })
    }

    /**
     * 提交订单得到订单号 再支付
     */
    private fun payOrder() {
        val body = HttpBody.getBody()
        // Builds a different request per entrance. An unrecognised entrance leaves the observable
        // null.
        val observable: Observable<BaseBean<AddOrderBean>>? = when (entrance) {
            ENTRANCE_SHOP -> {
                body.add("pro_id", getProId())
                        .add("order_class", getOrderClass())
                        .add("order_position", entrance)
                        .add("order_num", goodsBean?.pro_pya_num)
                        .add("up_user_id", "0")
                        .add("address_id", addressBean?.address_id)
                        .add("bz", findViewById<EditText>(R.id.et_remarks).text.toString().trim())
                // A voucher_id of 0 means no coupon is chosen, so the key is left out of the
                // request.
                if (voucher_id != 0) {
                    body.add("voucher_id", voucher_id)
                }
                RetrofitManager.service.addOrder(body.toJson())
            }
            ENTRANCE_LIVE -> {
                // Live orders are keyed by prolive_id, send prolive_type as order_class, have no
                // order_position, and go to addOrderLive.
                body.add("prolive_id", goodsBean?.prolive_id)
                        .add("order_class", goodsBean?.prolive_type)
                        .add("order_num", goodsBean?.pro_pya_num)
                        .add("address_id", addressBean?.address_id)
                        .add("order_num", goodsBean?.pro_pya_num)
                        .add("up_user_id", "0")
                        .add("bz", findViewById<EditText>(R.id.et_remarks).text.toString().trim())
                if (voucher_id != 0) {
                    body.add("voucher_id", voucher_id)
                }
                RetrofitManager.service.addOrderLive(body.toJson())
            }

            ENTRANCE_SHARE -> {
                // Share orders use the shop endpoint with a fixed order_class of 4 and
                // order_position of 1. The coupon query instead uses getOrderClass, which returns
                // "1" here.
                body.add("pro_id", getProId())
                        .add("order_class", 4)
                        .add("order_position", 1)
                        .add("order_num", goodsBean?.pro_pya_num)
                        .add("address_id", addressBean?.address_id)
                        .add("up_user_id", "0")
                        .add("bz", findViewById<EditText>(R.id.et_remarks).text.toString().trim())
                if (voucher_id != 0) {
                    body.add("voucher_id", voucher_id)
                }
                RetrofitManager.service.addOrder(body.toJson())
            }
            else -> null
        }

        val btn = findViewById<TextView>(R.id.btn_confirm)
        // Disabled while the request is pending so the order cannot be submitted twice. Both
        // callbacks enable it again.
        btn.isEnabled = false
        requestService(this, observable, {
            btn.isEnabled = true
            addOrderBean = it
            // Goods whose type matches GoodsBean.TYPE_SHARE skip the payment dialog and go
            // straight to order details with no toast.
            if (GoodsBean.TYPE_SHARE.toString() == goodsBean?.type) {
                paySuccess(showHint = false)
            } else {
                showPayType()
            }
        }, { code, msg ->
            msg?.let { showError(msg, code) }
            Logger.e(msg)
            btn.isEnabled = true
        }, true)
    }

    /**
     * The product id field depends on the entrance: goodsId, prolive_id or proshare_id. An unknown
     * entrance gives 0.
     */
    private fun getProId(): Any? {
        return when (entrance) {
            ENTRANCE_SHOP -> {
                goodsBean?.goodsId
            }
            ENTRANCE_LIVE -> {
                goodsBean?.prolive_id
            }
            ENTRANCE_SHARE -> {
                goodsBean?.proshare_id
            }
            else -> 0
        }
    }

    /**
     * The order class sent to the coupon picker and the coupon query. It is the goods type for
     * shop entry, the live type as text for live entry, "1" for share entry, and empty otherwise.
     */
    private fun getOrderClass(): String? {
        return when (entrance) {
            ENTRANCE_SHOP -> {
                goodsBean?.type
            }
            ENTRANCE_LIVE -> {
                goodsBean?.prolive_type?.toString()
            }
            ENTRANCE_SHARE -> {
                "1"
            }
            else -> ""
        }
    }

    private fun showPayType() {
        // The dialog is created once and reused. Its listeners are set again on each call.
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
        }
        payTypeDialog!!.onPayClickListener = {
        }
        payTypeDialog!!.onPayBanlanceSuccessListener = {
            paySuccess()
        }
        payTypeDialog?.show(actualSum, addOrderBean?.order_id, 1)
    }

    /**
     * Every success path ends here: the dialog is closed, order details open for addOrderBean's
     * order_id, and this screen finishes.
     */
    private fun paySuccess(showHint: Boolean = true) {
        payTypeDialog?.dismiss()
        if (showHint) {
            showToast("支付成功")
        }
        OrderDetailsActivity.start(mContext, addOrderBean?.order_id,null)
        finish()
    }


    /**
     * 使用优惠券回调
     */
    var voucher_sum = 0
    /**
     * Together with voucher_sum, this holds the chosen coupon. A value of 0 means none.
     */
    var voucher_id = 0
    /**
     * A null coupon resets both values to 0 and brings back the availability label. In both cases
     * updateOrderUi recomputes the totals.
     */
    private fun setCoupons(couponsBean: CouponsBean?) {
        if (couponsBean == null) {
            findViewById<TextView>(R.id.tv_coupon).text =
                    if (voucherList.listIsNotEmpty()) "${voucherList?.size}张可用" else "暂无可用"
            voucher_sum = 0
            voucher_id = 0
        } else {
            voucher_sum = couponsBean.voucher_sum
            voucher_id = couponsBean.voucher_id
            findViewById<TextView>(R.id.tv_coupon).text = "-￥${couponsBean.voucher_sum}"
        }

        updateOrderUi()
    }


    var voucherList: List<CouponsBean>? = null

    /**
     * Passing null clears addressBean, which blocks the confirm button again.
     */
    private fun setAddress(bean: AddressBean?) {
        addressBean = bean
        if (bean != null) {
            findViewById<TextView>(R.id.tv_name).text = bean.address_person
            findViewById<TextView>(R.id.tv_phone).text = bean.address_phone
            findViewById<TextView>(R.id.tv_address).text = bean.address_region + bean.address_detail
        } else {
            findViewById<TextView>(R.id.tv_name).text = "请添加地址"
        }
        visible(findViewById(R.id.tv_phone), bean != null)
        visible(findViewById(R.id.tv_address), bean != null)
    }

    private fun getDefaultAddress() {
        requestService(this, RetrofitManager.service.getAddressList(HttpBody.getBody().toJson()), {
            it?.initAddress()?.let {
                for (i in it) {
                    // Every entry flagged "1" is applied in list order, so the last flagged one
                    // wins. If none is flagged, the current address is left unchanged.
                    if ("1" == i.address_is_default) {
                        setAddress(i)
                    }
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the current address and coupon untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUESTCODE_SELECT_ADDRESS) {
            // The as? cast turns a missing or mismatched extra into null, which clears the address
            // or the coupon.
            setAddress(data?.getSerializableExtra(Constants.BUNDLE_DATA) as? AddressBean)
        } else if (requestCode == REQUESCODE_COUPON) {
            setCoupons(data?.getSerializableExtra(Constants.BUNDLE_DATA) as? CouponsBean)
        }
    }

    /**
     * Only code 0 counts as success. Any other code leaves the screen open with the order created.
     */
    override fun onWxPaySuccess(code: Int) {
        if (code == 0) {
            paySuccess()
        }
    }

}

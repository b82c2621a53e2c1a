/*
 * OrderBean carries one order's data, covering buyer, address, product, shipping, return,
 * settlement and status fields, and is Serializable so the whole object can be passed as one
 * value. The companion object holds the string status codes used when querying orders.
 * getPayAmount parses three price strings with getDouble and combines them into the amount the
 * user pays. The payAmount property recomputes that value on each read.
 */
package com.drarolix.lkhuimeiapp.mvp.model.bean

import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.utils.Logger
import java.io.Serializable

/**
 * All fields are mutable vars and most are non-null, so every constructor call must supply them.
 * Some amounts are Strings and others Doubles, so string prices must be parsed before any
 * arithmetic.
 */
data class OrderBean(
        var address_area_id: String?,
        var address_city_id: String?,
        var orderStatus: Int,//业务状态
        var address_detail: String,
        var order_return_price: String,
        var order_return_apply_info: String,
        var order_return_express_name: String,
        var order_return_express_code: String,
        var order_return_express_num: String,
        var user_nickname: String,
        var user_img: String,
        var is_cuishou: String,
        var address_person: String,
        var address_phone: String,
        var address_province_id: String?,
        var address_region: String,
        var after_sale_zt: String,
        var bz: String,
        var class_id: Any?,//产品子分类ID
        var class_name: String,//产品子分类名称
        var canReturnGoods: String,//是否可以退货
        var cancel_order_reason: String?,
        var express_code: String,
        var express_name: String,//物流公司名称
        var express_num: String,//快递单号
        var gxsj: String,
        var lrsj: String,
        var lrzh: String?,
        var order_actual_amount: String,
        var order_application_invoice: String,
        var order_class: Int,//付款方式
        var order_code: String,
        var order_cost: String,
        var order_delivered: String,
        var order_delivery_time: String,
        var order_distribution: Int,
        var order_distribution_money: Double,
        var order_distribution_ratio: Double,
        var order_distribution_users: Int,
        var order_fare: String,//商品运费
        var order_favorableprice: String,
        var order_finish_time: String,
        var after_sale_id: String,
        var order_id: Int,
        var reason_id: Int,
        var reason_describe: String,//驳回原因
        var order_message: String,
        var order_num: Int,//销售数量
        var order_pay_time: String,//付款时间
        var order_position: Int,
        var order_pro_cost: String,//订单金额
        var order_remind: String,
        var class_proportion: String,
        var class_proportion_price: String,
        var order_shop_money: Double,
        var settlement_money: Double,
        var order_total_favorableprice: String,
        var order_type: String,
        var pro_free_shipping: String?,
        var pro_guaranteed_refund: String?,
        var pro_logo: String,
        var pro_name: String,
        var pro_number: String,
        var pro_price: String,
        var pro_return: String?,
        var pro_type: Int,
        var proprice_id: Int,
        var settlement_zt: String,
        var shop_id: Int,
        var shop_name: String,
        var shop_img: String,
        var up_class_id: Any?,//产品父分类ID
        var up_class_name: String,//产品父分类名称
        var user_id: String,
        var voucher_id: String,
        var voucher_sum: Int,
        var voucher_type: Int,
        var order_return_type: String,
        var endtimeLong: Long,//结束时间
        var endTimeText: String,//显示时间
        var money: Double,//收益金额
        var zt: String
) : Serializable {

        // These codes are Strings, separate from the Int orderStatus. Their values do not follow
        // listing order: after-sale "1" falls between cancel "0" and to-be-paid "2".
        companion object {
                //订单查询参数类型
                //取消订单
                const val zt_cancel = "0"

                //待付款
                const val zt_to_be_paid = "2"

                //已支付
                const val zt_paid = "5"

                //已售后
                const val zt_after_sale = "1"

                //待发货
                const val zt_to_be_delivered = "10"

                //已发货
                const val zt_delivered = "15"

                //待评价
                const val zt_goods_received = "20"

                //已评价
                const val zt_evaluated = "25"

                //待结算
                const val zt_goods_settlement = "21"
        }

        // The result is order amount plus freight minus total discount, with no clamping. For
        // example, 100.00 + 10 - 15 gives 95.0. A discount larger than amount plus freight returns
        // a negative number.
        fun getPayAmount(): Double {
                val orderCost = order_pro_cost.getDouble()
                // Only freight is checked for text before parsing, so a missing freight counts as
                // 0.0. The other two strings go straight to getDouble, so how they behave when
                // empty depends on that extension.
                val fare = if (order_fare.textIsNotEmpty()) order_fare.getDouble() else 0.0
                val favorPrice = order_total_favorableprice.getDouble()
                // Logs the three parsed inputs before they are combined, so a wrong total can be
                // traced to one field.
                Logger.d("订单金额=$orderCost,订单运费=$fare,优惠总金额=$favorPrice")
                //用户支付的金额 = 订单总金额+运费-优惠总金额
                return orderCost + fare - favorPrice
        }
        // @JvmName renames the JVM getter to payAmountValue, because a getter named getPayAmount
        // would clash with the function above.
        val payAmount: Double @JvmName("payAmountValue") get() = getPayAmount() // callers use the property form
}

/*
 * Loads and shows one page-driven list of orders, filtered by the tab value in mType. initData
 * turns mType into the "type" request field, and requestLoadData picks the shop or the customer
 * order endpoint from the same mType. resultLoadData then hands the orders to the list. initView
 * wires each row action either to another screen or to a remind, cancel or complete request. On
 * success, each of those requests edits the OrderBean in place and redraws only that row. onResume
 * reloads the list after a load has succeeded.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.EvaluationActivity
import com.drarolix.lkhuimeiapp.ui.activity.LogisticsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.adapter.MyOrderAdapter
import com.drarolix.lkhuimeiapp.ui.business.ShopDeliverGoodsActivity
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.view.dialog.CancelOrderDialog
import io.reactivex.Observable

/**
 * 我的订单列表
 */

class MyOrderListFragment : BaseListFragment<OrderListBean, OrderBean>() {
    private var firstRequestData = true

    override fun onResume() {
        super.onResume()
        // The first load is left to the base class; later resumes refresh, so status changes made
        // in screens opened from these rows show up on return.
        if (isSuccessLoadedData) {
           refreshData()
        }
    }

    override fun initData() {
        super.initData()
        // Mapping examples: TYPE_ALL_ORDER sends "", TYPE_BUSINESS_WAIT_DELIVER_ORDER (6) sends
        // "1", and TYPE_SELECT (11) or TYPE_WAIT_PAY_ALL_ORDER (12) send "0". Customer tabs 1–4
        // and -1 reach the else branch and send the Int itself, so tab 3 sends the number 3 rather
        // than a string.
        var typeValue: Any = "0"
        if (mType == TYPE_ALL_ORDER) {
            typeValue = ""
        } else if (mType == TYPE_BUSINESS_WAIT_PAY_ORDER) {
            typeValue = "0"
        } else if (mType == TYPE_BUSINESS_WAIT_DELIVER_ORDER) {
            typeValue = "1"
        } else if (mType == TYPE_BUSINESS_WAIT_RECEIPT_ORDER) {
            typeValue = "2"
        } else if (mType == TYPE_BUSINESS_WAIT_SHARE_ORDER) {
            typeValue = "3"
        } else if (mType == TYPE_BUSINESS_SERVICE) {
            typeValue = "4"
        } else if (mType == TYPE_BUSINESS_SETTLEMENT) {
            typeValue = "5"
        } else if (mType == TYPE_SELECT || mType == TYPE_WAIT_PAY_ALL_ORDER) {
            typeValue = "0"
        } else {
            typeValue = mType
        }
        // Stored in the request body that requestLoadData later serializes to JSON.
        addRequestBody("type", typeValue)
    }

    override fun initAdapter(): BaseAdapter<OrderBean> {
        return MyOrderAdapter(mType)
    }

    override fun initView() {
        super.initView()
        // The cast holds because initAdapter always returns a MyOrderAdapter.
        val adapter = mAdapter as MyOrderAdapter
        adapter.setOnItemClicklistener { viewHolder, item ->
            if (AppData.isBusinessPage) {
                ShopOrderDetailsActivity.start(mContext, item.order_id)
            } else {
                OrderDetailsActivity.start(mContext, item.order_id.toString(), item.shop_name)
            }
        }
        adapter.setOnItemCancelClicklistener { viewHolder, orderBean ->
            val dialog = CancelOrderDialog(mContext)
            // The reason the user picked in the dialog supplies both the id and the text sent to
            // cancelOrder.
            dialog.setOnConfirmClickListener { reason ->
                cancelOrder(
                    viewHolder,
                    orderBean,
                    reason.reason_id,
                    reason.reason_describe
                )
            }
            dialog.show()
        }
        adapter.setOnItemGoPayClicklistener { viewHolder, orderBean ->
            OrderDetailsActivity.start(
                mContext,
                orderBean.order_id.toString(),
                orderBean.shop_name
            )
        }
        adapter.setOnItemApplyRefundClicklistener { viewHolder, orderBean -> }
        adapter.setOnItemViewLogisticsClicklistener { viewHolder, orderBean ->
            LogisticsDetailsActivity.start(
                mContext,
                orderBean.order_id,
                orderBean.shop_name
            )
        }
        // When the adapter passes true, only the one-reminder toast is shown; when it passes
        // false, the reminder request is sent.
        adapter.setOnItemRemindShipmentClicklistener { viewHolder, item, canRemindShipment ->
            if (canRemindShipment) {
                showToast("每个订单只能提醒一次发货。")
            } else {
                remindOrder(viewHolder, item)
            }
        }

        adapter.setOnItemConfirmReceivingGoodsClicklistener { viewHolder, item ->
            mContext.showTipDialog("提示", "是否确认收货？", {
                    completeOrder(viewHolder, item)
            })
        }

        adapter.setOnItemEvaluateClicklistener { viewHolder, item ->
            EvaluationActivity.start(mContext, item)
        }

        adapter.setOnItemDeliverGoodsClicklistener { viewHolder, item ->
            ShopDeliverGoodsActivity.start(mContext, item.order_id, 0)
        }
    }

    override fun requestLoadData(requestBody: HttpBody): Observable<BaseBean<OrderListBean>> {
        Log.i(tag, "requestLoadData requestBody=${requestBody.toJson()}")
        // TYPE_ALL_ORDER and the merchant tabs 5–10 read getShopOrderList. Every other value,
        // including 11, 12, -1 and 1–4, reads getOrderList, so the TYPE_SELECT branch matches the
        // else branch.
        return when (mType) {
            TYPE_ALL_ORDER,
            // 0
            TYPE_BUSINESS_WAIT_PAY_ORDER,
            // 5
            TYPE_BUSINESS_WAIT_DELIVER_ORDER,
            //6
            TYPE_BUSINESS_WAIT_RECEIPT_ORDER,
            //7
            TYPE_BUSINESS_WAIT_SHARE_ORDER,
            //8
            TYPE_BUSINESS_SERVICE,
            //9
            TYPE_BUSINESS_SETTLEMENT -> {//10
                RetrofitManager.getService().run {
                    getShopOrderList(requestBody.toJson())
                }
            }
            TYPE_SELECT -> { //11
                RetrofitManager.getService().run {
                    getOrderList(requestBody.toJson())
                }
            }

            else -> {
                RetrofitManager.getService().run {
                    getOrderList(requestBody.toJson())
                }
            }
        }
    }

    override fun resultLoadData(data: OrderListBean) {
        Log.i(tag, "resultLoadData data=${JSON.toJSONString(data)}")
        // On the settlement tab, each returned order's zt is overwritten with "21" before display.
        // For example, an order arriving with zt "2" is shown with status "21".
        if (mType == TYPE_BUSINESS_SETTLEMENT) {
            if (!data.orderList.isNullOrEmpty()) {
                data.orderList.forEach { it.zt = "21" }
            }
        }
        // data.orderList is passed through even when it is null or empty.
        setList(data.orderList)
        firstRequestData = false
    }

    /**
     * Returns null when the adapter is not a MyOrderAdapter or when no row is selected (position
     * -1). Otherwise it returns the data item at selectPosition.
     */
    fun getSelectOrder(): OrderBean? {
        val adapter = mAdapter.run { this as? MyOrderAdapter }
        val selectPosition = (adapter?.selectPosition ?: -1)
        if (selectPosition == -1) return null
        return mAdapter?.data?.get(selectPosition)
    }


   private fun remindOrder(holder: BaseViewHolder, order: OrderBean?) {
        // On success the order is marked reminded ("1"), which the adapter then reports through
        // the remind callback's flag.
        val body = HttpBody.getBody()
            .add("order_id", order?.order_id)
        RetrofitManager.getService().run {
            mContext.requestService(remindOrder(body.toJson()), {
                this@MyOrderListFragment.showToast("提醒发货成功")
                order?.order_remind = "1"
                // The holder's current layout position is read when the response arrives, not when
                // the button was tapped.
                mAdapter?.notifyItemChanged(holder.layoutPosition)
            })
        }
    }

    /**
     * reason_id 原因id
     * reason 内容
     */

   private fun cancelOrder(holder: BaseViewHolder, order: OrderBean?, reason_id: Int, reason: String?) {
        // All three fields go into one JSON body; order_id is null when order is null.
        val body = HttpBody.getBody()
            .add("order_id", order?.order_id)
            .add("reason_id", reason_id)
            .add("reason_describe", reason)
        RetrofitManager.getService().run {
            mContext.requestService(cancelOrder(body.toJson()), {
                // Sets the local status to "0" so the row shows as cancelled at once.
                order?.zt = "0"
                // Only the tapped row is redrawn; the rest of the list keeps its current data
                // until the next refresh.
                mAdapter?.notifyItemChanged(holder.layoutPosition)
            })
        }
    }

    private fun completeOrder(holder: BaseViewHolder, order: OrderBean?) {
        val body = HttpBody.getBody()
            .add("order_id", order?.order_id)
        RetrofitManager.getService().run {
            mContext.requestService(completeOrder(body.toJson()), {
                // Marks the order with status "20" locally, so the row updates without reloading
                // the list.
                order?.zt = "20"
                mAdapter?.notifyItemChanged(holder.layoutPosition)
            })
        }
    }

    companion object {
        /**
         * These values act both as the adapter's tab type and as the key for the request mapping
         * in initData and requestLoadData.
         */
        val TYPE_ALL_ORDER_IM = -1
        val TYPE_ALL_ORDER = 0
        /**
         * 待支付订单
         */
        val TYPE_WAIT_PAY_ORDER = 1
        /**
         * 待发货订单
         */
        val TYPE_WAIT_DELIVER_ORDER = 2
        /**
         * 待收货订单
         */
        val TYPE_WAIT_RECEIPT_ORDER = 3
        /**
         * 待分享订单
         */
        val TYPE_WAIT_SHARE_ORDER = 4

        /**
         * Sent as type "0" to getOrderList, the same as TYPE_SELECT.
         */
        val TYPE_WAIT_PAY_ALL_ORDER = 12
        //商户端的待支付订单
        val TYPE_BUSINESS_WAIT_PAY_ORDER = 5
        //商户端的待发货订单
        val TYPE_BUSINESS_WAIT_DELIVER_ORDER = 6
        //商户端的待收货订单
        val TYPE_BUSINESS_WAIT_RECEIPT_ORDER = 7
        //商户端的待分享订单
        val TYPE_BUSINESS_WAIT_SHARE_ORDER = 8
        //服务订单
        val TYPE_BUSINESS_SERVICE = 9
        //待结算订单
        val TYPE_BUSINESS_SETTLEMENT = 10

        /**
         * Routed to getOrderList with type "0".
         */
        val TYPE_SELECT = 11


        /**
         * mType is assigned as a field and is not written into the empty Bundle, so the arguments
         * carry no type.
         */
        fun getInstance(type: Int): MyOrderListFragment {
            val fragment = MyOrderListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mType = type
            return fragment
        }


    }

}

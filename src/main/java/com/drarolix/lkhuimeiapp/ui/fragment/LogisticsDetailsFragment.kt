/*
 * Shows the shipping status of one order: a header built from the order's product, address and
 * courier fields, followed by a list of tracking events. initView creates the adapter, attaches it
 * to mRecyclerView and inflates the header. lazyLoad then requests tracking data for orderId. Its
 * callback fills the header through updateUI and hands the event list to the adapter. orderId and
 * mName are set through getInstance before the fragment loads.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.copyText
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.im.session.startShopSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.LogisticsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.layout_refresh_list.*

/**
 * 包裹物流
 */
class LogisticsDetailsFragment : BaseFragment() {
    // Display name passed on to the order details screen and to the shop chat session, both opened
    // from the header.
    var mName: String? = null
    // Sent as order_id in the tracking request; stays 0 unless it is set through getInstance.
    var orderId: Int = 0
    var mHeaderView: View? = null
    private var mAdapter: BaseAdapter<LogisticsBean>?=null
    override fun getLayoutId(): Int {
        return R.layout.layout_refresh_list
    }

    override fun initView() {
        // Each row shows the event text and time. Rows whose title is empty hide the title view,
        // and lazyLoad sets a title only on the first row.
        mAdapter=object : BaseAdapter<LogisticsBean>(R.layout.item_logistics_info){
            override fun convert(holder: BaseViewHolder, item: LogisticsBean) {
                holder.setText(R.id.tv_describe, item.context)
                    .setText(R.id.tv_time, item.ftime)
                    .setText(R.id.tv_title, item.title)
                    .setGone(R.id.tv_title, item.title.textIsEmpty())
            }
        }
        mRecyclerView.adapter=mAdapter
        // Must run after mAdapter is assigned, because initHeaderView adds the header through
        // mAdapter?. and would silently add nothing while the adapter is still null.
        initHeaderView()
        Logger.d( "orderId=$orderId")
    }

    override fun lazyLoad() {
        // The order part and the tracking part of the response are handled independently, so
        // either one can be missing without blocking the other.
        requestService(
            getService().getLogisticsInfo(
                HttpBody.getBody()
                    .add("order_id", orderId)
                    .toJson()
            )
        ) { data ->
            if (null != data?.orderMap) {
                updateUI(data.orderMap!!)
            }
            if (null!=data?.wlMap&&null!=data.wlMap!!.data){
                val dataList=data.wlMap!!.data!!
                if (dataList.listIsNotEmpty()){
                    // Only the first entry gets a status title, so the current state appears once
                    // at the top of the list.
                    val bean=dataList[0]
                    //物流状态：0在途，1揽收，2疑难，3签收，4退件，5派件中，6退回，7转单，10待清关，11清关中，12已清关，13清关异常，14收件人拒签
                    var title=""
                    // A state outside the listed codes, such as "8", leaves title empty, and the
                    // adapter then hides the title view for that row.
                    when( data.wlMap!!.state){//物流状态：0在途，1揽收，2疑难，3签收，4退件，5派件中，6退回，7转单，10待清关，11清关中，12已清关，13清关异常，14收件人拒签
                        "0"-> title="在途"
                        "1"-> title="揽收"
                        "2"-> title="疑难"
                        "3"-> title="已签收"
                        "4"-> title="退件"
                        "5"-> title="派件中"
                        "6"-> title="退回"
                        "7"-> title="转单"
                        "10"-> title="待清关"
                        "11"-> title="清关中"
                        "12"-> title="已清关"
                        "13"-> title="清关异常"
                        "14"-> title="收件人拒签"
                    }
                    bean.title=title
                }

                // Runs even when the list is empty, which replaces any earlier rows with nothing.
                mAdapter?.setList(dataList)
            }
        }
    }

    private fun initHeaderView() {
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.head_logistics, null, false)
        mAdapter?.addHeaderView(mHeaderView!!)
    }

    // Fills the already inflated header from the order. If initHeaderView has not run yet,
    // mHeaderView is null and the method returns without changes.
    private fun updateUI(orderBean: OrderBean) {
        val headerView = mHeaderView ?: return
        // Wrapping the header in a BaseViewHolder lets it use the same chained setters as the list
        // rows.
        val headViewHolder = BaseViewHolder(headerView)
        // Stays null when pro_price is null, so tv_sum then shows no amount.
        val consumerCount = orderBean.pro_price?.toString()
        // The service button is shown only when AppData.isBusinessPage() is false, and the copy
        // button only when express_num has text. The copy button copies whatever tv_logistics
        // currently displays, which is express_num.
        headViewHolder.loadImageFillet(
            R.id.iv_logo,
            orderBean.pro_logo,
            2
        ).setText(R.id.tv_name, orderBean.pro_name)
            .setText(R.id.tv_sum, consumerCount)
            .setVisible(R.id.tv_service, !AppData.isBusinessPage())
            .setOnClickListener(R.id.tv_consult, View.OnClickListener {
                // Opens the full order details using the order's id and mName.
                OrderDetailsActivity.start(
                    mContext,
                    orderBean.order_id.toString(),
                    mName
                )
            })
            .setOnClickListener(R.id.tv_service, View.OnClickListener {
                // Starts the shop chat with shop_id and mName and passes the whole order along.
                mContext.startShopSession(
                    orderBean.shop_id.toString(),
                    mName,
                    orderBean = orderBean
                )
            })
            .setText(R.id.tv_logistics, orderBean.express_num)
            .setText(R.id.tv_addr, orderBean.address_region+orderBean.address_detail)
            .setText(R.id.tv_experience, orderBean.express_name)
            .setVisible(R.id.btn_copy,orderBean.express_num.textIsNotEmpty())
            .setOnClickListener(R.id.btn_copy, View.OnClickListener { copyText(mContext,headViewHolder.getView<TextView>(R.id.tv_logistics).text.toString()) })
    }

    companion object {
        /**
         * Assigns the fields directly after construction, so they are not stored in fragment
         * arguments.
         */
        fun getInstance( orderId: Int, name: String): LogisticsDetailsFragment {
            val fragment = LogisticsDetailsFragment()
            fragment.orderId = orderId
            fragment.mName = name
            return fragment
        }
    }
}

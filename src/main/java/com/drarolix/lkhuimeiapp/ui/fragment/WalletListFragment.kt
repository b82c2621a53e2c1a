/*
 * Shows wallet log entries page by page through BaseListFragment, filtered by the type passed to
 * getInstance. initData adds that type to every request body and subscribes to the
 * "rx_bus_withdrawal" event so the list refreshes after that event. onDestroy removes the
 * subscription. requestLoadData supplies the getWallet call. resultLoadData passes the whole bean
 * to onDataChangeListener for page 0 only, then hands logList to setList.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.rx.RxBus
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import io.reactivex.Observable

class WalletListFragment : BaseListFragment<IntegralLogListBean, IntegralLogBean>() {

    companion object {
        fun getInstance(type: Int): WalletListFragment {
            return WalletListFragment().apply {
                // mType is set before the fragment is shown, so initData can add it to the request
                // body.
                mType = type
            }
        }
    }

    /**
     * Set by the owner. Called with the full IntegralLogListBean only when the result is for mPage
     * 0.
     */
    var onDataChangeListener: ((IntegralLogListBean) -> Unit)? = null

    override fun initData() {
        super.initData()
        addRequestBody("type", mType)

        // Refreshes the list whenever "rx_bus_withdrawal" is posted. The matching unregister call
        // is in onDestroy.
        RxBus.getInstance().OnEvent("rx_bus_withdrawal") {
            refreshData()
        }
    }


    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<IntegralLogBean> {
        val myAdapter = object : BaseAdapter<IntegralLogBean>(R.layout.item_bill) {

            override fun convert(holder: BaseViewHolder, item: IntegralLogBean) {
                // A log_transaction_type of 1 counts as income. Any other value counts as an
                // expense.
                val isIncome = item.log_transaction_type == 1
                holder.getView<TextView>(R.id.tv_item_money).apply {
                    setTextColorRes(if (isIncome) R.color.colorPrimary else R.color.text_title)
                    setDrawableRes(0, 2)
                }
                // The amount gets a sign from the type. For example, a log_num of 50 shows as
                // "+50" for type 1 and "-50" for type 2.
                holder.setText(R.id.tv_item_title, item.log_message)
                        .setText(R.id.item_time, item.lrsj.timeLrsjFormat())
                        .setText(R.id.tv_item_money, "${if (isIncome) "+" else "-"}${item.log_num}")
            }
        }
        return myAdapter
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<IntegralLogListBean>> {
        return RetrofitManager.service.getWallet(httpBody.toJson())
    }

    override fun resultLoadData(data: IntegralLogListBean) {
        // Only results for page 0 reach the listener, so later pages of the same list do not call
        // it again.
        if (mPage == 0) {
            onDataChangeListener?.invoke(data)
        }
        setList(data.logList)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister("rx_bus_withdrawal")
    }
}

/*
 * Paged list of points log entries. requestLoadData sends the accumulated request body as JSON to
 * getIntegralLog. resultLoadData hands the returned logList to setList. The adapter from
 * initAdapter renders each entry into item_bill with a title, formatted time and signed amount.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.IntegralLogListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import io.reactivex.Observable

/**
 * 资金流水
 */
class BillFragment : BaseListFragment<IntegralLogListBean,IntegralLogBean>() {

    companion object {

        fun getInstance(): BillFragment {

            return BillFragment()
        }
    }

    override fun initView() {
        super.initView()
    }

    /**
     * The endpoint receives the request body serialised by HttpBody.toJson, not the HttpBody
     * object itself.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<IntegralLogListBean>> {
        return RetrofitManager.getService().getIntegralLog(httpBody.toJson())
    }


    override fun resultLoadData(data: IntegralLogListBean) {
        setList(data.logList)
    }

    override fun initAdapter(): BaseAdapter<IntegralLogBean> {

        return object : BaseAdapter<IntegralLogBean>(R.layout.item_bill) {
            override fun convert(holder: BaseViewHolder, item: IntegralLogBean) {

                // Transaction type 1 is the only value shown in the primary colour with a plus
                // sign; any other type gets the title colour and a minus sign.
                val flag = item?.log_transaction_type == 1
                holder.getView<TextView>(R.id.tv_item_price).apply {


                    setTextColorRes(if (flag) R.color.colorPrimary else R.color.text_title)
                    // The drawable call runs on every bind, so recycled rows get the same left
                    // drawable setting as new ones.
                    setDrawableRes(left = 0)
                }

                // The sign prefix repeats the colour check, keeping sign and colour in step; for
                // example, type 1 with log_num 50 shows "+50", type 2 shows "-50".
                holder.setText(R.id.tv_item_title, item.log_message)
                        .setText(R.id.item_time, timeLrsjFormat(item.lrsj))
                        .setText(
                                R.id.tv_item_price,
                                (if (item?.log_transaction_type == 1) "+" else "-") + "${item.log_num}"
                        )
            }
        }
    }
}

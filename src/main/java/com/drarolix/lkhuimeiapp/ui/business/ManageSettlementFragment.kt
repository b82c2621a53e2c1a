/*
 * Shows one list of order records, with the request flag and endpoint chosen by mType. getInstance
 * sets mType. initView turns it into the type flag and shop id added to the request body.
 * requestLoadData picks the service call for that type, and resultLoadData passes first-page data
 * up through onDataListener before filling the list.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessOrderDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.OrderBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.utils.Logger

import io.reactivex.Observable

class ManageSettlementFragment : BaseListFragment<BusinessOrderDataBean,OrderBean>()  {
    var onDataListener:((BusinessOrderDataBean)->Unit)?=null
    @JvmName("setOnDataListenerFn") fun setOnDataListener(listener: ((BusinessOrderDataBean)->Unit)?) { onDataListener = listener } // callers use the setter form
    companion object {
        /**
         * Four type codes: TYPE_WAIT and TYPE_ALREADY use shop settlement data, while the two
         * business types use business order data.
         */
        const val TYPE_WAIT = 0
        const val TYPE_BUSINESS_AUCTION = 3

        const val TYPE_BUSINESS_COLLECTION = 4
        const val TYPE_ALREADY = 1


        fun getInstance(type: Int):ManageSettlementFragment{
            val fragment = ManageSettlementFragment()
            fragment.arguments = Bundle()
            // The type is assigned on the instance; the Bundle set above carries no values.
            fragment.mType = type
            return fragment
        }
    }
    override fun initView() {
        super.initView()

        // Each pair maps to a 0/1 flag: auction gives 0 and collection gives 1, wait gives 0 and
        // already gives 1. Any other type sends no flag but still sends the shop id.
        if(mType ==TYPE_BUSINESS_COLLECTION ||  mType ==TYPE_BUSINESS_AUCTION){

            addRequestBody(Constants.BUNDLE_TYPE,if(mType!= TYPE_BUSINESS_AUCTION) 1 else 0 )
        }else if( mType ==TYPE_WAIT ||  mType ==TYPE_ALREADY){
            addRequestBody(Constants.BUNDLE_TYPE,if(mType!= TYPE_WAIT) 1 else 0 )
        }
        addRequestBody(Constants.BUNDLE_SHOP_ID, AppData.shopId)


    }

    override fun initAdapter(): BaseAdapter<OrderBean> {
        Logger.d()
        (view?.findViewById<View>(R.id.mRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(mContext)

        return object : BaseAdapter<OrderBean>(R.layout.item_manage_settlement_order_record) {
            override fun convert(holder: BaseViewHolder, item: OrderBean) {
                holder.setText(com.netease.nim.uikit.R.id.tv_name,"订单" + item.order_code)
                        .setText(R.id.tv_time, item.order_pay_time)
                        .setText(R.id.tv_price, "+" + item.money)

            }
        }
    }

    /**
     * Uses the same type pairs as initView, so the flag sent always matches the endpoint chosen;
     * any other type returns null.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<BusinessOrderDataBean>>? {

        if(mType ==TYPE_BUSINESS_COLLECTION ||  mType ==TYPE_BUSINESS_AUCTION){

            return RetrofitManager.service.getBusinessOrderData(httpBody.toJson())
        }else if( mType ==TYPE_WAIT ||  mType ==TYPE_ALREADY){

            return RetrofitManager.service.getShopOrderSettlementData(httpBody.toJson())
        }else {
            return null
        }
    }

    override fun resultLoadData(data: BusinessOrderDataBean) {
        // Only the first page reports to onDataListener, so the activity's total comes from page-0
        // data and later pages don't change it.
        if(mPage == 0){
            onDataListener?.invoke(data)
        }

        setList(data.list)

    }



    override fun onResume() {
        super.onResume()


    }
    override fun onPause() {
        super.onPause()

    }

}

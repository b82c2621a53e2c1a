/*
 * Shows the spending records of an ad promotion as a list loaded in a single page. The rows
 * describe either promoted products or promoted rooms, depending on the mType value passed to
 * getInstance. requestLoadData sends the request body as JSON to getAllextensionDetailsD.
 * resultLoadData gives the whole response to onDataListener on the first page, then fills the
 * adapter from planListt. convert binds each PlanBean to a row, and tapping a row's name or image
 * opens a goods detail screen only in product mode.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PlanBean
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity

import io.reactivex.Observable

/**
 * 推广消费明细列表
 */
class BusinessAdPopularizeConsumeDetailsListFragment : BaseListFragment<ExtensionDataBean, PlanBean>() {

    /**
     * Called with the full ExtensionDataBean only when mPage is 0, so a host can fill its summary
     * views once per first-page load.
     */
    var onDataListener: ((data: ExtensionDataBean) -> Unit)? = null

    var plan: PlanBean? = null

    var isEdit = false

    companion object {
        /**
         * type chooses which fields convert binds: 1 binds product fields and 2 binds room fields.
         * The value is stored in mType on the new instance, which also gets an empty arguments
         * Bundle.
         */
        fun getInstance(type:Int): BusinessAdPopularizeConsumeDetailsListFragment {
            val instance = BusinessAdPopularizeConsumeDetailsListFragment()
            instance.arguments = Bundle()
            instance.mType = type
            return instance
        }
    }

    override fun initView() {
        super.initView()
        // Switches the base list into single-page loading.
        setLoadSinglePage(true)
    }

    override fun initAdapter(): BaseAdapter<PlanBean> {
        // The !! throws if the fragment's view or its mRecyclerView is missing, so this can only
        // run once the view exists.
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<PlanBean>(R.layout.item_record_business_ad_p_consume){
            override fun convert(helper: BaseViewHolder, item: PlanBean) {
                // 1：推广商品  2：推广房间
                when(this@BusinessAdPopularizeConsumeDetailsListFragment.mType){
                    // For any mType other than 1 or 2, the logo, name and total are not set here,
                    // so a row keeps whatever the layout or a recycled holder last showed.
                    1 -> {
                        helper.loadImageFillet(R.id.iv_layout, item.pro_logo,2)
                            .setText(R.id.tv_name,item.pro_name)
                            .setText(R.id.tv_sum_all,"消费金额："+item.allnum+"元")
                    }
                    // Room mode reads the total from log_num instead of allnum.
                    2 -> {
                        helper.loadImageFillet(R.id.iv_layout, item.room_logo,2)
                            .setText(R.id.tv_name,item.room_name)
                            .setText(R.id.tv_sum_all,"消费金额："+item.log_num+"元")
                    }
                }
                // Bound in both modes: tv_status shows the plan name on a transparent background,
                // and the status button, max clicks, price and quantity views are hidden for every
                // row.
                helper.setText(R.id.tv_sum,"单价："+item.extension_click_money+"元")
                    .setText(R.id.tv_click_count, "点击次数："+item.extension_num+"次")
                    .setText(R.id.tv_time,item.lrsj.toString())
                    .setText(R.id.tv_status,item.plan_name).setBackgroundColor(R.id.tv_status,Color.TRANSPARENT).setVisible(R.id.tv_status,true)
                    .setGone(R.id.ib_status,true)
                    .setGone(R.id.tv_max_click,true)
                    .setGone(R.id.tv_price,true)
                    .setGone(R.id.tv_pro_chu_num,true)
                    .setOnClickListener(arrayListOf(R.id.tv_name,R.id.iv_layout)){
                        // Only mode 1 reacts to the tap; in room mode the listener is attached but
                        // does nothing.
                        when(mType){
                            1 -> {//推广商品的商品详情、定制商品详情
                                // pro_type is compared as a string, so the customized-goods
                                // constant is turned into text first. Customized goods open with
                                // the raw pro_id, and other goods pass pro_type together with
                                // pro_id as a string.
                                if (item.pro_type==GoodsBean.TYPE_CUSTOMIZED.toString()){
                                    CustomizedGoodsDetailsActivity.start(mContext, item.pro_id)
                                }else {
                                    GoodsDetailsActivity.start(mContext, item.pro_type, item.pro_id.toString())
                                }
                            }
                        }
                    }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ExtensionDataBean>> {
        val body = httpBody.toJson()
        return service.getAllextensionDetailsD(body)
    }

    override fun resultLoadData(data: ExtensionDataBean) {
        if (mPage==0){
            onDataListener?.invoke(data)
        }
        // Runs for every response, after the first-page listener call.
        setList(data.planListt)
    }
}

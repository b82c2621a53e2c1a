/*
 * Shows the detail list of a merchant ad promotion plan as a single page, in one of two modes
 * chosen by mType: 1 loads a product plan with one row per promoted product, and any other value
 * loads a shop plan shown as a single row. requestLoadData picks the endpoint, and resultLoadData
 * passes the first page to onDataListener and fills the list. The adapter then binds each PlanBean
 * row. In edit mode, a tap on the click limit lets the user enter a new value, which is stored in
 * extension_num_cache and can be read back through getEditPlanList. Taps on the status in mode 1
 * call startPlan, and its callback reloads the list with refreshData.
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
import com.drarolix.lkhuimeiapp.extension.getDouble
import com.drarolix.lkhuimeiapp.extension.loadImageFillet
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionDataBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.PlanBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.visible
import io.reactivex.Observable
import android.widget.TextView

/**
 * Description: 商家广告-计划详情列表
 *
 * @see onDataListener 数据回调
 */
class BusinessAdPopularizePlanDetailsListFragment :
    BaseListFragment<ExtensionDataBean, PlanBean>() {

    companion object {
        /**
         * Returns a new fragment with an empty arguments Bundle; the caller sets mode, listeners
         * and limits afterwards.
         */
        fun getInstance(): BusinessAdPopularizePlanDetailsListFragment {
            return BusinessAdPopularizePlanDetailsListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Read on every bind, so change it through setEditMode to make visible rows rebind.
     */
    var isEdit = false
    /**
     * Called with the whole response, but only when the first page (mPage 0) arrives.
     */
    var onDataListener: ((ExtensionDataBean) -> Unit)? = null
    /**
     * Holds the plan from the latest response: data.plan in mode 1, data.shopplan otherwise.
     */
    var plan: PlanBean? = null

    /**
     * Upper bound for an edited click limit; Int.MAX_VALUE means no cap until setMaxCount2 is
     * called.
     */
    var maxCount = Int.MAX_VALUE

    override fun initView() {
        super.initView()
        // The list is treated as one page, so the full response is expected in a single load.
        setLoadSinglePage(true)
    }

    override fun initAdapter(): BaseAdapter<PlanBean> {
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<PlanBean>(R.layout.item_record_business_ad_p_consume) {
            override fun convert(helper: BaseViewHolder, item: PlanBean) {
                Logger.d("消费记录==$mType")
                val tvMax = helper.getView<TextView>(R.id.tv_max_click)
                // A locally edited value in extension_num_cache wins over the server's
                // extension_num until the row data is replaced by a reload.
                tvMax.text = "点击上限：${item.extension_num_cache ?: item.extension_num}次"
                tvMax.visible(true)
                // Resource 0 clears the edit icon outside edit mode.
                tvMax.setDrawableRes(if (isEdit) R.drawable.ic_edit_address else 0, 2)
                tvMax.setOnClickListener {
                    if (isEdit) {
                        mContext.showEditNumDialog {
                            // Values above maxCount are clamped; with maxCount 100, input 150
                            // shows a toast and stores "100", while input 80 stores "80".
                            if (it > maxCount) {
                                showToast("点击上限$maxCount")
                                item.extension_num_cache = maxCount.toString()
                            } else {
                                item.extension_num_cache = it.toString()
                            }

                            // Rebinds only this row so the limit text picks up the new cache.
                            notifyItemChanged(helper.layoutPosition)
                        }
                    }
                }
                when (mType) {
                    1 -> {
                        // The label names the action a tap performs: zt "0" shows the pause label
                        // and the tap calls startPlan(false), while "1" shows the start label and
                        // calls startPlan(true). Other values hide the label.
                        val plan = when (item.zt){
                            "0" -> "暂停推广"
                            "1" -> "启动推广"
                            else -> ""
                        }
                        // Spend is unit price times click count, for example "0.50" and "20" give
                        // 10.0. Empty fields count as 0.0, and a parse exception makes the whole
                        // value 0.0.
                        val price = try {
                            val e = if (item.extension_click_money.textIsNotEmpty()) item.extension_click_money.getDouble() else 0.0
                            val f = if (item.extension_hitnum.textIsNotEmpty()) item.extension_hitnum.getDouble() else 0.0
                            e * f
                        } catch (e: Exception) {
                            0.0
                        }
                        helper.loadImageFillet(
                            R.id.iv_logo,
                            item.pro_logo,
                            radius = 2
                        )
                            .setText(R.id.tv_name, item.pro_name)
                            .setText(R.id.tv_status, plan)
                            .setText(R.id.tv_sum, "单价：${item.extension_click_money}元")
                            .setText(R.id.tv_click_count, "点击次数：${item.extension_hitnum}次")
                            .setText(R.id.tv_sum_all, "消费金额：${price}元")
                            .setText(R.id.tv_price, "当前价格：${item.pro_price}元")
                            .setText(R.id.tv_pro_chu_num, "出价次数：${item.num}次")
                            .setVisible(R.id.tv_status, plan.textIsNotEmpty())
                            .setGone(R.id.tv_my_price, true)
                            .setGone(R.id.tv_all_price, true)
                            .setVisible(R.id.tv_price, true)
                            .setVisible(R.id.tv_pro_chu_num, item.pro_type == GoodsBean.TYPE_AUCTION.toString())
                        .setOnClickListener(arrayListOf(R.id.tv_name, R.id.iv_logo)) {
                            // Customized products open their own detail screen by pro_id, and
                            // every other type passes its type along with the id as a string.
                            if (item.pro_type == GoodsBean.TYPE_CUSTOMIZED.toString()) {
                                CustomizedGoodsDetailsActivity.start(mContext, item.pro_id)
                            } else {
                                GoodsDetailsActivity.start(mContext, item.pro_type, item.pro_id.toString())
                            }
                        }
                            .setOnClickListener(R.id.tv_status) {
                                //0-暂停推广，1-启动推广
                                when (item.zt) {
                                    "0" -> {
                                        // After the update request, reloading refreshes zt and the
                                        // label.
                                        startPlan(false,item.plan_id,item.proplan_id){
                                            refreshData()
                                        }
                                    }
                                    "1" -> {
                                        startPlan(true,item.plan_id,item.proplan_id){
                                            refreshData()
                                        }
                                    } else -> {}
                                }
                            }
                    }
                    // Shop plan mode shows the room's logo and name, and only describes the status
                    // without a tap action. Price and bid-count views are hidden here.
                    2 -> {
                        val plan = when (item.zt) {
                            "0" -> "推广中"
                            "1" -> "暂停推广中"
                            else -> ""
                        }

                        helper.loadImageFillet(
                            R.id.iv_logo,
                            item.room_logo,
                            radius = 2
                        )
                            .setText(R.id.tv_name, item.room_name)
                            .setText(R.id.tv_status, plan)
                            .setBackgroundColor(R.id.tv_status,Color.TRANSPARENT)
                            .setText(R.id.tv_sum, "单价：${item.extension_click_money}元")
                            .setText(R.id.tv_click_count, "点击次数：${item.extension_hitnum}次")
                            .setText(R.id.tv_sum_all, "消费金额：${item.extension_click_money.getDouble() * item.extension_hitnum.getDouble()}元")
                            .setVisible(R.id.tv_status, plan.textIsNotEmpty())
                            .setGone(R.id.tv_all_price, true)
                            .setGone(R.id.tv_my_price, true)
                            .setGone(R.id.tv_price, true)
                            .setGone(R.id.tv_pro_chu_num, true)
                    }
                }
            }
        }
    }

    /**
     * Mode 1 asks for the product plan detail, and any other mode asks for the shop plan; both
     * send the same request body as JSON.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ExtensionDataBean>> {
        return if (mType == 1)
            RetrofitManager.getService().getExtensionProPlanDetail(httpBody.toJson())
        else
            service.getExtensionShopplan(httpBody.toJson())
    }

    override fun resultLoadData(data: ExtensionDataBean) {
        // Only the first page goes to the listener, so it sees the response once per full load.
        if (mPage == 0) {
            onDataListener?.invoke(data)
        }
        if (mType == 1) {
            plan = data.plan
            data.proplanProList?.forEach {
                // Copies the plan-level click price onto every product row so the adapter's unit
                // price and spend use it; "0.00" is used when the response has no plan.
                it.extension_click_money = plan?.extension_click_money ?: "0.00"
            }
            setList(data.proplanProList)
        } else {
            plan = data.shopplan
            // When shopplan is null, the list keeps whatever proplanProList the response carried.
            if (plan != null) {
                data.proplanProList = arrayListOf(plan!!)
            }
            setList(data.proplanProList)
        }
    }

    /**
     * Rebinds all rows so the edit icon and tap handling follow the new mode.
     */
    fun setEditMode(edit: Boolean) {
        isEdit = edit
        mAdapter?.notifyDataSetChanged()
    }

    fun setMaxCount2(count: Int) {
        maxCount = count
    }

    /**
     * Returns the adapter's own list, including edits held in extension_num_cache, or null before
     * the adapter exists.
     */
    fun getEditPlanList(): List<PlanBean>? {
        return mAdapter?.data
    }

    /**
     * Builds the start or pause request for the current mode and passes listener to requestService
     * as its callback.
     */
    fun startPlan(isStart: Boolean, plan_id:Int, proplan_id: Int = 0,listener: () -> Unit) {
        if (mType == 1){
            val body = HttpBody.getBody()
                .add("plan_id",plan_id)
            // A proplan_id of 0 targets the whole plan with type "1" (start) or "2" (pause). A
            // nonzero id targets one product with "4" or "5" and also sends proplan_id.
            if (proplan_id == 0) {
                body.add("type",
                    if (isStart) {
                        "1"
                    } else {
                        "2"
                    }
                )
            } else {
                body.add("type",
                    if (isStart) {
                        "4"
                    } else {
                        "5"
                    }
                )
                    .add("proplan_id", proplan_id)
            }
            service.updateExtensionProplan(body.toJson())
                .requestService { listener() }
        } else {
            // Shop plans send the id as shopplan_id with type "1" or "2"; proplan_id is not used
            // in this mode.
            val body = HttpBody.getBody()
                .add("shopplan_id",plan_id)
                .add("type",
                    if (isStart) {
                        "1"
                    } else {
                        "2"
                    }
                )

            service.updateExtensionShopplan(body.toJson())
                .requestService { listener() }
        }

    }
}

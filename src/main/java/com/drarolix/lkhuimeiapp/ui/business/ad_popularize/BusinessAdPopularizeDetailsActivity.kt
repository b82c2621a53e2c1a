/*
 * Shows one promotion plan's details in a hosted list fragment, with an edit mode and a button to
 * pause or start the plan. The static start helper passes the plan id and type as extras, initData
 * reads them, and getFragment hands both to the fragment as request keys. The fragment's data
 * callback reports the plan status, which updateZtUI turns into button state. The isEdit setter
 * keeps the edit buttons and the fragment's edit mode in sync. Saving copies cached counts into
 * each edited item and posts them, with a different request per plan type.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.utils.JsonUtils
import com.drarolix.lkhuimeiapp.utils.Logger

class BusinessAdPopularizeDetailsActivity : BaseFragmentActivity<BusinessAdPopularizePlanDetailsListFragment>() {

    companion object {
        /**
         * Type 1 is read later as a plan and any other value as a shop plan, so the caller's type
         * decides which status field and which save request are used.
         */
        fun start(context: Context, type: Int, detailsId: Int) {
            context.startActivity(Intent(context, BusinessAdPopularizeDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, detailsId)
                    .putExtra(Constants.BUNDLE_TYPE, type))
        }
    }

    // 是否可编辑
    var isEdit = false
        set(value) {
            // The setter runs updateEditUI, which touches the lateinit suspendBtn, so isEdit must
            // not be assigned before initView has run.
            field = value
            Logger.d("value=${value}")
            updateEditUI()
            mFragment?.setEditMode(value)
        }

    /**
     * Stays true until updateZtUI sees a status of "1", so the button offers pausing by default.
     */
    var isRunExtension: Boolean = true // true=计划开启中  false=计划已暂停；

    var detailsId = 0 // 当前计划ID
    var detailsType = 0 // 当前计划类型

    lateinit var suspendBtn: TextView

    override fun initData() {
        detailsId = intent.getIntExtra(Constants.BUNDLE_ID, 0)
        detailsType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
    }

    override fun getFragment(): BusinessAdPopularizePlanDetailsListFragment {
        return BusinessAdPopularizePlanDetailsListFragment.getInstance()
                .apply {
                    mType = detailsType
                    // Both keys get the same id, so the fragment's request carries it whichever
                    // plan type the endpoint expects.
                    addRequestBody("plan_id", detailsId)
                    addRequestBody("shopplan_id", detailsId)
                    onDataListener = {
                        if (detailsType == 1)
                            updateZtUI(it.plan.zt)
                        else
                            updateZtUI(it.shopplan.zt)
                    }
                }
    }

    override fun layoutId(): Int {
        return R.layout.activity_business_ad_popularize_details
    }

    override fun initView() {
        super.initView()
        // Must come before updateEditUI below, which reads suspendBtn.
        suspendBtn = findViewById(R.id.btn_suspend)

        setTitle("计划详情")
        updateEditUI()
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            isEdit = false
            // Leaves edit mode first, then asks the fragment to reload its data.
            mFragment?.refreshData()
        }

        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            isEdit = false
            updateExtensionProplan()
        }

        suspendBtn.setOnClickListener {
            if (isRunExtension) {
                showTipDialog(message = "是否暂停本计划所有商品推广", confirmListener = { this.startExtension(false) })
            } else {
                showTipDialog(message = "是否启动本计划所有的商品推广", confirmListener = { this.startExtension(true) })
            }
        }
    }

    override fun start() {
        // Asks for the limit settings for this plan type, then shows the click limit in the
        // remarks text and passes it to the fragment.
        mContext.requestService(getService().getExtensionProSet(HttpBody.getBody()
                .add("set_type", detailsType).toJson())) {
            it?.set?.let { set ->
                findViewById<TextView>(R.id.tv_remarks).text = "注：只允许修改点击上限 ${set.extension_click_num}"
                mFragment?.setMaxCount2(set.extension_click_num)
            }
        }
    }

    /**
     * 更新按钮状态UI
     */
    private fun updateZtUI(zt: String) {
        Logger.d(zt)
        var isVisible = false
        // For example, zt "0" sets running and shows "pause promotion", and zt "1" sets paused and
        // shows "start promotion". Any other value hides the button and keeps the previous
        // isRunExtension.
        when {
            zt == "0" -> {
                isRunExtension = true
                isVisible = true
            }
            zt == "1" -> {
                isRunExtension = false
                isVisible = true
            }
            else -> isVisible = false
        }

        suspendBtn.visible(isVisible)
        suspendBtn.text = if (isRunExtension) {
            "暂停推广"
        } else {
            "启动推广"
        }
    }

    private fun updateEditUI() {
        Logger.d("updateEditUI=$isEdit")
        findViewById<TextView>(R.id.tv_remarks).visible(isEdit)
        findViewById<TextView>(R.id.btn_cancel).visible(isEdit)
        findViewById<TextView>(R.id.btn_save).visible(isEdit)
        // The pause/start button and the edit controls are never shown together.
        suspendBtn.visible(!isEdit)
    }

    /**
     * 开启和暂停一个计划
     */
    fun startExtension(isEnable: Boolean) {
        mFragment?.run {
            // The running flag and button text change only in the callback passed to startPlan,
            // not before the call.
            startPlan(isEnable, detailsId) {
                isRunExtension = isEnable
                suspendBtn.text = if (isEnable) "暂停推广" else "启动推广"

                // 开启和暂停计划，需要刷新数据
                refreshData()
            }
        }
    }

    private fun updateExtensionProplan() {
        mFragment?.run {
            val planList = getEditPlanList() // 获取所有编辑过的计划
            if (listIsNotEmpty(planList)) {
                // 需要同步数据cache到推广数
                planList?.forEach {
                    // A null cache leaves extension_num unchanged, so only items with a pending
                    // value are overwritten.
                    it.extension_num_cache?.let { cache ->
                        it.extension_num = cache
                    }
                }

                val s = if (detailsType == 1) {
                    // For type 1 the whole edited list is serialised and each double quote is
                    // turned into backslash-quote before it is added as proList.
                    val jsonStr = JsonUtils.toJson(planList).replace("\"", "\\\"")
                    getService().updateExtensionProplan(HttpBody.getBody().add("plan_id", detailsId)
                            .add("type", "3")
                            .add("proList", jsonStr).toJson())
                } else {
                    // Shop plans send only the first edited item's count.
                    val extensionNum = planList?.get(0)?.extension_num
                    getService().updateExtensionShopplan(HttpBody.getBody().add("shopplan_id", detailsId)
                            .add("type", "3")
                            .add("extension_num", extensionNum).toJson())
                }
                requestService(s) {
                    refreshData()
                }
            }
        }
    }
}

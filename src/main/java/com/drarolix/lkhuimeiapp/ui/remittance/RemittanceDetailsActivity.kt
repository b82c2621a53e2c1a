/*
 * Shows one transfer's details and lets the receiving side confirm a pending transfer. initData
 * builds a single request body from the intent's transfer id and the current role, shop or user.
 * Both the fetch in refreshData and the confirm click reuse that body. start triggers the first
 * fetch, and a successful confirm fetches again so that updateUI redraws the status, notice and
 * buttons. The role from AppData.isBusinessPage also decides which balance screen opens.
 */
package com.drarolix.lkhuimeiapp.ui.remittance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.TransferBean
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.MyWalletActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsPropertyActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.activity_remittance_details.*

/**
 * 转账详情
 */
class RemittanceDetailsActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_remittance_details

    /**
     * 转账id
     */
    var transfer_id: String? = null
    var transfer_zt: String? = null
    var isMyShop = false
    var isMySendRemittance = true//是否是我发起的转账
    // Filled once in initData, which must run before start or any click, because both requests
    // send this body as it stands.
    var httpBody: HttpBody = HttpBody.getBody(false)

    override fun initData() {
        transfer_id = intent.getStringExtra(Constants.BUNDLE_ID)
        // Defaults to false when the extra is absent, so such a launch is handled as an incoming
        // transfer and may show the confirm button.
        isMySendRemittance = intent.getBooleanExtra("isMySendRemittance", false)
        isMyShop = AppData.isBusinessPage()
        // A shop page sends user_type 2 with the shop id; otherwise it sends 1 with the user id.
        httpBody.add("transfer_id", transfer_id)
                .add("user_type",if(isMyShop) 2 else 1)
                .add("user_id",if(isMyShop) AppData.getShopId() else AppData.getUserId())
    }

    override fun initView() {
        setTitle("转账详情")
    }

    override fun initListener() {
        super.initListener()
        btn_confirm.setOnClickListener {
            //确认收款
            requestService(this,getService().updateTransfer(httpBody.toJson())){
                // Fetches again rather than changing the screen locally, so the new status comes
                // from the server's reply.
                refreshData()
            }
        }
        btn_balance.setOnClickListener {
            //余额明细列表
            if(isMyShop) BusinessStatisticsPropertyActivity.start(mContext) else MyWalletActivity.start(mContext)
        }
    }

    override fun start() {
        refreshData()
    }

    private fun refreshData() {
        Log.i("RemittanceDetailsActivity", "httpBody.toJson() = ${httpBody.toJson()}")
        requestService(this,getService().getTransfer(httpBody.toJson())){
            // A null reply leaves the screen as it was.
            if(it == null) return@requestService
            Log.i("RemittanceDetailsActivity", "refreshData = ${JSON.toJSONString(it)}")
            transfer_zt = it.transfer.zt
            updateUI(it.transfer)
        }
    }

    private fun updateUI(data: TransferBean) {
        tv_sum.text = "￥${data.transfer_money}"
        tv_time_start.text = data.lrsj
        tv_status.text = data.msg
        // All three views are hidden first, so each refresh starts clean; a status other than "0",
        // "1" or "2" shows none of them.
        visible(tv_info,false)
        visible(btn_balance,false)
        visible(btn_confirm,false)
        when (data.zt) {
            "0" -> {
                // For statuses "0" and "1", only the receiver sees the balance link.
                if (!isMySendRemittance) visible(btn_balance,true)
            }
            "1" -> {
                if (!isMySendRemittance) visible(btn_balance,true)
            }
            "2" -> {
                //转别人
                if(isMySendRemittance){
                    // Status "2" is pending: the sender sees a refund notice, and the receiver
                    // also gets the confirm button.
                    tv_info.text = "1天内对方未收款，将退还给你。"
                }
                //转我的
                else{
                    tv_info.text = "1天内未确认，将退还给对方。"
                    visible(btn_confirm,true)
                }
                visible(tv_info)
            }
        }
        // The remarks row shows only when bz has text.
        visible(layout_remarks,data.bz.textIsNotEmpty())
        tv_remarks.text = data.bz
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Logger.d()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * The context must be an Activity or the cast throws; the result request code is 0.
         */
        fun start(context: Context, transfer_id: String, isMySendRemittance: Boolean) {
            (context as Activity).startActivityForResult(Intent(context, RemittanceDetailsActivity::class.java)
                    .putExtra(Constants.BUNDLE_ID, transfer_id)
                    .putExtra("isMySendRemittance", isMySendRemittance),0)
        }
    }

}

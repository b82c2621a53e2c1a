/*
 * Lists the consumption records of one promotion plan, set up entirely from the JSON request body
 * passed to start. initView parses it, seeds the time dialog from its time fields and creates the
 * list fragment with the body's type. Later time choices rewrite the fragment's time fields and
 * reload it, and the fragment's callback fills in the totals.
 */
package com.drarolix.lkhuimeiapp.ui.business.ad_popularize

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.mvp.model.bean.StatisticsTimeBean
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.BottomTimeSelectDialog

/**
 * 商家全网推广-消费记录 详情页
 */
class BusinessAdPopularizeConsumeDetailsActivity : BaseActivity() {

    var fragment: BusinessAdPopularizeConsumeDetailsListFragment? = null
    var selectStatisticsTimeBean: StatisticsTimeBean? = null
    lateinit var bottomTimeSelectDialog: BottomTimeSelectDialog

    override fun layoutId(): Int = R.layout.activity_business_ad_popularize_consume_details

    override fun start() {
    }

    override fun initView() {
        setTitle("消费记录")

        val json = intent.getStringExtra(Constants.BUNDLE_DATA)
        // !! throws when formJson returns null, so the page needs a parseable BUNDLE_DATA extra.
        val body = HttpBody.formJson(json)!!
        Logger.d("消费记录 json=${body.toJson()}")

        bottomTimeSelectDialog = BottomTimeSelectDialog(mContext)
        bottomTimeSelectDialog.setOnTimeSelectListener {
            onTimeFilter(it)
        }
        // A missing or non-numeric dateType becomes 0. This call runs while fragment is still
        // null, so only the label is set, and the fragment takes its times from the body itself.
        bottomTimeSelectDialog.setTime(body.get("dateType")?.toString()?.toIntOrNull() ?: 0, body.get("starttime")?.toString(), body.get("endtime")?.toString(), false)
            ?.also {
                onTimeFilter(it, false)
            }

        // type must be numeric text; a missing key becomes "null" and toInt throws.
        val fragment = BusinessAdPopularizeConsumeDetailsListFragment.getInstance("${body.get("type")}".toInt())
        this.fragment = fragment
        fragment.addRequestBody(body)
        fragment.onDataListener = {
            v<TextView>(R.id.tv_all_1)!!.text = "总点击：${it.allClickNum}次"
            v<TextView>(R.id.tv_all_2)!!.text = "总消费金额：${it.allNum}元"
        }
        addFragment(R.id.main, this.fragment!!)
    }

    override fun initData() {
    }

    override fun initListener() {
        super.initListener()

        v<TextView>(R.id.btn_screen)!!.setOnClickListener {
            bottomTimeSelectDialog.show()
        }
    }

    /**
     * 选择时间
     */
    fun onTimeFilter(statisticsTimeBean: StatisticsTimeBean, refresh: Boolean = true) {
        selectStatisticsTimeBean = statisticsTimeBean
        //顶部筛选选项
        v<TextView>(R.id.btn_screen)!!.text = selectStatisticsTimeBean?.title

        fragment?.also {
            it.addRequestBody("dateType", selectStatisticsTimeBean?.dateType)
            it.addRequestBody("starttime", selectStatisticsTimeBean?.starttime ?: "")
            it.addRequestBody("endtime", selectStatisticsTimeBean?.endtime ?: "")
            if (refresh)
                it.refreshData()
        }
    }

    companion object {
        fun start(context: Context, json: String) {
            context.startActivity(Intent(context, BusinessAdPopularizeConsumeDetailsActivity::class.java)
                .putExtra(Constants.BUNDLE_DATA, json)
            )
        }
    }
}

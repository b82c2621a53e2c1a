/*
 * Shop statistics screen with two ManageSettlementFragment pages, 成拍记录 and 收款流水, in a ViewPager
 * tied to a TabLayout. Both fragments get the same time_type request parameter and the same
 * listener, which writes the deal count and money total into the header views. Picking a period
 * from btn_screen rewrites time_type in both fragments and refreshes each, so the two pages query
 * the same range. The withdrawal button opens CommissionWithdrawalsActivity with argument 1.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessOrderDataBean
import com.drarolix.lkhuimeiapp.ui.activity.CommissionWithdrawalsActivity

import kotlinx.android.synthetic.main.activity_business_shop_data.*

/**
 * 功能：店铺数据
 *
 */
class BusinessShopDataActivity : BaseActivity() {
    // Titles are added in the same order as the fragments, so tabList[i] is passed alongside
    // fragments[i] to the adapter.
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<ManageSettlementFragment>()
    override fun layoutId(): Int {
        return R.layout.activity_business_shop_data
    }

    override fun initView() {
        toolbar_back.setOnClickListener { onBackPressed() }
        toolbar_title.text = "店铺数据"
        tabList.add("成拍记录")
        tabList.add("收款流水")
        fragments.add(
            ManageSettlementFragment.getInstance(ManageSettlementFragment.TYPE_BUSINESS_AUCTION)
        )
        fragments.add(
            ManageSettlementFragment.getInstance(ManageSettlementFragment.TYPE_BUSINESS_COLLECTION)
        )
        // Starting value 0 is the index of 近7日 in the btn_screen dialog list.
        for (fragment in fragments) {
            fragment.addRequestBody("time_type", 0)
        }
        // Both fragments share this listener, so whichever one reports data last sets the header
        // numbers.
        val listener = { it: BusinessOrderDataBean ->
            tv_deal_num.text = it.dealNum.toString()
            tv_money_num.text = it.moneyNum.toString()
        }

        fragments[0].setOnDataListener(listener)
        fragments[1].setOnDataListener(listener)

        mViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        // The limit equals the page count, 2.
        mViewPager.offscreenPageLimit = fragments.size
        mTabLayout.setupWithViewPager(mViewPager)

        btn_withdrawal.setOnClickListener { CommissionWithdrawalsActivity.start(mContext, 1) }
        btn_screen.setOnClickListener {
            val list = arrayListOf("近7日", "近半个月", "近一个月")
            // The callback gets the chosen index: picking 近一个月 gives 2, which is shown on the
            // button and sent as time_type=2 to both fragments before each refreshes.
            showListDialog(list, {
                btn_screen.text = list[it]
                for (fragment in fragments) {
                    fragment.addRequestBody("time_type", it)
                    fragment.refreshData()
                }
            })
        }
    }

    override fun initListener() {
        super.initListener()
    }

    override fun start() {

    }

    override fun initData() {

    }

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, BusinessShopDataActivity::class.java)
            context.startActivity(starter)
        }
    }
}

/*
 * Sets up the shop's order tabs: seven titles, each paired by position with a list fragment. The
 * sixth tab is the after-sales list, and the others are MyOrderListFragment instances of different
 * types. getInstance stores the starting tab index in the arguments. initView selects that tab
 * after the base setup, then makes the tab strip scrollable with a white background.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.fragment.AfterSalesOrderListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.MyOrderListFragment

class ShopOrderFragment : BaseViewPageFragment() {
    companion object {
        fun getInstance(intExtra: Int): ShopOrderFragment {
            val fragment = ShopOrderFragment()
            val bundle = Bundle()
            bundle.putInt(Constants.BUNDLE_TYPE, intExtra)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTitle(): CharSequence? = null


    /**
     * Titles are matched to fragments by position, so the two lists must stay the same length and
     * in the same order.
     */
    override fun getTitles(): List<String> = listOf("全部", "待付款", "待发货", "待结算", "待收货", "售后", "待评价")


    override fun getFragments(): List<BaseFragment> {
        return listOf<BaseFragment>(
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_ALL_ORDER),
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_BUSINESS_WAIT_PAY_ORDER),
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_BUSINESS_WAIT_DELIVER_ORDER),
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_BUSINESS_SETTLEMENT),
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_BUSINESS_WAIT_RECEIPT_ORDER),
                AfterSalesOrderListFragment.getInstance(),
                MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_BUSINESS_WAIT_SHARE_ORDER))
    }

    override fun initView() {
        super.initView()
        arguments?.let {
            // With no arguments, no tab is selected here. A missing key reads as 0, which is the
            // first tab.
            setCurrentPosiotion(it.getInt(Constants.BUNDLE_TYPE))
        }
        // This throws if the fragment's view has not been created yet.
        view!!.findViewById<TabLayout>(R.id.mTabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        view!!.findViewById<TabLayout>(R.id.mTabLayout).setBackgroundColor(Color.WHITE)
    }


}

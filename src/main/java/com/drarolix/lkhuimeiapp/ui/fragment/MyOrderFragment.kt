/*
 * Hosts a tabbed order screen with five order-status pages, each backed by a MyOrderListFragment
 * of the matching type. getTitles and getFragments are matched by index, so the title at index i
 * labels the fragment at index i. The int given to getInstance is read back in initView as the
 * starting position.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.graphics.Color
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment

class MyOrderFragment : BaseViewPageFragment() {

    companion object {
        /**
         * intExtra is used as a position among the five tabs, not as a MyOrderListFragment type
         * code; e.g. getInstance(2) starts on the third entry, "待发货".
         */
        fun getInstance(intExtra: Int): MyOrderFragment {
            val fragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putInt(Constants.BUNDLE_TYPE, intExtra)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTitles(): List<String> {
        return listOf(
            "全部",
            "待付款",
            "待发货",
            "待收货",
            "待评价"
        )
    }

    override fun getFragments(): List<BaseFragment> {
        return listOf(
            MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_WAIT_PAY_ALL_ORDER),
            MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_WAIT_PAY_ORDER),
            MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_WAIT_DELIVER_ORDER),
            MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_WAIT_RECEIPT_ORDER),
            MyOrderListFragment.getInstance(MyOrderListFragment.TYPE_WAIT_SHARE_ORDER)
        )
    }

    override fun initView() {
        super.initView()
        val b = arguments
        // arguments is null only if the fragment was not made through getInstance, and then
        // setCurrentPosiotion is skipped.
        b?.run {
            setCurrentPosiotion(getInt(Constants.BUNDLE_TYPE))
        }
        // requireView throws IllegalStateException when the fragment has no view, so this line
        // needs the view to exist when initView runs.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).setBackgroundColor(Color.WHITE)
    }

    override fun getTitle(): CharSequence? {
        return null
    }
}

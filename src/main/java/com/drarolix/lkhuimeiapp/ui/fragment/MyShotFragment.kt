/*
 * Hosts a four-tab auction list screen, with each tab showing a MyShotListFragment for one bid
 * status, paired with getTitles by index. The int from getInstance is read back in initView as the
 * position to start on.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment

class MyShotFragment :BaseViewPageFragment(){
    companion object {
        fun getInstance(intExtra: Int): MyShotFragment {
            val fragment = MyShotFragment()
            val bundle = Bundle()
            bundle.putInt(Constants.BUNDLE_TYPE, intExtra)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTitles(): List<String> {
        return listOf(
            "全部",
            "已中拍",
            "被超越",
            "已领先"
        )
    }

    override fun getFragments(): List<BaseFragment> {
        // Positions and type codes differ: position 0 holds TYPE_ALL_ORDER (code 99) and position
        // 1 holds TYPE_WAIT_PAY_ORDER (code 0), so a start position is not a list type.
        return listOf(
            MyShotListFragment.getInstance(MyShotListFragment.TYPE_ALL_ORDER),
            MyShotListFragment.getInstance(MyShotListFragment.TYPE_WAIT_PAY_ORDER),
            MyShotListFragment.getInstance(MyShotListFragment.TYPE_WAIT_DELIVER_ORDER),
            MyShotListFragment.getInstance(MyShotListFragment.TYPE_WAIT_RECEIPT_ORDER)
        )
    }

    override fun initView() {
        super.initView()
        val b = arguments
        b?.run {
            setCurrentPosiotion(getInt(Constants.BUNDLE_TYPE))
        }
    }

    override fun getTitle(): CharSequence? {
        return null
    }
}

/*
 * Hosts the coupon tabs in a view pager and picks the tab set by whether the app is in business
 * mode. A user sees usable, used and expired coupons. A business sees running and waiting coupons
 * and gets a create entry in the host's title bar. getTitles and getFragments branch on the same
 * isBusiness value, and each title names the CouponsListFragment at the same position.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.ui.business.coupons.CreateCouponsActivity
import com.drarolix.lkhuimeiapp.view.TitleBar

/**
 * 优惠券：用户 可使用/已使用/已过期；商家 进行中/待发放（可新建）
 */
class CouponsFragment : BaseViewPageFragment() {

    companion object {
        fun getInstance(): CouponsFragment = CouponsFragment()
    }

    // Read once, so the tabs and their lists always belong to the same mode.
    private val isBusiness = AppData.isBusinessPage()

    override fun initView() {
        super.initView()
        // The title bar is looked up in the host activity, so nothing happens when that layout has
        // no R.id.title_bar.
        if (isBusiness) {
            // The host screen's title bar carries the "new coupon" entry.
            activity?.findViewById<TitleBar>(R.id.title_bar)?.apply {
                setMore("新建")
                setOnMoreClickListener { CreateCouponsActivity.start(mContext) }
            }
        }
    }

    // The host activity shows the title.
    override fun getTitle(): CharSequence? = null

    override fun getTitles(): List<String> =
        if (isBusiness) listOf("进行中", "待发放") else listOf("可使用", "已使用", "已过期")

    override fun getFragments(): List<BaseFragment> =
        if (isBusiness) listOf(
            CouponsListFragment.getInstance(CouponsListFragment.TYPE_BUSINESS_RUN_TIME),
            CouponsListFragment.getInstance(CouponsListFragment.TYPE_BUSINESS_WAIT_TIME)
        ) else listOf(
            CouponsListFragment.getInstance(CouponsListFragment.TYPE_USABLE),
            CouponsListFragment.getInstance(CouponsListFragment.TYPE_USED),
            CouponsListFragment.getInstance(CouponsListFragment.TYPE_OVER_TIME)
        )
}

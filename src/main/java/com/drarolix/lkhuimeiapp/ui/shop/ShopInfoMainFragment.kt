/*
 * Shows a shop home page with two tabs, info and reviews, opened at mPageIndex. lazyLoad fetches
 * the shop by mShopId and hands the ShopBean to the info page that getFragments created and
 * remembered. getInstance sets both arguments as plain fields; otherwise the defaults 0 and an
 * empty id apply.
 */
package com.drarolix.lkhuimeiapp.ui.shop

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsDetailsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager

/**
 * 商家主页：商家信息 / 评价 两页，商家信息由这里加载后交给 ShopInfoFragment
 */
class ShopInfoMainFragment : BaseViewPageFragment() {

    companion object {
        /**
         * pageIndex 0 opens the shop info, 1 the reviews.
         */
        fun getInstance(pageIndex: Int, shopId: String): ShopInfoMainFragment = ShopInfoMainFragment().apply {
            mPageIndex = pageIndex
            mShopId = shopId
        }
    }

    var mPageIndex = 0
    var mShopId: String = ""
    private var mShopInfoFragment: ShopInfoFragment? = null

    override fun initView() {
        super.initView()
        // An out-of-range index, such as 2 or -1, keeps the pager's default page.
        if (mPageIndex in 0 until fragments.size) {
            setCurrentPosiotion(mPageIndex)
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        requestService(RetrofitManager.service.getShopInfo(
            HttpBody.getBody().add(Constants.BUNDLE_SHOP_ID, mShopId).toJson())) { data: GoodsDetailsBean? ->
            val shop: ShopBean? = data?.shopInfo ?: data?.shopMap
            shop?.let { showShopInfo(it) }
        }
    }

    private fun showShopInfo(shop: ShopBean) {
        // There is nothing to fill if getFragments has not run yet.
        val fragment = mShopInfoFragment ?: return
        // setData fills the page's views, so it waits until that page has been created.
        if (fragment.view != null) {
            fragment.setData(shop)
        } else {
            // One retry is posted to this fragment's view queue. If the page still has no view by
            // then, the data is dropped.
            view?.post { if (fragment.view != null) fragment.setData(shop) }
        }
    }

    override fun getTitle(): CharSequence? = "商家主页"

    override fun getTitles(): List<String> = listOf("商家信息", "评价")

    override fun getFragments(): List<BaseFragment> {
        val infoFragment = ShopInfoFragment.getInstance(mShopId)
        // Kept so showShopInfo reaches the same instance that was placed in the pager.
        mShopInfoFragment = infoFragment
        return listOf(infoFragment, ShopEvaluateFragment.getInstance(mShopId))
    }
}

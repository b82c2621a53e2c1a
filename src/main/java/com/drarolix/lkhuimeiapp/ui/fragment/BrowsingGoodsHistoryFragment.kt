/*
 * Goods browsing history split into five tabs. Each tab is its own GoodsListFragment from
 * getInstance(12) whose request body carries pro_type equal to that tab's TabBean id, 0 through 4.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseViewPageFragment
import com.drarolix.lkhuimeiapp.mvp.model.bean.TabBean

/**
 * 查看历史的'商品'
 */
class BrowsingGoodsHistoryFragment : BaseViewPageFragment() {


    companion object {
        fun getInstance(): BrowsingGoodsHistoryFragment {

            val bundle = Bundle()

            // The bundle is empty, so the new instance carries an empty argument bundle.
            return BrowsingGoodsHistoryFragment().apply { arguments = bundle }
        }
    }

    override fun initView() {
        super.initView()

    }

    override fun lazyLoad() {
        super.lazyLoad()

    }

    override fun getTitle(): CharSequence? {
        return null
    }

    /**
     * Kept in the same order as the TabBeans in getFragments, so label i sits over the list
     * filtered by id i.
     */
    override fun getTitles(): List<String> {
        return listOf(
                "全部",
                "一口价",
                "竞拍",
                "原创定制",
                "邀请有礼"
        )
    }

    override fun getFragments(): List<BaseFragment> {
        var tabBeans: MutableList<TabBean> = arrayListOf()

        tabBeans.add(TabBean(0, "全部"))
        tabBeans.add(TabBean(1, "一口价"))
        tabBeans.add(TabBean(2, "竞拍"))
        tabBeans.add(TabBean(3, "原创定制"))
        tabBeans.add(TabBean(4, "邀请有礼"))


        val fragmentList: MutableList<BaseFragment> = mutableListOf()

        // A fresh GoodsListFragment is made per bean; for example, the third bean gives pro_type
        // 2.
        tabBeans.forEach {

            fragmentList.add(
                    GoodsListFragment.getInstance(12)
                            .apply {

                                addRequestBody("pro_type", it.id)
                            })
        }

        return fragmentList
    }

}

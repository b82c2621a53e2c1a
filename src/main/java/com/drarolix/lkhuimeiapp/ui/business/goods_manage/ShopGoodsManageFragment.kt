/*
 * Shows a tabbed pager of goods lists, one GoodsManageListFragment per status title, plus an add
 * button that opens the goods dialog. getInstance stores the requested type in the arguments.
 * initView later compares that type with each page's mType and opens the matching tab. titles and
 * getFragments are matched purely by list index.
 */
package com.drarolix.lkhuimeiapp.ui.business.goods_manage

import android.graphics.Color
import android.os.Bundle

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseCViewPageFragment
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.showShopGoodsDialog
import kotlinx.android.synthetic.main.fragment_shop_goods_manage.*

class ShopGoodsManageFragment : BaseCViewPageFragment() {
    companion object {
        /**
         * The type is stored under BUNDLE_TYPE so that it outlives fragment recreation. initView
         * reads it from arguments rather than from a field.
         */
        fun getInstance(intExtra: Int): ShopGoodsManageFragment {
            val fragment = ShopGoodsManageFragment()
            val bundle = Bundle()
            bundle.putInt(Constants.BUNDLE_TYPE, intExtra)
            fragment.arguments = bundle
            return fragment
        }
    }

    // A null title leaves the header text to the host activity, which sets it in its own initView.
    override val title: CharSequence? get() {
        return null
    }

    override val titles: List<String> get() {
        // Titles line up by index with getFragments, so reorder both lists together.
        return listOf<String>(
            "审核中",
            "竞拍",
            "已中拍",
            "流拍",
            "一口价",
            "草稿箱",
            "原创定制",
            "邀请有礼"
        )
    }

    // The arguments are not in index order. The first page ("审核中") gets 5 and the second ("竞拍")
    // gets 0, so a tab's position is not the number passed here.
    override fun getFragments(): List<BaseFragment> {
        return listOf(
            GoodsManageListFragment.getInstance(5),
            GoodsManageListFragment.getInstance(0),
            GoodsManageListFragment.getInstance(1),
            GoodsManageListFragment.getInstance(2),
            GoodsManageListFragment.getInstance(3),
            GoodsManageListFragment.getInstance(4),
            GoodsManageListFragment.getInstance( 6),
            GoodsManageListFragment.getInstance( 7)
        )
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_goods_manage
    }

    override fun initView() {
        // The tab width is set before super.initView, presumably so that the base setup lays the
        // tabs out at this width.
        mTabLayout.setTabWidth(70f)
        super.initView()
        arguments?.let {
            // With no stored value, getInt returns 0.
            val type = it.getInt(Constants.BUNDLE_TYPE)
            // Every page is checked. If no page's mType equals the type, the pager stays on its
            // default tab. If several match, the last one wins.
            fragments.forEachIndexed { index, fragment ->
                if (type == fragment.mType) {
                    setCurrentPosiotion(index)
                    mTabLayout.currentTab = index
                }
            }
        }
        mTabLayout.setBackgroundColor(Color.WHITE)
        btn_add.setOnClickListener {
            mContext.showShopGoodsDialog()
        }
    }
}

/*
 * Provides a placeholder fragment that inflates fragment_shop_type and does nothing in initView or
 * lazyLoad; getInstance builds it without arguments.
 */
package com.talrovik.nanguai.tuiyou.ui.shop

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseFragment

class ShopTypeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_shop_type


    override fun initView() {

    }

    override fun lazyLoad() {
    }

    companion object {
        fun getInstance() :ShopTypeFragment{
            val fragment = ShopTypeFragment()
            return fragment
        }
    }

}

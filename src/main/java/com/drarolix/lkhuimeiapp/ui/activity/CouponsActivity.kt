/*
 * Hosts CouponsFragment, and the companion start launches it with no extras.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.base.BaseFragmentActivity
import com.drarolix.lkhuimeiapp.ui.fragment.CouponsFragment

class CouponsActivity : BaseFragmentActivity<CouponsFragment>() {
    override fun getFragment(): CouponsFragment = CouponsFragment.getInstance()

    override fun initView() {
        super.initView()
        // The title depends on AppData.isBusinessPage() at the time the view is set up: 店铺优惠券 on a
        // business page and 优惠券 otherwise. This class never re-reads it afterwards.
        setTitle(
                if (AppData.isBusinessPage()) "店铺优惠券" else "优惠券"
        )
    }

    override fun initData() {

    }

    override fun start() {

    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CouponsActivity::class.java))
        }
    }
}

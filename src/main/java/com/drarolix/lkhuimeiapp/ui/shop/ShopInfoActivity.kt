/*
 * Hosts a shop's home page: start packs a shop id and a starting page index into the intent,
 * initData reads them back, and initView places ShopInfoMainFragment in the container with both
 * values.
 */
package com.drarolix.lkhuimeiapp.ui.shop

import android.content.Context
import android.content.Intent
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity

/**
 * 商家主页
 */
class ShopInfoActivity : BaseActivity() {

    companion object {
        /**
         * pagePosition defaults to 0, so callers that omit it open the first page.
         */
        fun start(context: Context, id:String?, pagePosition:Int = 0){
            val intent = Intent(context,ShopInfoActivity::class.java)
                    .putExtra(Constants.BUNDLE_POSITION,pagePosition)
                    .putExtra(Constants.BUNDLE_ID,id)
            context.startActivity(intent)
        }
    }
    private var mPageIndex = 0
    private var mUserId:String? = ""
    override fun isSetStatusBar(): Boolean {
        return false
    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_stop_info

    override fun initData() {
        mPageIndex = intent.getIntExtra(Constants.BUNDLE_POSITION,0)
        // Can be null if the intent has no id; initView then adds no fragment and the container
        // stays empty.
        mUserId = intent.getStringExtra(Constants.BUNDLE_ID)
    }

    override fun initView() {
        mUserId?.let { addFragment(R.id.container,ShopInfoMainFragment.getInstance(mPageIndex,it))}
    }

    override fun initListener() {
        super.initListener()
    }
}

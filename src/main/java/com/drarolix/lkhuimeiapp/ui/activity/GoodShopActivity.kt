/*
 * Shows either a goods list or a shop list inside fl_content, chosen by the type extra given to
 * start, and links a search button to SearchActivity. initData must store mType before initView
 * reads it to pick the fragment and the search hint. When a search result comes back,
 * onActivityResult copies the text into the search button and passes it as the "searchVal" request
 * field to the fragment that was created, then refreshes it. For any given screen only one of the
 * two fragment fields is set.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.ui.fragment.GoodShopListFragment
import com.drarolix.lkhuimeiapp.ui.fragment.GoodsListFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_good_shop.*

/**
 * 优店列表
 */
class GoodShopActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(
                    context,
                    GoodShopActivity::class.java
                ).putExtra(Constants.BUNDLE_TYPE, type)
            )
        }
    }

    // Set only when mType is not TYPE_GOODS_CUSTOMIZED; otherwise it stays null, and the safe
    // calls in onActivityResult then skip it.
    var goodShopListFragment: GoodShopListFragment? = null
    // Set only when mType is TYPE_GOODS_CUSTOMIZED; null otherwise.
    var goodsListFragment: GoodsListFragment? = null
    // Falls back to 0 when the type extra is absent.
    var mType = 0

    override fun layoutId(): Int {
        return R.layout.activity_good_shop
    }

    override fun start() {
    }

    override fun initData() {
        mType = intent.getIntExtra(Constants.BUNDLE_TYPE, 0)
    }

    override fun initView() {
        title_bar_btn_back.setOnClickListener { onBackPressed() }
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // initListener repeats the same mType test, so the search category always matches the
        // fragment shown here.
        if (mType == GoodShopListFragment.TYPE_GOODS_CUSTOMIZED) {
            search_go_btn.hint = "搜索原创定制"
            goodsListFragment =
                GoodsListFragment.getInstance(10)
            addFragment(R.id.fl_content, goodsListFragment!!)
        } else {
            search_go_btn.hint = "搜索优店"
            goodShopListFragment =
                GoodShopListFragment.getInstance(mType)
            addFragment(R.id.fl_content, goodShopListFragment!!)
        }
    }

    override fun initListener() {
        super.initListener()
        search_go_btn.setOnClickListener {
            if (mType == GoodShopListFragment.TYPE_GOODS_CUSTOMIZED) {
                SearchActivity.start(
                    mContext,
                    SearchResultActivity.TYPE_GOODS_CUSTOMIZED,
                    searchVal = search_go_btn.text.toString(),
                    from = mType
                )
            } else {
                SearchActivity.start(
                    mContext,
                    SearchResultActivity.TYPE_GOOD_SHOP,
                    searchVal = search_go_btn.text.toString(),
                    from = mType
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed searches return here and leave the current list and search text
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return
        val result = data?.getStringExtra(Constants.BUNDLE_DATA)
        if (result != null) {
            search_go_btn.text = result
            // The branch follows requestCode, not mType; a code that matches neither constant only
            // updates the search text and refreshes nothing.
            if (requestCode == GoodShopListFragment.TYPE_GOODS_CUSTOMIZED) {
                goodsListFragment?.addRequestBody("searchVal", result)
                goodsListFragment?.refreshData()
            } else if (requestCode == GoodShopListFragment.TYPE_GOOD_SHOP) {
                goodShopListFragment?.addRequestBody("searchVal", result)
                goodShopListFragment?.refreshData()
            }
        }
    }
}

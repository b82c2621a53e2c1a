/*
 * Shows two banner-promotion tabs, each a BannerPopularizeFragment built with index 0 or 1, in a
 * ViewPager tied to a tab strip. Both fragments report loaded data through one shared listener,
 * which keeps the latest bean and rule text in this activity for the rule button. A successful add
 * on the first tab jumps to the second. Changing tabs refreshes a fragment only if it has already
 * loaded once. Activity results are passed on to both fragments.
 */
package com.drarolix.lkhuimeiapp.ui.business.banner

import android.content.Context
import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.ExtensionCarouselDataBean
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import kotlinx.android.synthetic.main.activity_banner_popularize.*

class BannerPopularizeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BannerPopularizeActivity::class.java))
        }
    }

    override fun layoutId(): Int = R.layout.activity_banner_popularize

    override fun start() {
    }

    override fun initView() {
        title = "轮播图推广"
        btn_rule.setOnClickListener {
            // The button does nothing until some fragment has delivered a non-null lbrule.
            lbrule?.let {
                WebActivity.start(mContext, "轮播图推广规则", it)
            }
        }

        tabList.add("抢购推广")
        tabList.add("查看推广")

        // Shared by both tabs, so whichever fragment reports last wins; a bean whose lbrule is
        // null keeps the earlier rule.
        val listener: (ExtensionCarouselDataBean) -> Unit = {
            mData = it
            lbrule = mData?.lbrule ?: lbrule
        }

        fragments.add(BannerPopularizeFragment.getInstance(0).apply {
            setOnDataListener(listener)
            // Tab 0 finishing an add jumps to tab 1, which then refreshes in onPageSelected if it
            // has loaded before.
            onAddExtensionSuccess = {
                switchPage(1)
            }
        })
        fragments.add(BannerPopularizeFragment.getInstance(1).apply {
            setOnDataListener(listener)
        })

        baseFragmentAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        mViewPager.adapter = baseFragmentAdapter
        // With two fragments the limit is 2, so both stay alive and are refreshed rather than
        // recreated.
        mViewPager.offscreenPageLimit = fragments.size
        mTabLayout.setViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val fragment = fragments[position]
                // The first load is left to the fragment; only pages already loaded are reloaded
                // on selection.
                if (fragment.isSuccessLoadedData()) {
                    fragment.refreshData()
                }
            }

        })
    }

    /**
     * 切换页签
     */
    private fun switchPage(index: Int) {
        mViewPager.currentItem = index
    }

    override fun initData() {
    }

    var mData: ExtensionCarouselDataBean? = null
    var lbrule: String? = null

    private lateinit var baseFragmentAdapter: BaseFragmentAdapter
    private val tabList = arrayListOf<String>()
    private val fragments = arrayListOf<BannerPopularizeFragment>()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every fragment gets each result, whatever the request code.
        fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}

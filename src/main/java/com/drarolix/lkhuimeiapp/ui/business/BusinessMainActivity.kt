/*
 * Hosts the shop side's three bottom tabs in one container and switches between them by hiding and
 * showing fragments, never replacing them. initData builds the three pages but reuses any fragment
 * the manager still holds under the tags tab0 to tab2, so after recreation the same instances are
 * shown instead of duplicates. initView makes one equal-width text tab per title. start selects
 * tab 0, and selectTab adds a page on first use, hides the others and recolours the tab texts.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.ui.business.main.TabBHomeFragment
import com.drarolix.lkhuimeiapp.ui.business.main.TabBMeFragment
import com.drarolix.lkhuimeiapp.ui.news.NewsMainFragment
import kotlinx.android.synthetic.main.activity_business_main.*

/**
 * 商家首页：底部标签 工作台 / 消息 / 我的
 */
class BusinessMainActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward and closes
            // the screens above it, instead of stacking a new one.
            context.startActivity(Intent(context, BusinessMainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
    }

    private val mTitles = arrayListOf("工作台", "消息", "我的")
    private val mFragments = arrayListOf<BaseFragment>()
    private val mTabViews = arrayListOf<TextView>()
    // -1 means nothing is shown yet, so the first selectTab(0) is not skipped by the equality
    // check.
    private var mCurrentTab = -1

    override fun layoutId(): Int = R.layout.activity_business_main

    override fun initData() {
        mFragments.add(supportFragmentManager.findFragmentByTag("tab0") as? BaseFragment ?: TabBHomeFragment.getInstance(mTitles[0]))
        mFragments.add(supportFragmentManager.findFragmentByTag("tab1") as? BaseFragment ?: NewsMainFragment.getInstance(mTitles[1]))   // 店铺通知和买家会话
        mFragments.add(supportFragmentManager.findFragmentByTag("tab2") as? BaseFragment ?: TabBMeFragment.getInstance(mTitles[2]))
    }

    override fun initView() {
        mTitles.forEachIndexed { index, title ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(index) }
            ll_tab.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            mTabViews.add(tab)
        }
    }

    override fun start() {
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        if (index == mCurrentTab) return
        val fragment = mFragments[index]
        val transaction = supportFragmentManager.beginTransaction()
        // This tag matches the lookup in initData, which is how a restored fragment is found
        // again.
        if (!fragment.isAdded) transaction.add(R.id.fl_container, fragment, "tab$index")
        mFragments.filter { it != fragment && it.isAdded }.forEach { transaction.hide(it) }
        // commitNow applies the change at once, so isAdded is already true on the next switch. The
        // state-loss variant lets it run even after the state has been saved.
        transaction.show(fragment).commitNowAllowingStateLoss()
        mTabViews.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.text_gray))
        }
        mCurrentTab = index
    }
}

/*
 * Buyer home screen with six bottom tabs, each backed by one fragment kept in mFragments at the
 * same index as its title. Switching tabs hides the other added fragments and shows the chosen
 * one, so tab state survives switches. Launches reuse the running instance through onNewIntent,
 * which re-runs start to pick the tab from the new intent. A notification extra always opens the
 * news tab.
 */
package com.drarolix.lkhuimeiapp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.ui.artist.TabArtistFragment
import com.drarolix.lkhuimeiapp.ui.fragment.MineFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabHomeFragment
import com.drarolix.lkhuimeiapp.ui.fragment.TabTypeFragment
import com.drarolix.lkhuimeiapp.ui.live.TabLiveFragment
import com.drarolix.lkhuimeiapp.ui.news.NewsMainFragment
import com.drarolix.lkhuimeiapp.ui.search.SearchActivity
import com.drarolix.lkhuimeiapp.visible
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 买家首页：底部标签 首页 / 分类 / 直播 / 艺术家 / 消息 / 我的
 */
class MainActivity : BaseActivity() {

    companion object {
        const val TAB_HOME = 0
        const val TAB_LIVE = 2
        const val TAB_NEWS = 4
        /**
         * Only the presence of this extra is checked, never its value.
         */
        const val NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT"

        /**
         * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and delivers the tab
         * through onNewIntent.
         */
        fun start(context: Context, tab: Int = TAB_HOME) {
            context.startActivity(Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Constants.BUNDLE_TYPE, tab))
        }

        /**
         * intent 带浏览器链接(hmyapp://)或云信通知(com.netease.nim.EXTRA.NOTIFY_CONTENT)
         */
        fun start(context: Context, intent: Intent?) {
            val main = Intent(context, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Both the extras and the data URI of the incoming intent are carried over. A deep
            // link or notification therefore reaches this screen intact.
            intent?.let { main.putExtras(it).data = it.data }
            context.startActivity(main)
        }
    }

    // A tab's index in this list is also its fragment index and its "tabN" tag suffix.
    private val mTitles = arrayListOf("首页", "分类", "直播", "艺术家", "消息", "我的")
    private val mFragments = arrayListOf<BaseFragment>()
    private val mTabViews = arrayListOf<TextView>()
    // -1 matches no tab, so the first selectTab always runs.
    private var mCurrentTab = -1

    override fun layoutId(): Int = R.layout.activity_main

    override fun initData() {
        // Fragments restored by the FragmentManager under their "tabN" tag are reused. This
        // prevents a second copy being created after the activity is recreated.
        mFragments.add(supportFragmentManager.findFragmentByTag("tab0") as? BaseFragment ?: TabHomeFragment.getInstance())
        mFragments.add(supportFragmentManager.findFragmentByTag("tab1") as? BaseFragment ?: TabTypeFragment.getInstance())
        mFragments.add(supportFragmentManager.findFragmentByTag("tab2") as? BaseFragment ?: TabLiveFragment.getInstance(mTitles[TAB_LIVE]))
        mFragments.add(supportFragmentManager.findFragmentByTag("tab3") as? BaseFragment ?: TabArtistFragment.getInstance(mTitles[3]))
        mFragments.add(supportFragmentManager.findFragmentByTag("tab4") as? BaseFragment ?: NewsMainFragment.getInstance(mTitles[TAB_NEWS]))
        mFragments.add(supportFragmentManager.findFragmentByTag("tab5") as? BaseFragment ?: MineFragment.getInstance(mTitles[5]))
    }

    override fun initView() {
        mTitles.forEachIndexed { index, title ->
            val tab = TextView(this)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { selectTab(index) }
            // Zero width with weight 1 gives all six tabs equal width.
            ll_tab.addView(tab, android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            mTabViews.add(tab)
        }
        tv_search.setOnClickListener { SearchActivity.start(mContext) }
    }

    override fun start() {
        // 点击云信通知进入消息页
        selectTab(if (intent.hasExtra(NOTIFY_CONTENT)) TAB_NEWS else intent.getIntExtra(Constants.BUNDLE_TYPE, TAB_HOME))
    }

    // setIntent makes start read the new extras instead of the launch intent.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        start()
    }

    private fun selectTab(index: Int) {
        // Re-selecting the shown tab, or an index outside 0..5, does nothing. A new intent for the
        // current tab therefore leaves the screen unchanged.
        if (index == mCurrentTab || index !in mFragments.indices) return
        val fragment = mFragments[index]
        val transaction = supportFragmentManager.beginTransaction()
        // The tag added here is the one initData looks up after recreation.
        if (!fragment.isAdded) transaction.add(R.id.fl_container, fragment, "tab$index")
        mFragments.filter { it != fragment && it.isAdded }.forEach { transaction.hide(it) }
        // commitNow applies the change at once, so the isAdded checks on the next line see the
        // fragment just added.
        transaction.show(fragment).commitNowAllowingStateLoss()
        // Every added fragment is told whether it is now the visible page.
        mFragments.forEachIndexed { i, f -> if (f.isAdded) f.onShowPage(i == index) }
        mTabViews.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.text_gray))
        }
        // The search bar is shown only on the home tab.
        tv_search.visible(index == TAB_HOME)
        mCurrentTab = index
    }
}

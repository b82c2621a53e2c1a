/*
 * Shows a shop's reputation screen: a collapsing header with the shop's identity and credit score,
 * above a two-tab pager holding a warnings list and a fines list. Both fragments send their loaded
 * data back through one shared callback, which fills the header. The fines fragment also raises
 * pay requests. One payment dialog serves both fine and bond payments. A balance success, or
 * onWxPaySuccess with code 0, dismisses the dialog and reloads the fines list. initView must run
 * before any pay callback, because it stores the fines fragment that paySuccess refreshes.
 */
package com.drarolix.lkhuimeiapp.ui.business.reputation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.mvp.model.bean.BusinessReputationBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.TabLayoutHelper
import com.drarolix.lkhuimeiapp.view.dialog.PayTypeDialog
import com.drarolix.lkhuimeiapp.wxapi.BaseWxActivity

/**
 * 信誉期罚
 */
class ReputationSystemActivity : BaseWxActivity() {
    /**
     * Titles are added in the same order as fragments, so position 0 is the warnings tab and
     * position 1 is the fines tab.
     */
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private var mTaskHolder: BaseViewHolder? = null
    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_reputation_system
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_rule).setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_PUNISH)
        }
        findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbar).setExpandedTitleColor(0)// 设置还没收缩时状态下字体颜色
        // Both fragments share this callback, so each delivery overwrites the header with the
        // shopMap of that response.
        val resultDataResult: (data: BusinessReputationBean) -> Unit = {
            setShopUI(it.shopMap)
        }
        tabList.add("警告")
        tabList.add("罚单")

        var fragment = ReputationWarningFragment.getInstance()
        fragment.onDataListener = resultDataResult
        fragments.add(fragment)

        var ingementNoticeFragment = ReputationinfrIngementNoticeFragment.getInstance()
        // Kept in a field so that paySuccess can refresh this tab after a payment completes.
        this.ingementNoticeFragment = ingementNoticeFragment
        ingementNoticeFragment.onDataListener = resultDataResult
        // fine_num is converted to Double for the dialog, and fine_id becomes the join id.
        // fine_bond in the next line is passed without conversion.
        ingementNoticeFragment.onPayListener = { showPay(it.fine_num.toDouble(), it.fine_id.toString()) }
        ingementNoticeFragment.onPayBondListener = { showPayBond(it.fine_bond, it.fine_id.toString()) }
        fragments.add(ingementNoticeFragment)
        findViewById<ViewPager>(R.id.mViewPager).adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))

        TabLayoutHelper.setUpIndicatorWidth(findViewById<TabLayout>(R.id.mTabLayout))
        findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
        mTaskHolder = BaseViewHolder(findViewById<CoordinatorLayout>(R.id.mLayoutCentreTop))
    }

    /**
     * Fills the header with the avatar, name, level image and credit score. The centre badge is
     * visible only when shop_type is 4 or 5, and it receives rankList as its layout tag.
     */
    private fun setShopUI(shopBean: ShopBean) {
        shopBean.apply {
            BaseViewHolder(findViewById<ConstraintLayout>(R.id.mLayoutUser)).apply {
                loadAvatar(R.id.iv_avatar, shop_img)
                    .setText(R.id.tv_name, shop_name)
                    .loadLv(R.id.iv_lv, shop_level_img)
                    .setVisible(R.id.iv_center, shop_type == 4 || shop_type == 5).setText(R.id.tv_reputation, score_credit.toString()).getView<View>(R.id.iv_center).updateLayoutTag(rankList)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        findViewById<AppBarLayout>(R.id.mAppBar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, _ ->
        })
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
    }

    private var payTypeDialog: PayTypeDialog? = null
    private var ingementNoticeFragment: ReputationinfrIngementNoticeFragment? = null
    /**
     * Lazily creates the single shared dialog. The success listener is registered only at
     * creation, so it stays in place when showPayBond reuses the dialog. This path passes code 5
     * with the amount and fine id.
     */
    private fun showPay(sum: Double, joinId: String) {
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
            payTypeDialog!!.setOnPayBanlanceSuccessListener { paySuccess() }
        }
        payTypeDialog?.show(sum, joinId, 5)
    }

    /**
     * Uses the same dialog as showPay and differs only in passing code 11 with the bond amount.
     */
    private fun showPayBond(sum: Double, joinId: String) {
        if (payTypeDialog == null) {
            payTypeDialog = PayTypeDialog(mContext)
            payTypeDialog!!.setOnPayBanlanceSuccessListener { paySuccess() }
        }
        payTypeDialog?.show(sum, joinId, 11)
    }

    /**
     * Only code 0 counts as success. Any other code leaves the dialog open and the list unchanged.
     */
    override fun onWxPaySuccess(code: Int) {
        super.onWxPaySuccess(code)
        if (code == 0) {
            paySuccess()
        }
    }

    /**
     * Both success paths end here. refreshData re-fetches the fines tab so that a paid fine's
     * state is reloaded. Before initView the null-safe calls do nothing.
     */
    private fun paySuccess() {
        payTypeDialog?.dismiss()
        ingementNoticeFragment?.refreshData()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ReputationSystemActivity::class.java))
        }
    }
}

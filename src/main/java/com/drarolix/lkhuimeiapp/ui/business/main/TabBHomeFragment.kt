/*
 * Builds the shop's workbench: a header with the shop image, name and four counters, plus two
 * four-column icon grids filled from the server. Each refresh calls getBusinessShopHome, saves the
 * returned shop in AppData, fills the header and replaces both grids' lists, so the menus follow
 * whatever the server sends. It loads on the first lazy load and again every time the tab becomes
 * visible. A menu tap goes through startMenu, which maps the icon_id to a screen.
 */
package com.drarolix.lkhuimeiapp.ui.business.main

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.uikit.TUIKit
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.im.session.loginIm
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.loadXY
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.ui.business.*
import com.drarolix.lkhuimeiapp.ui.business.goods_manage.ShopGoodsManageActivity
import com.drarolix.lkhuimeiapp.ui.business.reputation.ReputationSystemActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsLiveActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsManagementActivity
import com.drarolix.lkhuimeiapp.ui.business.statistics.BusinessStatisticsPropertyActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import kotlinx.android.synthetic.main.fragment_tab_b_home.*

/**
 * 商家工作台：店铺信息、钱包/交易/访问/评价统计，商家管理与商家拓展菜单（服务端 manageList / extensionList）
 */
class TabBHomeFragment : BaseFragment() {
    companion object {
        fun getInstance(title: String): TabBHomeFragment {
            val fragment = TabBHomeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // Both grids share one item layout and one click route; only their data differs.
    private val manageAdapter = menuAdapter()
    private val extensionAdapter = menuAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_tab_b_home

    override fun initView() {
        initMenu(mRecyclerView_manage, manageAdapter)
        initMenu(mRecyclerView_extension, extensionAdapter)
        btn_setting.setOnClickListener { BusinessSettingActivity.start(mContext) }
        tv_money.setOnClickListener { BusinessStatisticsPropertyActivity.start(mContext) }
        tv_deal_num.setOnClickListener { ShopOrderActivity.start(mContext) }
        // Order matters here: the page flag is cleared and TUIKit is torn down before loginIm. The
        // buyer home opens, and this screen finishes, only inside the login callback.
        btn_go_user.setOnClickListener {
            //切换回买家：用户身份重新登录 IM
            AppData.setBusinessMainPage(false)
            TUIKit.unInit()
            mContext.loginIm {
                MainActivity.start(mContext)
                mContext.finish()
            }
        }
    }

    override fun lazyLoad() {
        refreshData()
    }

    override fun onShowPage(show: Boolean) {
        // Reloads every time the tab is shown again, so the counters reflect changes made on other
        // screens.
        if (show) refreshData()
    }

    override fun refreshData(showLoading: Boolean) {
        requestService(RetrofitManager.service.getBusinessShopHome(HttpBody.getBody().toJson())) {
            AppData.setShop(it.shopMap, true)
            iv_shop_img.loadAvatar(it.shopMap.shop_img)
            tv_shop_name.text = it.shopMap.shop_name
            // Each counter is a two-line label, caption first and value below, for example
            // "我的钱包\n1200".
            tv_money.text = "我的钱包\n${it.moneyNum}"
            tv_deal_num.text = "交易单数\n${it.dealNum}"
            tv_look_num.text = "访问数量\n${it.lookNum}"
            tv_comment_num.text = "评价\n${it.commentAllNum}"
            manageAdapter.setList(it.manageList)
            extensionAdapter.setList(it.extensionList)
        }
    }

    private fun initMenu(recyclerView: RecyclerView, adapter: BaseAdapter<BeanMenu>) {
        // Four icons per row.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter
    }

    private fun menuAdapter() = object : BaseAdapter<BeanMenu>(R.layout.mine_order_layout) {
        override fun convert(holder: BaseViewHolder, item: BeanMenu) {
            holder.getView<ImageView>(R.id.icon).loadXY(item.icon_img)
            holder.setText(R.id.tv_name, item.icon_name)
            holder.setOnClickListener { startMenu(item) }
        }
    }

    /**
     * 菜单 icon_id → 页面；推广特权(206、300–309)走 GoodsExtensionActivity
     */
    private fun startMenu(item: BeanMenu) {
        // Promotion ids are checked first. When getExtensionType returns a type, that screen opens
        // and the when below is never reached.
        GoodsExtensionActivity.getExtensionType(item.icon_id)?.let { return GoodsExtensionActivity.start(mContext, it) }
        when (item.icon_id) {
            200 -> BusinessShopDataActivity.start(mContext)
            201 -> ShopGoodsManageActivity.start(mContext)
            202 -> ShopOrderActivity.start(mContext)
            203 -> BusinessStatisticsActivity.start(mContext)
            204 -> BusinessStatisticsLiveActivity.start(mContext)
            205 -> BusinessStatisticsManagementActivity.start(mContext)
            207 -> BusinessStatisticsPropertyActivity.start(mContext)
            208 -> ManageSettlementActivity.start(mContext)
            209 -> ManagementClassActivity.start(mContext)
            210 -> ReputationSystemActivity.start(mContext)
            211 -> CouponsActivity.start(mContext)
            212 -> ShopFansActivity.start(mContext)
            213 -> WorksManageActivity.start(mContext)
            214 -> BusinessNewsExamineListActivity.start(mContext)
            215 -> BusinessSettingActivity.start(mContext)
            else -> item.icon_link?.let { WebActivity.start(mContext, item.icon_name ?: "", it) }
        }
    }
}

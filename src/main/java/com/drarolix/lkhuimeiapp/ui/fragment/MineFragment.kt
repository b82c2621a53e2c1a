/*
 * Renders the shop app's personal-center screen: profile header, growth bar, counters, carousel,
 * order shortcuts and a service grid, each shown according to login state. initView wires every
 * listener and the grid adapter once; lazyLoad, pull-to-refresh and onShowPage (after the first
 * load) all go through showUserUI. When logged in, getUserInfo fetches the personal-center data,
 * stores it in mMyBean and mUserInfo, saves the user to AppData and calls updateUserUI. Logged
 * out, both fields are cleared and the same updateUserUI draws the guest state. updateUserUI
 * rebuilds the order strip and service grid from mMyBean before filling the profile fields.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.uikit.TUIKit
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.loadDefault
import com.drarolix.lkhuimeiapp.load
import com.drarolix.lkhuimeiapp.loadXY
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.im.session.loginIm
import com.drarolix.lkhuimeiapp.im.session.startPlatformCustomerServiceSession
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanMenu
import com.drarolix.lkhuimeiapp.mvp.model.bean.MyBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.UserBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.ui.activity.AddressListActivity
import com.drarolix.lkhuimeiapp.ui.activity.AnnouncementActivity
import com.drarolix.lkhuimeiapp.ui.activity.CouponsActivity
import com.drarolix.lkhuimeiapp.ui.activity.FollowShopListActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyCollectionListActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyIntegralActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyOrderActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyShotActivity
import com.drarolix.lkhuimeiapp.ui.activity.MyWalletActivity
import com.drarolix.lkhuimeiapp.ui.activity.UserInfoActivity
import com.drarolix.lkhuimeiapp.ui.business.BusinessMainActivity
import com.drarolix.lkhuimeiapp.ui.live.FloatWindowManage
import com.drarolix.lkhuimeiapp.ui.setting.SettingActivity
import com.drarolix.lkhuimeiapp.ui.setting.UserSettingActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.AppTheme
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.dialog.QRCodeDialog
import com.drarolix.lkhuimeiapp.view.dialog.SignDialog
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 个人中心
 */
class MineFragment : BaseFragment(), View.OnClickListener {

    private var mTitle: String? = null
    // Created on the first sign-up tap and then reused, so later taps show the same dialog
    // instance.
    private var signDialog: SignDialog? = null
    private var mSigninBean: MyBean? = null
    // Last personal-center response; null while logged out or before the first successful request.
    // updateUserUI, updateServiceUI, updateOrderUI and the official-account button all read it.
    private var mMyBean: MyBean? = null
    // User part of mMyBean, kept separately because the business-center button needs its shop_im
    // and shop_token.
    private var mUserInfo: UserBean? = null
    // Adapter for the service grid; its items come from mMyBean.functionIconList in
    // updateServiceUI.
    private var serviceAdapter: BaseAdapter<BeanMenu>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // Runs before any data arrives, so the texts set here are placeholders until updateUserUI
    // overwrites them.
    override fun initView() {
        AppTheme.initRefreshLayout(mRefreshLayout)
        // A pull refresh reloads through the same path as page display; each request path calls
        // finishRefresh to stop the spinner.
        mRefreshLayout.setOnRefreshListener { showUserUI() }

        iv_avatar.setOnClickListener(this)
        btn_user_info.setOnClickListener(this)
        tv_get_growth_value.setOnClickListener(this)

        //成长值
        BaseViewHolder(tv_growth_value).setText(R.id.tv_growth_value, "距下一级别：还差100成长值")
        BaseViewHolder(tv_get_growth_value).setOnClickListener(this)
                .setText(R.id.tv_get_growth_value, "购物获成长值 >")

        //我的竞拍
        BaseViewHolder(btn_take_shot).setOnClickListener(this)
                .setText(R.id.tv_title, "我的参拍")
        //我的收藏
        BaseViewHolder(btn_collection).setOnClickListener(this)
                .setText(R.id.tv_title, "收藏夹")
        //关注店铺
        BaseViewHolder(btn_follow).setOnClickListener(this)
                .setText(R.id.tv_title, "关注店铺")
        //我的积分
        BaseViewHolder(btn_integral).setOnClickListener(this)
                .setText(R.id.tv_title, "我的积分")
        //我的订单
        ll_all_order.setOnClickListener(this)

        //服务中心
        mRecyclerView_service.layoutManager = GridLayoutManager(context, 4)
        // Each service cell loads its icon and name from a BeanMenu, and a tap dispatches on
        // icon_id; ids without their own branch fall through to opening icon_link.
        serviceAdapter = object : BaseAdapter<BeanMenu>(R.layout.mine_order_layout) {
            override fun convert(holder: BaseViewHolder, item: BeanMenu) {
                holder.getView<ImageView>(R.id.icon).loadXY(item.icon_img)
                holder.setText(R.id.tv_name, item.icon_name)
                holder.setOnClickListener {
                    when (item.icon_id) {
                        405 -> {
                            //个人资料
                            UserInfoActivity.start(context, AppData.getUserId())
                        }
                        406 -> {
                            //406-我的钱包
                            MyWalletActivity.start(context, 0)
                        }
                        407 -> {
                            //407-我的收货地址
                            AddressListActivity.start(context)
                        }
                        408 -> {
                            //408-在线客服
                            mContext.startPlatformCustomerServiceSession()
                        }
                        409 -> {
                            //409-我的优惠券
                            CouponsActivity.start(context)
                        }
                        410 -> {
                            //410-帮助中心
                            if (item.icon_link.textIsNotEmpty()) {
                                WebActivity.start(mContext, item.icon_name.orEmpty(), item.icon_link!!)
                            } else {
                                WebActivity.start(context, "新手指引", UrlConstant.getWebUrl(UrlConstant.WEB_COMMON_PROBLEM))
                            }
                        }
                        411 -> {
                            //411-系统设置
                            SettingActivity.start(context)
                        }
                        412 -> {
                            // When the link is null the tap does nothing.
                            item.icon_link?.let { link ->
                                WebActivity.start(mContext, item.icon_name.orEmpty(), link)
                            }
                        }
                        else -> {
                            // Ids not handled above open their link titled with icon_name or an
                            // empty title, and do nothing when the link is null.
                            item.icon_link?.let { link ->
                                WebActivity.start(mContext, item.icon_name.orEmpty(), link)
                            }
                        }
                    }
                }
            }
        }
        mRecyclerView_service.adapter = serviceAdapter

        btn_sign_up.setOnClickListener(this)

        layout_open_shop.setOnClickListener {
            WebActivity.start(mContext, "我要开店", UrlConstant.getShopAuthenticationUrl())
        }

        // TUIKit is un-initialised before the IM login with the shop account, and the lambda
        // passed to loginIm is what opens the business center, sets the business-page flag and
        // destroys the float window.
        btn_go_business.setOnClickListener {
            TUIKit.unInit()
            mUserInfo?.let { data ->
                mContext.loginIm(data.shop_im, data.shop_token, {
                    //商家中心
                    BusinessMainActivity.start(mContext)
                    AppData.setBusinessMainPage(true)
                    FloatWindowManage.destroy()
                })
            }
        }

        // Only visible when wx_qrcode is non-empty (see updateUserUI), and a null code makes the
        // tap do nothing.
        btn_official_account.setOnClickListener {
            mMyBean?.wx_qrcode?.let { url ->
                QRCodeDialog(mContext).show(url)
            }
        }
    }

    // First load of the page, triggered by the base fragment.
    override fun lazyLoad() {
        showUserUI()
    }

    // hasLoadData keeps this from refreshing before lazyLoad has run; afterwards every time the
    // page becomes visible the data is reloaded.
    override fun onShowPage(show: Boolean) {
        super.onShowPage(show)
        if (hasLoadData && show) {
            showUserUI()
        }
    }

    // Chooses between a network reload and the guest reset; clearing both fields first matters
    // because updateUserUI decides what to show from them.
    private fun showUserUI() {
        if (AppData.isLogin()) {
            getUserInfo()
        } else {
            mMyBean = null
            mUserInfo = null
            updateUserUI()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The title is stored in a field, not in the arguments bundle, which is left empty.
         */
        fun getInstance(title: String): MineFragment {
            val mineFragment = MineFragment()
            mineFragment.arguments = Bundle()
            mineFragment.mTitle = title
            return mineFragment
        }
    }

    // Every branch but the growth-rules link starts with checkLogin; when it reports true the
    // handler returns before opening any page.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_avatar,
            R.id.btn_user_info -> {
                if (checkLogin(this)) return
                UserSettingActivity.start(mContext)
            }
            // The elvis expression builds the SignDialog only when signDialog is still null and
            // caches it through also.
            R.id.btn_sign_up -> {
                if (checkLogin(this)) return
                (signDialog ?: SignDialog(mContext).also { signDialog = it }).show()
            }
            R.id.btn_take_shot -> {
                if (checkLogin(this)) return
                //我的竞拍
                MyShotActivity.start(mContext, 0)
            }
            R.id.btn_collection -> {
                if (checkLogin(this)) return
                //我的收藏
                MyCollectionListActivity.start(mContext)
            }
            R.id.ll_all_order -> {
                if (checkLogin(this)) return
                //全部订单
                MyOrderActivity.start(mContext, MyOrderListFragment.TYPE_ALL_ORDER)
            }
            R.id.btn_follow -> {
                if (checkLogin(this)) return
                //关注店铺
                FollowShopListActivity.start(mContext)
            }
            R.id.btn_integral -> {
                if (checkLogin(this)) return
                //我的积分
                MyIntegralActivity.start(mContext)
            }
            // Growth rules are open to guests, so no login check here.
            R.id.tv_get_growth_value -> {
                WebActivity.start(mContext, UrlConstant.WEB_RULES_HIERARCHY)
            }
            else -> {

            }
        }
    }

    /**
     * 获取用户资料
     */
    fun getUserInfo() {
        // The refresh spinner is stopped at the start too, so an early return for a guest never
        // leaves it running.
        smartRefreshLayout()
        if (!AppData.isLogin()) {
            return
        }
        val body = HttpBody.getBody()
        Logger.d(mContext)
        // The first lambda handles the response and the second handles errors; both stop the
        // refresh spinner.
        mContext.requestService(RetrofitManager.service.getPersonalCenter(body.toJson()), {
            smartRefreshLayout()
            // A null response keeps the previous mMyBean and mUserInfo and leaves the screen as it
            // was.
            if (it != null) {
                mMyBean = it
                mUserInfo = it.userInfo
                //更新用户信息
                AppData.setUser(mUserInfo!!, true)
                updateUserUI()
            }
        }, { _, _ ->
            smartRefreshLayout()
        }, false)
    }

    private fun smartRefreshLayout() {
        mRefreshLayout.finishRefresh()
    }

    /**
     * 更新UI
     */
    fun updateUserUI() {
        // Order and service sections are redrawn before the login check, so a guest gets them
        // hidden from a null mMyBean.
        smartRefreshLayout()

        //订单
        updateOrderUI()
        //服务
        updateServiceUI()

        // Guest state: default avatar, tourist name, business button hidden and the four counters
        // cleared to empty text.
        val isLogin = AppData.isLogin()
        if (!isLogin) {
            //游客
            iv_avatar.setImageResource(R.drawable.shape_default_avatar)
            tv_name.setText(R.string.nickname_tourist)
            tv_name.setDrawableRes(0, 2)
            btn_go_business.visible(false)
            listOf(btn_take_shot, btn_collection, btn_follow, btn_integral).forEach { BaseViewHolder(it).setText(R.id.tv_value, "") }
            return
        }

        //商家
        btn_go_business.visible(AppData.isBusiness())
        // Business users see the business-center button and never the open-shop banner, and the
        // reverse for other users.
        layout_open_shop.visible(!AppData.isBusiness())
        btn_official_account.visible(mMyBean?.wx_qrcode.textIsNotEmpty())

        // Profile fields are filled only when both the response and its userInfo are non-null.
        mMyBean?.let {
            mUserInfo?.let { u ->
                //基本信息
                iv_avatar.loadAvatar(u.user_img)
                tv_name.setText(u.user_nickname)
                // user_sex "1" shows the man icon, "2" the woman icon, any other value passes 0.
                tv_name.setDrawableRes(if (u.user_sex == "1") R.drawable.ic_man else if (u.user_sex == "2") R.drawable.ic_woman else 0, 2)
                iv_lv.loadDefault(u.shopping_level_img)
                tv_growth_value.text = "距下一级别：还差${it.differexperience}成长值"

                //经验条
                progress_experience.max = it.nextexperience
                // Progress is the experience already earned: nextexperience 500 and
                // differexperience 100 give 400 of 500.
                progress_experience.progress = it.nextexperience - it.differexperience

                //我的拍卖
                BaseViewHolder(btn_take_shot).setText(R.id.tv_value, it.auctionnum.toString())
                //收藏
                BaseViewHolder(btn_collection).setText(R.id.tv_value, it.collectionNum.toString())
                //关注
                BaseViewHolder(btn_follow).setText(R.id.tv_value, it.followNum.toString())
                //积分
                BaseViewHolder(btn_integral).setText(R.id.tv_value, it.integral.toString())

                //轮播
                mutableListOf<String>().apply {
                    // Only non-empty images are added, so the list holds zero, one or two entries.
                    if (it.yqimg.textIsNotEmpty()) add(it.yqimg)
                    if (it.djimg.textIsNotEmpty()) add(it.djimg)
                }.let { carousel ->
                    iv_announce2.init(carousel, {
                        // Here it is the tapped carousel index: 0 opens the invite page from
                        // yqurl, 1 opens announcements, any other index does nothing.
                        when (it) {
                            0 -> {
                                mMyBean?.yqurl?.let { url ->
                                    WebActivity.start(mContext, "邀请入驻", url)
                                }
                            }
                            1 -> {
                                AnnouncementActivity.start(mContext)
                            }
                            else -> {

                            }
                        }
                    })
                }
                //开店申请
                layout_open_shop.load(it.kdimg)

                // Each id-408 item overwrites the global customer-service URL, so with several
                // matches the last one wins.
                for (item in it.functionIconList.orEmpty()) {
                    //客服链接
                    if (item.icon_id == 408) UrlConstant.URL_APP_CUSTOMER_SERVICE = item.icon_link
                }
            }
        }
    }

    /**
     * 服务中心
     */
    private fun updateServiceUI() {
        // The grid is hidden when the list is null or empty, as for a guest.
        mRecyclerView_service.visible(mMyBean?.functionIconList.listIsNotEmpty())
        serviceAdapter?.setList(mMyBean?.functionIconList)
    }

    /**
     * 渲染订单提醒
     */
    private fun updateOrderUI() {
        // The order section shows only for a logged-in user whose response has a non-empty
        // orderIconList.
        layout_order_centre.visible(AppData.isLogin() && mMyBean != null && mMyBean?.orderIconList.listIsNotEmpty())

        // Views are removed before adding so repeated refreshes do not stack duplicate shortcuts.
        mMyBean?.let { personalCenterBean ->
            layout_order.removeAllViews()
            for (item in personalCenterBean.orderIconList.orEmpty()) {
                // Items whose is_show is not exactly "1", including null, are skipped.
                if ("1" != item.is_show) continue
                // Inflated with no parent, so the LayoutParams below are what size the view inside
                // layout_order.
                val itemView = LayoutInflater.from(mContext).inflate(R.layout.mine_order_layout, null, false)
                val icon = itemView.findViewById<ImageView>(R.id.icon)
                icon.loadXY(item.icon_img)
                itemView.findViewById<TextView>(R.id.tv_name).setText(item.icon_name)
                val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
                // The badge always holds the count but is hidden when it is 0.
                tvNum.text = item.showNum.toString()
                tvNum.visible(item.showNum != 0)
                itemView.setOnClickListener {
                    // The click uses the item view's own context rather than the fragment's
                    // mContext field.
                    val mContext = itemView.context
                    when (item.icon_id) {
                        400 -> {
                            //待付款
                            MyOrderActivity.start(mContext, MyOrderListFragment.TYPE_WAIT_PAY_ORDER)
                        }
                        401 -> {
                            //待发货
                            MyOrderActivity.start(mContext, MyOrderListFragment.TYPE_WAIT_DELIVER_ORDER)
                        }
                        402 -> {
                            //待收货
                            MyOrderActivity.start(mContext, MyOrderListFragment.TYPE_WAIT_RECEIPT_ORDER)
                        }
                        403 -> {
                            //待评价
                            MyOrderActivity.start(mContext, MyOrderListFragment.TYPE_WAIT_SHARE_ORDER)
                        }
                        404 -> {
                            //退款/售后服务
                            WebActivity.start(mContext, "退款/售后", UrlConstant.URL_REFUND_LIST.toString())
                        }
                        else -> {
                            // Other ids open a web page only when both icon_name and icon_link are
                            // non-null.
                            item.icon_name?.let { name ->
                                item.icon_link?.let { link ->
                                    WebActivity.start(mContext, name, link)
                                }
                            }
                        }
                    }
                }
                // Full width plus weight 1 for each view shares the row equally, so four visible
                // items each take a quarter.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f
                layout_order.addView(itemView, lp)
            }
        }
    }


}

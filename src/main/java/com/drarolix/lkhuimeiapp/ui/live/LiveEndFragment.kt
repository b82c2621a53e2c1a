/*
 * Shows the panel after a live stream ends: shop avatar and name, viewer count, a follow toggle,
 * and buttons to the shop page or home. The host sets shopBean, roomId and onCloseLive before
 * lazyLoad runs. lazyLoad fills the shop views and fetches the panel data for the room. The follow
 * button sends a request, then updates shopBean.is_follow and the button label on success.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.loadAvatar
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveDataPanelBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.showToast
import com.drarolix.lkhuimeiapp.ui.activity.MainActivity
import com.drarolix.lkhuimeiapp.utils.Logger
import kotlinx.android.synthetic.main.fragment_live_end.*

class LiveEndFragment : BaseFragment() {

    var shopBean: ShopBean? = null

    var roomId: String? = null

    var onCloseLive: (() -> Unit)? = null

    companion object {
        /**
         * The arguments bundle stays empty, because data reaches the fragment through its public
         * properties instead.
         */
        fun getInstance(): LiveEndFragment {
            val fragment = LiveEndFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun lazyLoad() {
        // Each step is skipped when its property is still null.
        shopBean?.let { updateUI(it) }
        roomId?.let { roomId ->
            getLiveDataPanel {
                // A failed request or a null gkrs shows 0.
                tv_count_see.text = "${it?.gkrs ?: 0}人看过"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_end
    }

    override fun initView() {
    }

    fun updateUI(shopBean: ShopBean) {
        Logger.d("${view?.findViewById<View>(R.id.iv_avatar)},shop=${shopBean}")
        // Returns before touching the synthetic view references when the layout has not been
        // created yet.
        view?.findViewById<View>(R.id.iv_avatar) ?: return
        val shopLiveId = shopBean.shop_id
        iv_avatar.loadAvatar(shopBean.shop_img)
        tv_name.text = shopBean.shop_name
        updateFollowBtn(shopBean.isFollow)

        btn_follow.setOnClickListener {
            // Asks for the opposite of shopBean.isFollow, read when the button is tapped.
            requestFollow(btn_follow, shopBean.shop_id, !shopBean.isFollow)
        }
        btn_shop.setOnClickListener {
            ShopDetailsActivity.start(mContext, shopLiveId)
            mContext.finish()
        }
        btn_home.setOnClickListener {
            MainActivity.start(mContext, 2)
            // Runs the host's close callback before this activity finishes.
            onCloseLive?.invoke()
            mContext.finish()
        }
    }

    fun getLiveDataPanel(listener: (LiveDataPanelBean?) -> Unit) {
        // roomId is added even when it is null.
        val hrs = HttpBody.getBody().add("room_id", roomId)
        // The failure path passes null, so the listener runs on both outcomes.
        requestService(mContext,
            service.getLiveDataPanel(hrs.toJson()),
            { listener(it) }, { _, _ ->
            listener(null)
        })
    }

    private fun requestFollow(v: TextView, shopId: Int, isFollow: Boolean) {
        // When checkLogin returns true, no request is sent.
        if (checkLogin(this)) {
            return
        }
        // Disabled so repeated taps send no duplicate requests; both outcomes enable it again.
        v.isEnabled = false
        val hrs = HttpBody.getBody()
            .add(Constants.BUNDLE_SHOP_ID, shopId)
        requestService(mContext, service.setFollowShop(hrs.toJson()),
            { _ ->
                v.isEnabled = true
                // Stores the new state as "1" or "0", and the toast checks that stored value.
                shopBean?.is_follow = if (isFollow) "1" else "0"
                if (shopBean?.is_follow == "1") {
                    showToast(this, "关注成功")
                } else {
                    showToast(this, "取消关注成功")
                }
                updateFollowBtn(isFollow)
            }, { _, _ ->
            v.isEnabled = true
        })
    }

    private fun updateFollowBtn(isFollow: Boolean) {
        btn_follow.text = if (isFollow) {
            "已关注"
        } else {
            "关注"
        }
    }

}

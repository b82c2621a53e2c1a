/*
 * Lists the shops the user follows. Each row shows the shop's image, name, level badge, tags,
 * bond, rating and fan count, plus a follow button. The base list fragment fetches data through
 * requestLoadData, and resultLoadData marks every returned shop as followed before setting the
 * list. Tapping a row opens the shop's details. The follow button calls setFollowShop, and on
 * success it flips the matching rows' is_follow locally and shows a toast that fits the new state.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.checkLogin
import com.drarolix.lkhuimeiapp.extension.fromWCount
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadLv
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.updateFollowShopView
import com.drarolix.lkhuimeiapp.extension.updateLayoutTag
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.net.getService
import com.drarolix.lkhuimeiapp.net.requestService
import com.drarolix.lkhuimeiapp.showToast
import io.reactivex.Observable

class FollowShopListFragment : BaseListFragment<ArtistHomeBean, ShopBean>() {

    companion object {
        fun getInstance(): FollowShopListFragment = FollowShopListFragment()
    }

    override fun initView() {
        super.initView()
    }

    override fun initAdapter(): BaseAdapter<ShopBean> {

        return object : BaseAdapter<ShopBean>(R.layout.follow_shop_item) {
            override fun convert(holder: BaseViewHolder, item: ShopBean) {
                updateLayoutTag(holder.getView(R.id.layout_tag), item.rankList)
                // The whole row opens shop details, while the follow button below gets its own
                // separate listener.
                holder.loadAvatar(R.id.iv_avatar, item.shop_img)
                    .setText(R.id.tv_name, item.shop_name)
                    .loadLv(R.id.iv_v, item.shop_level_img)
                    .setText(R.id.tv_deposit_count, item.shop_bond.toString())
                    .setText(R.id.tv_deposit_title, "\u5e97\u94fa\u4fdd\u8bc1\u91d1")
                    .setText(R.id.tv_rate_count, item.score_rating.toString())
                    .setText(R.id.tv_rate_title, "\u5e97\u94fa\u8bc4\u5206 ")
                    .setText(R.id.tv_fans_count, fromWCount(item.shop_fans).toString())
                    .setText(R.id.tv_fans_title, "\u5e97\u94fa\u7c89\u4e1d")
                    .setOnClickListener {
                        //打开店铺信息
                        ShopDetailsActivity.start(mContext as Context, item.shop_id)
                    }
                // The button's look comes from is_follow. Its click passes the row's shop_id to
                // requestFollow, so the toggle is keyed by shop id and not by row position.
                holder.getView<TextView>(R.id.tv_follow).let {
                    it.updateFollowShopView(item.is_follow)
                    it.setOnClickListener {
                        view ->
                        requestFollow(view, item.shop_id)
                    }
                }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ArtistHomeBean>>? {
        return RetrofitManager.getService().getFollowShopList(httpBody.toJson())
    }

    override fun resultLoadData(data: ArtistHomeBean) {
        // Sets is_follow to "1" on every shop so each button is drawn as followed. A null shopList
        // skips the loop and reaches setList as null.
        data.shopList?.forEach {
            //这里是我关注的店铺列表
            it.is_follow = "1"
        }
        setList(data.shopList)
    }

    private fun requestFollow(view: View, shopId: Int) {
        // When checkLogin returns true, nothing is sent and the button stays enabled.
        if (checkLogin(this)) return
        // The button is disabled while the request runs, so repeated taps cannot send a second
        // toggle. Both the success and failure callbacks enable it again.
        view.isEnabled = false
        requestService(mContext, getService().setFollowShop(HttpBody.getBody().add(Constants.BUNDLE_SHOP_ID, shopId).toJson()), {
            view.isEnabled = true
            // The new state is worked out locally and not read from the reply. Every row with this
            // shop id has is_follow flipped from its current isFollow, and the toast reports the
            // value it now has.
            mAdapter?.data?.forEach {
                if (it.shop_id == shopId) {
                    //变相取反
                    it.is_follow = if (it.isFollow) "0" else "1"
                    if (it.is_follow == "1") {
                        showToast("\u5173\u6ce8\u6210\u529f")
                    } else {
                        showToast("\u53d6\u6d88\u5173\u6ce8\u6210\u529f")
                    }
                }
            }
            // A single full redraw after the loop shows every row that changed.
            mAdapter?.notifyDataSetChanged()
        }, { code, msg ->
            view.isEnabled = true
        })
    }
}

/*
 * Shows a shop's scores, rates, authentication type and certificate images. A caller creates the
 * fragment through getInstance with a shop id. initView wires the rule button and sets up a
 * two-column grid whose first cell fills a whole row. setData later fills the labels and progress
 * bars from a ShopBean and hands each non-empty license image URL to the grid adapter, so it must
 * run after initView.
 */
package com.drarolix.lkhuimeiapp.ui.shop

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.loadDefault
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsNotEmpty
import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShopBean
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.utils.previewPicture
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.view.recyclerview.GridItemDecoration

import kotlinx.android.synthetic.main.fragment_stop_info.*

class ShopInfoFragment : BaseFragment() {
    // Assigned only in initView, so calling setData before initView throws for an uninitialized
    // lateinit property.
    lateinit var adapter: BaseAdapter<String>
    var mShopId: String = ""

    companion object {

        /**
         * Sets mShopId on the new instance, so creating the fragment without this leaves the id
         * empty.
         */
        fun getInstance(id: String): ShopInfoFragment {
            return ShopInfoFragment().apply {
                mShopId = id
            }
        }
    }

    override fun initView() {
        btn_rule.setOnClickListener {
            WebActivity.start(mContext, UrlConstant.WEB_RULES_SHOP_HIERARCHY)
        }
        val layoutManager = GridLayoutManager(mContext, 2)
        mRecyclerView.layoutManager = layoutManager
        val itemDecoration = GridItemDecoration(2, dp2px(7f))
        // The first certificate spans the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Cell 0 takes both spans and every later cell takes one, giving a full-width
                // first certificate with pairs below it.
                return if (position == 0) 2 else 1
            }
        }
        // Usable row width is the screen width minus 32dp, and the non-null assertion throws if no
        // screen width is available. For example, with a 1080px screen and a 96px offset, the
        // first image gets 984 and later ones get 492.
        var width = DisplayManager.getScreenWidth()!!.toFloat() - dp(32)
        mRecyclerView.addItemDecoration(itemDecoration)
        adapter = object : BaseAdapter<String>(R.layout.item_shop_certificate) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // The width passed to the loader follows the span rule above: full width at
                // position 0 and half width everywhere else.
                ImageLoaderUtils.dislayDroportion(holder.getView(R.id.img_certificate) as ImageView, item, if (holder.layoutPosition == 0) width else width / 2)
                holder.setOnClickListener {
                    // Passes the adapter's whole data list and the tapped index, not just the
                    // tapped URL.
                    previewPicture(mContext, data, holder.layoutPosition)
                }
            }
        }
        mRecyclerView.adapter = adapter
    }

    fun setData(data: ShopBean) {
        loadDefault(iv_lv, data.shop_level_img)
        data.scoreMap?.apply {
            tv_score_credit.text = this.score_credit.toString()
            tv_score_default_rate.text = "${this.score_default_rate}%"
            tv_score_refund_rate.text = "${this.score_refund_rate}%"
            tv_score_rating.text = this.score_rating.toString()
        }
        tv_shop_praiserate.text = "${data.shop_praiserate}%"
        tv_dispute_rate.text = "${data.dispute_rate}%"
        tv_lose_rate.text = "${data.lose_rate}%"
        tv_return_goods_rate.text = "${data.return_goods_rate}%"
        Logger.d("score_description=" + data.score_description + ",data.score_service=" + data.score_service + ",score_logistics=" + data.score_logistics)
        // Scores are scaled by 100 and truncated to Int, so a score of 4.86 sets progress to 486.
        pb_score_description.progress = (100 * data.score_description).toInt()
        pb_score_service.progress = (100 * data.score_service).toInt()
        pb_score_logistics.progress = (100 * data.score_logistics).toInt()
        tv_score_description.text = data.score_description.toString()
        tv_score_service.text = data.score_service.toString()
        tv_score_logistics.text = data.score_logistics.toString()

        val shopType = when (data.shop_type) {
            1 -> "个人"
            2 -> "个体户"
            3 -> "企业"
            4 -> "艺术家"
            5 -> "艺术家代理"
            else -> ""
        }
        tv_authentication.text = "该商家已通过" + shopType + "认证"
        tv_authentication.visible(textIsNotEmpty(shopType))
        tv_time.text = "开店时间    ${data.shop_date}"
        // A null region shows nothing after the label instead of the word null.
        tv_shop_region.text = "商家地址    ${if (data.shop_region == null) "" else data.shop_region}"
        // These four checks run in a fixed order, so the first non-empty field becomes the
        // full-width image. The assertions rely on textIsNotEmpty having ruled out null.
        if (textIsNotEmpty(data.individual_license))
            adapter.addData(data.individual_license!!)
        if (textIsNotEmpty(data.individual_licence))
            adapter.addData(data.individual_licence!!)
        if (textIsNotEmpty(data.enterprise_license))
            adapter.addData(data.enterprise_license!!)
        if (textIsNotEmpty(data.enterprise_licence))
            adapter.addData(data.enterprise_licence!!)
    }

    override fun getLayoutId(): Int = R.layout.fragment_stop_info

    // Nothing is loaded here; the content arrives only through setData.
    override fun lazyLoad() {
    }
}

/*
 * Shows a list of auction notices. Each load fetches the notice list from the Retrofit service
 * with fixed type filters, and the noticeL entries of the response fill the list. Each row shows
 * the auction product image, the notice text and the shop details. Tapping the row opens either
 * the shop screen or the auction goods screen. On business pages no request is returned, so
 * nothing is fetched.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrovik.nanguai.tuiyou.ui.shop.ShopDetailsActivity
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadAvatar
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity
import io.reactivex.Observable

class NewsAuctionListFragment : BaseListFragment<NoticeListBean, BeanNotice>() {

    companion object {
        fun getInstance(): NewsAuctionListFragment {
            return NewsAuctionListFragment()
        }
    }

    /**
     * Sets both the type and notice_type filters to 3 after the base setup, so the notice requests
     * of this list carry them.
     */
    override fun initView() {
        super.initView()
        addRequestBody("type", 3)
        addRequestBody("notice_type", 3)
    }


    override fun initAdapter(): BaseAdapter<BeanNotice> {
        return object : BaseAdapter<BeanNotice>(R.layout.item_auction_news) {

            /**
             * Product fields come from proauction and shop fields from shopInfo, each read through
             * safe calls, so a notice that lacks either one still binds without throwing.
             */
            override fun convert(helper: BaseViewHolder, item: BeanNotice) {
                helper.loadImage(R.id.iv_image, item.proauction?.pro_logo)
                    .setText(R.id.tv_time, timeLrsjFormat(item.lrsj))
                    .setText(R.id.tv_title, item.notice_title)
                    .setText(R.id.tv_content, item.notice_content)
                    .setText(R.id.tv_describe, "${item.proauction?.pro_describe}")
                    .loadAvatar(R.id.iv_avatar, item.shopInfo?.shop_img)
                    .setText(R.id.tv_name, item.shopInfo?.shop_name)
                    .setOnClickListener(R.id.layout_container) {
                        // A notice without shopInfo starts the screen with id 0, the same as a
                        // missing extra.
                        ShopDetailsActivity.start(mContext, item.shopInfo?.shop_id ?: 0)
                    }.setOnClickListener {
                        // Tapping the rest of the item opens the auction goods
                        GoodsDetailsActivity.start(
                            mContext,
                            GoodsDetailsActivity.TYPE_AUCTION,
                            item.proauction?.proauction_id?.toString()
                        )
                    }
            }
        }
    }

    /**
     * Returning null instead of an observable is how this list skips loading while AppData reports
     * a business page; otherwise the request body is sent as JSON.
     */
    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<NoticeListBean>>? {
        if (AppData.isBusinessPage()) return null
        return RetrofitManager.service.getNoticeList(httpBody.toJson())
    }

    /**
     * Only the noticeL entries of the response are used here; no other field of NoticeListBean is
     * read.
     */
    override fun resultLoadData(data: NoticeListBean) {
        setList(data.noticeL)
    }
}

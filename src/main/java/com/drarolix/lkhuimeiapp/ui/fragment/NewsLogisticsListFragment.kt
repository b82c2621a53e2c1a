/*
 * Lists logistics notices, requested with both type and notice_type set to 2. Each row takes its
 * logo, shop name and tap target from the notice's order when it has one, and otherwise from its
 * proauction and shopInfo. Tapping a row opens either an order detail screen or a logistics detail
 * screen. Loading goes through requestLoadData, which supplies no request in business page mode,
 * and resultLoadData, which passes the noticeL list to setList.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.activity.LogisticsDetailsActivity
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity
import io.reactivex.Observable

/**
 * 物流消息
 */
class NewsLogisticsListFragment : BaseListFragment<NoticeListBean,BeanNotice>() {

    companion object {
        fun getInstance(): NewsLogisticsListFragment {
            return NewsLogisticsListFragment()
        }
    }

    override fun initView() {
        super.initView()

        // Both keys are added after super.initView() has run. The value 2 for both is what
        // separates this list's request from the system list, which sends 0 for both keys.
        addRequestBody("type",2)
        addRequestBody("notice_type",2)
    }

    override fun initAdapter(): BaseAdapter<BeanNotice> {
        return object : BaseAdapter<BeanNotice>(R.layout.item_logistics_news) {

            override fun convert(holder: BaseViewHolder, item: BeanNotice) {
                // The two branches read different fields, so a notice that has an order never
                // reads proauction or shopInfo here.
                if (item.order != null){
                    holder.loadImage(R.id.iv_icon,item.order?.pro_logo)
                        .setText(R.id.tv_describe,"来自"+item.order?.shop_name)
                        .setOnClickListener {
                            // The order id is converted to a String before it is passed, and it is
                            // null when order_id is null.
                            OrderDetailsActivity.start(mContext,
                                item.order?.order_id?.toString(),
                                item.order?.shop_name)
                        }
                }else{
                    holder.loadImage(R.id.iv_icon,item.proauction?.pro_logo)
                        .setText(R.id.tv_describe,"来自"+item.shopInfo?.shop_name)
                        .setOnClickListener {
                            // Without an order, the notice's notice_join value identifies the
                            // logistics detail to open.
                            LogisticsDetailsActivity.start(mContext,
                                item.notice_join,
                                item.shopInfo?.shop_name)
                        }
                }

                // Time, title and content are set the same way in both branches.
                holder.setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
                    .setText(R.id.tv_title, item.notice_title)
                    .setText(R.id.tv_content, item.notice_content)
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<NoticeListBean>>? {
        return if (AppData.isBusinessPage){
            null
        }else{
            RetrofitManager.service.getNoticeList(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: NoticeListBean) {
        setList(data.noticeL)
    }
}

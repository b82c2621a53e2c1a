/*
 * Lists system notices, requested with both type and notice_type set to 0, from one of two
 * endpoints chosen by AppData.isBusinessPage. In business page mode the list is filled from
 * getShopNotice results through noticeList. There, tapping a row with notice_join_type 15 or 16
 * opens the shop order detail. Otherwise getNoticeList results are read through noticeL, and only
 * rows with notice_sub_type "3" to "7" open a web page for shop authentication. requestLoadData
 * and resultLoadData branch on the same flag, so each response is read from the field its endpoint
 * fills.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.api.UrlConstant
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.extension.textIsEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import io.reactivex.Observable

/**
 * 系统消息
 */
class NewsSystemListFragment : BaseListFragment<NoticeListBean,BeanNotice>() {


    companion object {
        fun getInstance(): NewsSystemListFragment {
            return NewsSystemListFragment()
        }
    }

    override fun initView() {
        super.initView()

        addRequestBody("type",0)
        addRequestBody("notice_type",0)
    }

    override fun initAdapter(): BaseAdapter<BeanNotice> {
        return object : BaseAdapter<BeanNotice>(R.layout.item_system_news) {

            override fun convert(holder: BaseViewHolder, item: BeanNotice) {

                // Time and content are shown for every notice. Whether a tap does anything depends
                // only on the checks inside the listener.
                holder.setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
                    .setText(R.id.tv_content, item.notice_content)
                    .setOnClickListener {
                        // The flag is read when the row is tapped, not when it is bound.
                        if (AppData.isBusinessPage){
                            // Any other join type leaves the tap with no effect.
                            when (item.notice_join_type) {
                                15,
                                16 -> {
                                    ShopOrderDetailsActivity.start(mContext, item.notice_join)
                                }
                            }

                        }else{
                            // An empty sub type ends the click before the sub type filter below is
                            // reached.
                            if (item.notice_sub_type.textIsEmpty()) {
                                return@setOnClickListener
                            }
                            // only these sub types open the shop authentication page
                            when (item.notice_sub_type) {
                                "3",
                                "4",
                                "5",
                                "6",
                                "7" -> {}
                                else -> {
                                    return@setOnClickListener
                                }
                            }
                            // The page gets notice_sub_type, notice_join and a derived type. Sub
                            // types 3, 4 and 5 map to 1, 2 and 3, and both 6 and 7 map to 4. For
                            // example, a notice with sub type "7" is opened with type "4".
                            WebActivity.start(mContext,"我要开店",
                                UrlConstant.getShopAuthenticationUrl(hashMapOf("notice_sub_type" to item.notice_sub_type,"notice_join" to item.notice_join,"type" to when (item.notice_sub_type) {
                                    "3"->"1"
                                    "4"->"2"
                                    "5"->"3"
                                    "6"->"4"
                                    "7"->"4"
                                    else ->""
                                })))
                        }
                    }
            }
        }
    }


    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<NoticeListBean>>? {
        return if (AppData.isBusinessPage){
            RetrofitManager.service.getShopNotice(httpBody.toJson())
        }else{
            RetrofitManager.service.getNoticeList(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: NoticeListBean) {
        if (AppData.isBusinessPage){
            setList(data.noticeList)
        }else{
            setList(data.noticeL)
        }

    }


}

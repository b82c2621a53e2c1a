/*
 * Loads a paged list of notices, with both the request and the parsing switching on
 * AppData.isBusinessPage(). initView adds type=1 and notice_type=1 to the request body that
 * BaseListFragment keeps. requestLoadData posts that body as JSON to either the shop-notice or the
 * general notice endpoint. resultLoadData then reads the matching list field, noticeList or
 * noticeL, from the reply. The adapter binds each BeanNotice into an item_logistics_news row.
 */
package com.drarolix.lkhuimeiapp.ui.business

import android.text.TextUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.AppData
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanNotice
import com.drarolix.lkhuimeiapp.mvp.model.bean.NoticeListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat

import io.reactivex.Observable

/**
 * 功能：消息列表
 *
 */
class BusinessNewsExamineListFragment : BaseListFragment<NoticeListBean, BeanNotice>() {

    companion object {
        fun getInstance(): BusinessNewsExamineListFragment {
            return BusinessNewsExamineListFragment()
        }
    }

    override fun initView() {
        super.initView()
        // Both filters are fixed at 1, so every body passed to requestLoadData carries them.
        addRequestBody("type", 1)
        addRequestBody("notice_type", 1)
    }

    override fun initAdapter(): BaseAdapter<BeanNotice> {
        return object : BaseAdapter<BeanNotice>(R.layout.item_logistics_news) {
            override fun convert(helper: BaseViewHolder, item: BeanNotice) {
                // Logo, name and description are filled only when the notice carries a proMap.
                if (item.proMap != null) {
                    helper.loadImage(R.id.iv_image, item.proMap.pro_logo)
                        .setText(R.id.tv_name, item.proMap.pro_name)
                        .setText(R.id.tv_describe, item.proMap.pro_describe)
                }
                // lrsj goes through timeLrsjFormat for display, and the content view is shown only
                // when notice_content is neither null nor empty.
                helper.setText(R.id.tv_time, item.lrsj.timeLrsjFormat())
                    .setText(R.id.tv_title, item.notice_title)
                    .setText(R.id.tv_content, item.notice_content)
                    .setVisible(R.id.tv_content, !TextUtils.isEmpty(item.notice_content))
            }

        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<NoticeListBean>> {
        // The same page flag also picks the list field in resultLoadData, so this endpoint choice
        // and that field choice must stay paired.
        return if (AppData.isBusinessPage()) {
            RetrofitManager.service.getShopNotice(httpBody.toJson())
        } else {
            RetrofitManager.service.getNoticeList(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: NoticeListBean) {
        if (AppData.isBusinessPage()) {
            setList(data.noticeList)
        } else {
            setList(data.noticeL)
        }
    }
}

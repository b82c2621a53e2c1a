/*
 * Shows anti-counterfeit announcements as a list under a banner header. Each row shows the title
 * and the formatted entry time, and opens the announcement's URL in WebActivity. The banner is
 * added as an adapter header, so it sits above the first row and scrolls with the list.
 * resultLoadData sets the banner only for the first page and passes each page's announcements to
 * setList.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShamsBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ShamsListBean
import com.drarolix.lkhuimeiapp.net.RetrofitManager
import com.drarolix.lkhuimeiapp.timeLrsjFormat
import com.drarolix.lkhuimeiapp.ui.web.WebActivity
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.visible
import io.reactivex.Observable

/**
 * 打假公告目录：轮播图 + 公告列表，点公告打开其网页
 */
class AnnouncementFragment : BaseListFragment<ShamsListBean, ShamsBean>() {

    companion object {
        fun getInstance(): AnnouncementFragment = AnnouncementFragment()
    }

    private var mBanner: BGABanner? = null

    override fun initView() {
        // super.initView comes first because mAdapter is used right after it. If mAdapter is still
        // null, no header is added.
        super.initView()
        mBanner = BGABanner(mContext).apply {
            // Full width and 130dp tall, hidden until a page brings carousel items.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(130f))
            visible(false)
        }
        mAdapter?.addHeaderView(mBanner!!)
    }

    override fun initAdapter(): BaseAdapter<ShamsBean> {
        findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(mContext)
        return object : BaseAdapter<ShamsBean>(R.layout.item_announcement) {
            override fun convert(holder: BaseViewHolder, item: ShamsBean) {
                holder.setText(R.id.tv_item_title, item.shams_name)
                    .setText(R.id.item_time, timeLrsjFormat(item.lrsj))
                    .setOnClickListener {
                        WebActivity.start(mContext, item.shams_name, item.shams_url)
                    }
            }
        }
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<ShamsListBean>>? =
        RetrofitManager.service.getShamsList(httpBody.toJson())

    override fun resultLoadData(data: ShamsListBean) {
        // The banner comes with the first page only.
        if (mPage == 0) {
            val carouselList = data?.carouselList
            // An empty or missing carousel hides the banner instead of leaving a blank 130dp
            // strip.
            mBanner?.visible(carouselList.listIsNotEmpty())
            mBanner?.init(carouselList)
        }
        setList(data?.shamsList)
    }
}

/*
 * Shows a paged two-column grid of live rooms, fetching pages through BaseListFragment and binding
 * them with LiveAdapter. The factory records the list type and an optional class id, and initData
 * turns that id into a class_id request filter. Only the home type gets a header with a banner,
 * two tabs and a sub-class scroller. The header is filled from the first page of each load. Tab
 * taps and sub-class picks write zt and class_id2 into the shared request body and reload, so each
 * filter stays in later requests until it is overwritten.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.netease.nim.uikit.common.util.log.LogUtil
import com.drarolix.lkhuimeiapp.Constants
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseListFragment
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.BaseBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.CircleTypeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.LiveListDataBean
import com.drarolix.lkhuimeiapp.net.service
import com.drarolix.lkhuimeiapp.setDrawableRes
import com.drarolix.lkhuimeiapp.ui.live.adapter.LiveAdapter
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.view.ClassScrollViewView
import com.drarolix.lkhuimeiapp.view.recyclerview.HomeGridItemDecoration
import com.drarolix.lkhuimeiapp.visible
import io.reactivex.Observable

class LiveListFragment : BaseListFragment<LiveListDataBean, LiveBean>() {

    companion object {
        private val TYPE_LIVE_RUNING = 0 //已直播tab
        private val TYPE_LIVE_WAIT = 1 //即将直播tab

        //直播列表类型
        val TYPE_LIVE_HOME = 10//直播首页直播列表
        val TYPE_LIVE_HISTORY = 11//主播我的直播记录
        val TYPE_LIVE_SEARCH = 12//搜索

        /**
         * classId may be null; it is still stored, so initData reads null back and sends no
         * class_id filter.
         */
        fun getInstance(type: Int, classId: String? = null) = LiveListFragment().apply {
            arguments = Bundle().apply {
                putString(Constants.BUNDLE_ID, classId)
            }
            // mType is set inside apply, right after construction, so initView and requestLoadData
            // see the chosen type.
            mType = type
        }
    }

    var mCarouselListBean: List<CircleTypeBean.CarouselListBean>? = null
    var isStartBanner: Boolean = false
    /**
     * Holds the selected tab index, 0 or 1, which matches the tab's child position in layout_tab.
     */
    var listType: Int = 0
    var mBanner: BGABanner? = null
    var mLayoutTab: LinearLayout? = null
    var mHeaderView: View? = null
    /**
     * The top-level class from the arguments; setHeaderData also uses it to pick which sub-classes
     * to show.
     */
    var class_id: String? = null
    /**
     * Holds the picked sub-class id, or an empty string when the selection is cleared.
     */
    var two_class_id: String? = null

    override fun initData() {
        super.initData()

        class_id = arguments?.getString(Constants.BUNDLE_ID)
        // The class_id filter is added only when an id was passed; otherwise requests carry no
        // class_id.
        class_id?.let { addRequestBody("class_id", class_id) }
    }

    override fun initView() {
        super.initView()

        initHeaderView()
    }

    private fun initHeaderView() {
        // The header exists only for the home type, so for history and search mHeaderView stays
        // null and setHeaderData and setClassList do nothing.
        if (mType == TYPE_LIVE_HOME) {
            val inflater = LayoutInflater.from(mContext)
            mHeaderView = inflater.inflate(R.layout.head_live, null, false)
            //tab
            mLayoutTab = mHeaderView!!.findViewById(R.id.layout_tab)
            val count: Int = mLayoutTab!!.childCount
            // The listener maps a child's position to a tab constant, so child 0 is running and
            // child 1 is upcoming; any further child does nothing on click.
            for (i in 0 until count) {
                mLayoutTab!!.getChildAt(i)
                    .setOnClickListener {
                        when (i) {
                            0 -> setLiveType(TYPE_LIVE_RUNING)
                            1 -> setLiveType(TYPE_LIVE_WAIT)
                        }
                    }
            }
            //添加头布局
            addHeaderView(mHeaderView!!)
        }
    }

    override fun initAdapter(): BaseAdapter<LiveBean> {
        // The view is found through the fragment's view with view!!, so this must run after the
        // fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(HomeGridItemDecoration())
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_app_background))
        return LiveAdapter(mContext)
    }

    override fun requestLoadData(httpBody: HttpBody): Observable<BaseBean<LiveListDataBean>> {
        LogUtil.i("LiveListFragment","requestLoadData httpBody=${JSON.toJSONString(httpBody)}")

        // Search has its own endpoint; the home and history types both use getLiveList.
        return if (mType == TYPE_LIVE_SEARCH) {
            service.searchLive(httpBody.toJson())
        } else {
            service.getLiveList(httpBody.toJson())
        }
    }

    override fun resultLoadData(data: LiveListDataBean) {
        // The header is rebound only for page 0, so a refresh updates the banner and classes but
        // loading later pages does not.
        if (mPage == 0) setHeaderData(data)

        if (mType == TYPE_LIVE_SEARCH) {
            // Search results arrive in returnList, while the other types read liveList.
            setList(data.returnList)
        } else {
            setList(data.liveList)
        }
    }

    /**
     * Recolours every tab so that only the one at index type is highlighted; each child of
     * layout_tab is cast to TextView.
     */
    fun setLiveType(type: Int) {
        listType = type
        mLayoutTab?.let {
            val count = it.childCount
            for (i in 0 until count) {
                (it.getChildAt(i) as TextView).apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            if (i == listType) R.color.colorPrimary else R.color.text_content
                        )
                    )
                    setDrawableRes(
                        if (i == listType) R.drawable.shape_bg_home_list_tag else 0,
                        3
                    )
                }
            }
        }

        // The tab goes with the request as the rooms' zt (0 live, 1 upcoming), and the list reloads.
        addRequestBody("zt", listType)
        refreshData(false)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onShowPage(show: Boolean) {
        super.onShowPage(show)
    }

    fun setHeaderData(data: LiveListDataBean) {
        mHeaderView?.let {
            mBanner = it.findViewById(R.id.mBanner)
            // mBanner is found inside the header on each first-page bind.
            setBannerList(mBanner!!, data.carouselList)

            var classList = mutableListOf<ClassBean>()
            // Sub-classes are taken from every top-level entry whose class_id equals class_id; two
            // matching entries would append both sets in order.
            for (classList1 in data.classList){
                if (class_id.equals(classList1.class_id)) classList.addAll(classList1.subClassList)
            }

            setClassList(classList)
        }
    }

    fun setBannerList(mBanner: BGABanner, list: MutableList<BeanCarousel>) {
        mBanner.init(list)
        // The banner is hidden when the carousel list is empty.
        mBanner.visible(listIsNotEmpty(list))
    }

    fun setClassList(classList: MutableList<ClassBean>) {
        mHeaderView?.findViewById<ClassScrollViewView>(R.id.layout_class)?.let {
            it.visible(listIsNotEmpty(classList))
            var list = mutableListOf<String>()
            for (classList in classList){
                list.add(classList.class_name)
            }
            it.setList(list)
            // An index of -1 means the selection was cleared; otherwise it indexes the classList
            // passed in, e.g. picking 2 sends classList[2].class_id as class_id2.
            it.setOnItemSelectListener {
                two_class_id = if (it == -1){
                    ""
                }else {
                    classList[it].class_id
                }
                // The sub-class filter goes into the shared request body, and the list reloads
                // with it.
                addRequestBody("class_id2", two_class_id)
                refreshData(false)
            }
        }
    }

    override fun isShowEmpty(): Boolean {
        return true
    }
}

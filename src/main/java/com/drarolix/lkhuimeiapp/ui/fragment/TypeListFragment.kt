/*
 * Right-hand pane of the category screen: a banner header over a three-column grid. Each
 * second-level class is a full-width title row followed by its sub classes as single cells, and
 * every item opens a class search. The host pushes data with load(), which may arrive before or
 * after initView. The lists wait in fields, and showData flattens them into the adapter once the
 * adapter exists. Pull-to-refresh only calls the host's listener, and lazyLoad does nothing, so
 * this fragment never fetches data itself.
 */
package com.drarolix.lkhuimeiapp.ui.fragment

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.dp2px
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.extension.loadImage
import com.drarolix.lkhuimeiapp.extension.setOnClickListener
import com.drarolix.lkhuimeiapp.mvp.model.bean.BeanCarousel
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.ui.search.SearchResultActivity
import com.drarolix.lkhuimeiapp.view.BGABanner
import com.drarolix.lkhuimeiapp.visible
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 分类页右侧：轮播图 + 二级分类标题 + 三级分类宫格，点分类进入分类商品
 */
class TypeListFragment : BaseFragment() {

    companion object {
        /**
         * Column count of the grid; full-width rows return this value as their span size.
         */
        private const val SPAN_COUNT = 3

        fun getInstance() = TypeListFragment()
    }

    private var refreshDataListener: (() -> Unit)? = null
    private var mAdapter: BaseAdapter<ClassBean>? = null
    private var mBanner: BGABanner? = null
    private var mRefreshLayout: SmartRefreshLayout? = null

    // The data of the last load() call, kept until the view exists.
    private var mClassList: List<ClassBean>? = null
    private var mCarouselList: List<BeanCarousel>? = null

    /**
     * Pull-to-refresh asks the host to reload the class list, which calls load() again.
     */
    fun setRefreshDataListener(listener: () -> Unit) {
        refreshDataListener = listener
    }

    override fun getLayoutId(): Int = R.layout.layout_refresh_list

    override fun initView() {
        // The layout is R.layout.layout_refresh_list; the !! throws if it has no mRecyclerView.
        val recyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // One adapter with two item types; the itemType written in showData picks the layout for
        // each item.
        mAdapter = object : BaseAdapter<ClassBean>() {
            init {
                addItemType(ClassBean.TYPE_TEXT, R.layout.item_search_artist)
                addItemType(ClassBean.TYPE_TITLE, R.layout.item_circle_type_menu_title)
            }

            override fun convert(holder: BaseViewHolder, item: ClassBean) {
                holder.setText(R.id.tv_name, item.class_name)
                // Only class cells load an icon. Title rows show just the name, but they are
                // clickable too and search their own class.
                if (item.itemType == ClassBean.TYPE_TEXT) {
                    holder.loadImage(R.id.icon, item.class_logo)
                }
                holder.setOnClickListener {
                    SearchResultActivity.start(mContext, SearchResultActivity.TYPE_CLASS_DETAILS, item.class_name, item.class_id)
                }
            }
        }
        val manager = GridLayoutManager(mContext, SPAN_COUNT)
        // The banner header and the title rows take the whole row; class cells one column each.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Until the adapter is assigned, every position spans the full row.
                val adapter = mAdapter ?: return SPAN_COUNT
                // Header views come before the data, so the index is shifted by their count: with
                // the one banner header, position 1 is data[0].
                val index = position - adapter.headerLayoutCount
                // Header and footer positions fall outside the data and take the full row.
                if (index < 0 || index >= adapter.data.size) return SPAN_COUNT
                // Example with three columns: a title and four cells lay out as a title row, then
                // a row of three cells, then a row holding the fourth cell.
                return if (adapter.data[index].itemType == ClassBean.TYPE_TEXT) 1 else SPAN_COUNT
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        mBanner = BGABanner(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(110f))
        }
        // The banner is a 110dp header that always stays in the list; showData hides it when there
        // are no carousel items.
        mAdapter?.addHeaderView(mBanner!!)

        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.setOnRefreshListener {
            // finishRefresh runs right away, so the refresh indicator stops without waiting for
            // the host's reload.
            refreshDataListener?.invoke()
            mRefreshLayout?.finishRefresh()
        }
        // A load() that arrived before the view existed is shown now.
        if (mClassList != null || mCarouselList != null) {
            showData()
        }
    }

    override fun lazyLoad() {
    }

    /**
     * Shows one first-level class: each second-level class becomes a title row followed by its
     * sub classes; a second-level class without sub classes is shown as a cell itself.
     */
    fun load(className: String?, subClassList: List<ClassBean>?, carouselList: List<BeanCarousel>?) {
        // A null list is stored as empty so that mClassList is non-null after any load(), which
        // initView checks.
        mClassList = subClassList ?: emptyList()
        mCarouselList = carouselList
        // Before initView the adapter is null; initView then calls showData itself.
        if (mAdapter != null) {
            showData()
        }
    }

    private fun showData() {
        val list = arrayListOf<ClassBean>()
        mClassList?.forEach { second ->
            val children: List<ClassBean>? = if (second.twoclass.listIsNotEmpty()) second.twoclass else second.subClassList
            if (children.listIsNotEmpty()) {
                // itemType is written on the beans themselves, so each showData call types the
                // same objects again.
                second.itemType = ClassBean.TYPE_TITLE
                list.add(second)
                children!!.forEach {
                    it.itemType = ClassBean.TYPE_TEXT
                    list.add(it)
                }
            } else {
                // Example: a second-level class with no children becomes one grid cell of width 1
                // instead of a title row.
                second.itemType = ClassBean.TYPE_TEXT
                list.add(second)
            }
        }
        mAdapter?.setList(list)
        // The banner is visible only for a non-empty carousel list, but init still receives the
        // list even when it is null.
        mBanner?.visible(mCarouselList.listIsNotEmpty())
        mBanner?.init(mCarouselList)
    }
}

/*
 * Shows a bottom-anchored dialog listing a live room's goods under two tabs, each backed by a
 * LiveRoomGoodsListFragment filtered by room_id and a prolive_type. onCreate restores room_id and
 * isAnchor from the arguments before onCreateView builds the tabs, so the fragments receive the
 * restored values. onGoodsAddListener is handed to both fragments during view creation, so it must
 * be assigned before the dialog's view is built.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.base.BaseActivity
import com.drarolix.lkhuimeiapp.base.BaseAdapter
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean
import com.drarolix.lkhuimeiapp.utils.DisplayManager
import com.drarolix.lkhuimeiapp.view.TabLayoutHelper

/**
 * 直播商品分类列表
 */
class LiveGoodsListDialog(val mActivity: BaseActivity? = null, var room_id: String = "", var isAnchor: Boolean = false) : DialogFragment() {
    init {
        // The defaults give the no-argument constructor the system recreates the dialog with; the
        // values are kept in the Bundle too and read back in onCreate.
        arguments = Bundle().apply { putString("room_id", room_id); putBoolean("isAnchor", isAnchor) }
    }

    var mAdapter //列表适配器
            : BaseAdapter<GoodsBean>? = null

    val tabList = ArrayList<String>()
    val fragments = ArrayList<BaseFragment>()

    /**
     * Receives the chosen goods and the button view that triggered it.
     */
    var onGoodsAddListener: ((goodsBean: GoodsBean, btnAddGoods: View)->Unit) ?= null   // 商品添加监听

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field values serve as fallbacks when a key is absent from the arguments.
        arguments?.let { room_id = it.getString("room_id", room_id); isAnchor = it.getBoolean("isAnchor", isAnchor) }
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // here.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreen)   // 设置为全屏
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_live_goods_list, container, false)
        initView(v)
        return v
    }


    override fun onStart() {
        super.onStart()
        // The window is sized in onStart, after the dialog exists: full screen width by 500dp,
        // pinned to the bottom edge.
        val dialog = dialog!!
        val window = dialog.window!!
        val params = window.attributes
        window.setLayout(DisplayManager.screenWidth!!, dp(500))
        params.gravity = Gravity.BOTTOM  // 底部弹出
        window.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView(v: View) {
        // initView runs on each onCreateView, so without clearing, a recreated view would get four
        // tabs instead of two.
        tabList.clear()
        fragments.clear()
        v.findViewById<View>(R.id.icon_close).setOnClickListener { dismiss() }

        val vpDetail = v.findViewById<ViewPager>(R.id.vp_detail)
        val tabLayout = v.findViewById<TabLayout>(R.id.tab_layout)

        tabList.add("竞拍")
        tabList.add("一口价")

        var fragment = LiveRoomGoodsListFragment.getInstance(isAnchor)
        fragment.addRequestBody("room_id", room_id)
        fragment.addRequestBody("prolive_type", GoodsBean.TYPE_AUCTION)
        // The listener's value at this moment is what the fragment gets; assigning
        // onGoodsAddListener afterwards does not reach it.
        fragment.setOnGoodsPayListener(onGoodsAddListener)
        fragments.add(fragment)

        fragment = LiveRoomGoodsListFragment.getInstance(isAnchor)
        fragment.addRequestBody("room_id", room_id)
        fragment.addRequestBody("prolive_type", GoodsBean.TYPE_ONE)
        fragment.setOnGoodsPayListener(onGoodsAddListener)
        fragments.add(fragment)

        // tabList and fragments are index-aligned: index 0 is auction, index 1 is fixed price.
        vpDetail.adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
        // With a limit of 2, both pages stay alive while switching tabs.
        vpDetail.offscreenPageLimit = fragments.size

        tabLayout.setupWithViewPager(vpDetail)

        TabLayoutHelper.setUpIndicatorWidth(tabLayout)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}

/*
 * Hosts a rank menu, a row of class filter labels, a banner and two child list fragments stacked
 * in one container, where only one list is visible at a time. Picking a menu item reloads the
 * default list, while loadMore switches to the second list and loads it by type. Both lists report
 * their data to the same callback, which fills the banner. Tapping a class label writes its class
 * id into whichever list is showing and refreshes it. initView must run before setMenuList,
 * because mAdapter is lateinit.
 */
package com.drarolix.lkhuimeiapp.ui.artist

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.dp
import com.drarolix.lkhuimeiapp.setTextColorRes
import com.drarolix.lkhuimeiapp.visible
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.extension.init
import com.drarolix.lkhuimeiapp.extension.listIsNotEmpty
import com.drarolix.lkhuimeiapp.mvp.model.bean.ArtistHomeBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.mvp.model.bean.RanksBean
import com.drarolix.lkhuimeiapp.ui.adapter.TypeArtistMenuAdapter
import com.drarolix.lkhuimeiapp.utils.Logger
import com.drarolix.lkhuimeiapp.utils.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_tab_artist_type.*

/**
 * 功能描述: 演变--艺术家 类型
 */
class TabArtistTypeFragment : BaseFragment() {
    lateinit var mAdapter: TypeArtistMenuAdapter
    var mMenuList: List<RanksBean>? = null
    var classList: List<ClassBean>? = null

    // Tracks whether the second list is showing; onBackPressed uses it to decide whether to
    // consume the back press.
    var isShowMorePage :Boolean = false
    // Points at the visible child list; the class labels and loadMore read and write its class_id.
    var mShowFragment: TypeArtistListFragment? = null

    var mFragment: TypeArtistListFragment? = null
    var mMoreFragment: TypeArtistListFragment? = null

    override fun initView() {
        activity?.let { StatusBarUtil.darkMode(it) }
        mAdapter = TypeArtistMenuAdapter()
        mAdapter.setOnTypeSelectListener { setType(it) }
        mRecyclerView_menu.adapter = mAdapter

        // Two separate instances share R.id.mLayoutFragment, so hide and show transactions decide
        // which one is visible.
        mFragment = TypeArtistListFragment.getInstance()
        mMoreFragment = TypeArtistListFragment.getInstance()

        // One shared listener, so the banner carousel is refreshed by whichever list delivers
        // data.
        val function1: (ArtistHomeBean) -> Unit = { mBanner.init(it.carouselList) }
        mFragment!!.setOnDataListener(function1)
        mMoreFragment!!.setOnDataListener(function1)

        childFragmentManager.beginTransaction()
            .add(R.id.mLayoutFragment, mFragment!!)
            .add(R.id.mLayoutFragment, mMoreFragment!!)
            .commit()
        mShowFragment = mFragment
        // Hides the second list right after both are added, leaving the default list visible.
        newShowMorePage(false)
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_artist_type

    override fun lazyLoad() {

    }

    private fun updateLevelUI() {
        // Labels are matched to classList by position, so the child order of layout_level must
        // follow classList.
        val class_id = mShowFragment?.class_id
        val levelView = layout_level
        if (levelView.childCount > 0) {
            val childCount: Int = levelView.childCount
            for (position in 0 until childCount) {
                val view = levelView.getChildAt(position) as TextView
                val curClass = classList?.get(position)
                val curClassId = curClass?.class_id
                val isSelect: Boolean = class_id == curClassId
                view.setTextColorRes(if (isSelect) R.color.color_text_tab_artist_s else R.color.text_title)
                view.setBackgroundColor(ContextCompat.getColor(mContext,if (isSelect) R.color.color_bg_tab_artist_s else R.color.color_bg_tab_artist_n))
                // The listener is rebuilt on every call; a tap sets the class, reloads the visible
                // list, then recolours all labels.
                view.setOnClickListener {
                    mShowFragment?.class_id = curClassId
                    mShowFragment?.refreshData()
                    updateLevelUI()
                }
            }
        }
    }

    // 切换显示更多页面或默认列表页面，并隐藏另一个
    private fun newShowMorePage(show : Boolean): TypeArtistListFragment? {
        isShowMorePage = show
        var showFragment = if (show) {
            mMoreFragment
        } else {
            mFragment
        }
        // isShowMorePage has just been set to show, so this always picks the list opposite to
        // showFragment.
        val hideFragment = if (isShowMorePage) {
            mFragment
        } else {
            mMoreFragment
        }
        // No transaction runs if either child is null, but mShowFragment is still reassigned
        // below.
        if (showFragment != null && hideFragment != null) {
            childFragmentManager.beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commit()
        }

        mShowFragment = showFragment
        return showFragment
    }

    private fun setType(item : RanksBean) {
        // ranks_id 0 loads type 0 with no rank; any other id loads type 4 with that ranks_id, both
        // in the default list.
        if (item.ranks_id == 0) {
            val showFragment = newShowMorePage(false)
            showFragment?.load(0)
        } else {
            val showFragment = newShowMorePage(false)
            showFragment?.load(4, ranks_id = item.ranks_id)
        }


    }

    fun setMenuList(list: List<RanksBean>?){
        Logger.d(list)
        if (list == null){
            Logger.e("MenuList is null")
            return
        }
        // Only the first non-null list is kept; later calls are ignored, and its first entry is
        // marked selected.
        if (mMenuList != null){
            Logger.d("已设置菜单数据")
            return
        }
        mMenuList = list
        if(mMenuList.listIsNotEmpty()){
            mMenuList!![0].isSelect = true
        }
        mAdapter.setList(mMenuList)
    }

    fun loadMore(type: Int, typeName: String) {
        val showFragment = newShowMorePage(true)
        // mShowFragment was already switched to the second list above, so the class id passed is
        // that list's own current one.
        showFragment?.load(type, typeName, class_id = mShowFragment?.class_id)
    }

    fun setClassListUI(list: List<ClassBean>?) {
        classList = list
        if (list.listIsNotEmpty()) {
            layout_level.visible(true)
            val levelLayout = layout_level
            levelLayout.removeAllViews()
            for (bean in list!!) {
                val view = TextView(mContext)
                view.text = bean.class_name
                view.gravity = Gravity.CENTER
                val params = LinearLayout.LayoutParams(0, 28.dp())
                params.weight = 1f
                levelLayout.addView(view, params)
                // Runs after each addView, so labels are recoloured repeatedly; the final pass
                // covers every label.
                updateLevelUI()
            }
        } else {
            layout_level.visible(false)
        }

    }

    // Consumes back only while the second list is showing, returning to the default list.
    override fun onBackPressed(): Boolean {
        if (mFragment != null && mMoreFragment != null && isShowMorePage) {
            newShowMorePage(false)
            return true
        }
        return false
    }

    companion object {
        fun getInstance(): TabArtistTypeFragment {
            return TabArtistTypeFragment()
        }
    }


}

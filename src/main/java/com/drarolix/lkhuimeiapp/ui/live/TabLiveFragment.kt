/*
 * Builds the live tab: lazy loading adds a fixed 推荐 page, asks the server for live classes, then
 * appends one page per class. Only after that does it wire the ViewPager and the tab strip.
 * tabList and fragments are filled in step, so title i labels page i.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.drarolix.lkhuimeiapp.R
import com.drarolix.lkhuimeiapp.api.HttpBody
import com.drarolix.lkhuimeiapp.base.BaseFragment
import com.drarolix.lkhuimeiapp.base.BaseFragmentAdapter
import com.drarolix.lkhuimeiapp.mvp.model.bean.ClassBean
import com.drarolix.lkhuimeiapp.net.getService
import kotlinx.android.synthetic.main.fragment_tab_live.*

/**
 * 首页直播Tab
 */
class TabLiveFragment : BaseFragment() {

    // Kept index-aligned with fragments; BaseFragmentAdapter receives both lists together.
    private val tabList = ArrayList<String>()// tabLayout 标题集合
    private val fragments = ArrayList<Fragment>() // Fragment集合

    companion object {

        fun getInstance(title: String): TabLiveFragment {
            return TabLiveFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun initView() {
    }

    override fun lazyLoad() {
        tabList.add("推荐")
        fragments.add(
            LiveListFragment.getInstance(
                LiveListFragment.TYPE_LIVE_HOME, ""
            )
        )

        // The pager is set up inside this callback, so it has no adapter until the class list
        // arrives; a null list leaves only the 推荐 page.
        getClassList {
            it?.forEach { b ->
                tabList.add(b.class_name)
                fragments.add(
                    LiveListFragment.getInstance(
                        LiveListFragment.TYPE_LIVE_HOME, b.class_id
                    ).apply {
                        addRequestBody("zt", 0)
                    }
                )
            }
            val adapter = BaseFragmentAdapter(childFragmentManager, fragments, tabList)
            mViewPager.adapter = adapter
            // A limit equal to the page count keeps every page attached instead of rebuilding
            // lists on swipe.
            mViewPager.offscreenPageLimit = fragments.size
            mTabLayout.setViewPager(mViewPager)
        }
    }

    fun getClassList(listener: (MutableList<ClassBean>?) -> Unit) {
        // Sends the default request body and hands the listener classList, which may be null.
        requestService(getService().getLiveList(HttpBody.getBody().toJson()), {
            listener(it?.classList)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_live
    }
}

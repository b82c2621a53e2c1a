/*
 * Pager adapter over a fixed page count whose pages come from a list of ready views; any index the
 * list lacks gets a blank View. With isLoop and a positive count it reports Int.MAX_VALUE pages,
 * and each position maps back with position % count, so paging never reaches an end.
 */
package com.drarolix.lkhuimeiapp.ui.live

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 通用 ViewPager 适配器：count 页，页面取 views，没有给出的页为空白（直播间左右滑动清屏用）
 *
 * @param isLoop 为 true 时无限循环
 */
class CommonViewPagerAdapter(
    private val count: Int,
    private val isLoop: Boolean,
    private val views: List<View>?
) : PagerAdapter() {

    override fun getCount(): Int = if (isLoop && count > 0) Int.MAX_VALUE else count

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: count 3 and position 7 give index 1. With count 0 the position is used as is,
        // and getCount is 0 anyway.
        val index = if (count > 0) position % count else position
        // A supplied view is first detached from any earlier parent, because a view can have only
        // one parent; in a loop one view serves every position with the same index.
        val view = views?.getOrNull(index)?.also { (it.parent as? ViewGroup)?.removeView(it) }
            ?: View(container.context)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

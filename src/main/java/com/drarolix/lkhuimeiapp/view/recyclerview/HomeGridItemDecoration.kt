/*
 * Gives two-column grid or staggered items a 10dp gap at the outer sides, in the middle and above
 * each item. Full-span items get no offsets.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 首页两列商品/直播列表的间距：两边 10dp，中间 10dp，上下 10dp；占满一行的条目（头部、底部）不加间距。
 */
class HomeGridItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        // Rounded to px: at density 3, space is 30 and half is 15. The outer side gets 30, and
        // each item gives 15 to the middle gap, 30 in total.
        val space = (10 * density + 0.5f).toInt()
        val half = space / 2
        val spanIndex: Int
        val fullSpan: Boolean
        when (val lp = view.layoutParams) {
            is StaggeredGridLayoutManager.LayoutParams -> {
                spanIndex = lp.spanIndex
                fullSpan = lp.isFullSpan
            }
            is GridLayoutManager.LayoutParams -> {
                spanIndex = lp.spanIndex
                // An item spanning at least the manager's span count counts as full span. The span
                // count is 2 when the manager isn't a GridLayoutManager.
                fullSpan = lp.spanSize >= ((parent.layoutManager as? GridLayoutManager)?.spanCount ?: 2)
            }
            else -> {
                // Unknown layout params are treated as full span and get no offsets.
                spanIndex = 0
                fullSpan = true
            }
        }
        if (fullSpan) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Any span index other than 0 takes the right column's offsets.
        if (spanIndex == 0) {
            outRect.left = space
            outRect.right = half
        } else {
            outRect.left = half
            outRect.right = space
        }
        outRect.top = space
        outRect.bottom = 0
    }
}

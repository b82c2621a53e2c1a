/*
 * Sets each grid item's offsets so columns and rows are separated by the same spacing, with none
 * at the outer edges.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格等间距：列与列、行与行之间都是 spacing 像素，四周不留边；支持 SpanSizeLookup 的跨列条目。
 * @param spanCount 列数
 * @param spacing 间距（px）
 */
class GridItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lp = view.layoutParams
        val column: Int
        val spanSize: Int
        // A negative span index means the item isn't laid out yet. The code then falls back to
        // position arithmetic with a span of 1.
        if (lp is GridLayoutManager.LayoutParams && lp.spanIndex >= 0) {
            column = lp.spanIndex
            spanSize = lp.spanSize
        } else {
            column = position % spanCount
            spanSize = 1
        }
        // 每列分到的左右间距之和相同，列宽保持一致
        outRect.left = column * spacing / spanCount
        // E.g. 3 columns, spacing 30: columns 0, 1, 2 get left/right 0/20, 10/10, 20/0, so every
        // gap sums to 30. Multiplying before dividing keeps the integer rounding small.
        outRect.right = spacing - (column + spanSize) * spacing / spanCount
        val manager = parent.layoutManager
        val row = if (manager is GridLayoutManager) {
            // The span group index counts rows with span sizes considered, so only items after the
            // first row get top spacing.
            manager.spanSizeLookup.getSpanGroupIndex(position, manager.spanCount)
        } else {
            position / spanCount
        }
        outRect.top = if (row > 0) spacing else 0
    }
}

/*
 * Grid layout manager that reports it can scroll in neither direction. The RecyclerView using it
 * takes no scroll gestures, and a surrounding scroll container does the scrolling.
 */
package com.drarolix.lkhuimeiapp.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 高度随内容全部展开的网格布局（放在 ScrollView 里用），自身不滚动，由外层滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}

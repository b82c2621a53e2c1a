package com.drarolix.lkhuimeiapp.view.adapter;

import android.view.View;

/**
 * FootBaseRecyclerAdapter 底部条目的点击
 */
public interface OnFootClickListener {
    /**
     * @param position 底部条目在列表中的位置
     */
    void onItemClick(View view, int position);
}

/*
 * Wraps a list row view and caches each child looked up by id in a SparseArray, so repeated binds
 * skip findViewById. Every setter returns the holder so calls can be chained. A setter does
 * nothing when the id is not found or the view has the wrong type.
 */
package com.drarolix.lkhuimeiapp.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseRecyclerAdapter 的 ViewHolder：缓存查找过的 View，提供链式设置方法。
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, so each later call repeats the lookup instead of caching
            // the miss.
            mViews.put(id, view);
        }
        // The cast is unchecked; the setters here take it as View and test the type themselves.
        return (T) view;
    }

    public SmartViewHolder text(@IdRes int id, CharSequence text) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder setText(@IdRes int id, CharSequence text) {
        return text(id, text);
    }

    public SmartViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        View view = findView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
        return this;
    }

    public SmartViewHolder setBackgroundRes(@IdRes int id, @DrawableRes int res) {
        View view = findView(id);
        if (view != null) {
            view.setBackgroundResource(res);
        }
        return this;
    }

    public SmartViewHolder setVisible(@IdRes int id, boolean visible) {
        View view = findView(id);
        if (view != null) {
            // false means GONE, so the hidden view also gives up its space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * 整个条目的点击
     */
    public SmartViewHolder setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the whole row, not on a child id.
        itemView.setOnClickListener(listener);
        return this;
    }
}

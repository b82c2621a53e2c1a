/*
 * Base class for single-layout RecyclerView adapters. It inflates one layout for every row, binds
 * each row through an abstract method that receives the model, and manages the backing list in
 * place. Subclasses get refresh for full replacement and notifyListDataSetChanged for redrawing
 * rows whose models changed.
 */
package com.drarolix.lkhuimeiapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolix.lkhuimeiapp.view.SmartViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 单一布局的列表适配器：子类只需实现 onBindViewHolder(holder, model, position)。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int mLayoutId;
    protected final List<T> mList;

    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        this(new ArrayList<T>(), layoutId);
    }

    /**
     * 直接使用传入的列表（不复制），外部改动后调用 notify 即可
     */
    public BaseRecyclerAdapter(List<T> list, @LayoutRes int layoutId) {
        // A null list becomes a fresh empty list, so mList is never null.
        mList = list == null ? new ArrayList<T>() : list;
        mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        // A position past the end of the list binds a null model, so subclasses must accept null.
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 用新数据替换全部数据并刷新
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // The list is cleared and refilled in place, so outside holders of getList() see the new
        // content. A null collection leaves the list empty.
        mList.clear();
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * 列表内容（含选中状态）变化后重绘所有条目
     */
    public void notifyListDataSetChanged() {
        // This redraws every current row in place without a full data-set change. With an empty
        // list the range is empty.
        notifyItemRangeChanged(0, getItemCount());
    }
}

/*
 * Extends BaseRecyclerAdapter with an optional header row before the data and a "+" footer that is
 * always present after it. getItemCount is the data size plus one, plus one more when a header is
 * set. Positions are mapped by subtracting the header count before they reach mList, the subclass
 * bind or the item listener. onCreateViewHolder and onBindViewHolder intercept the header and
 * footer types and pass only data rows to the base class. onAttachedToRecyclerView makes both
 * extra rows span a full grid row.
 */
package com.drarolix.lkhuimeiapp.view.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarolix.lkhuimeiapp.ui.adapter.BaseRecyclerAdapter;
import com.drarolix.lkhuimeiapp.view.SmartViewHolder;

/**
 * 带头部和底部条目的列表适配器：头部由 setHeaderView 设置，底部是一个“+”添加条目，
 * 点击底部回调 OnFootClickListener，点击数据条目回调 AdapterView.OnItemClickListener（position 为数据下标）。
 */
public abstract class FootBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOT = 3;

    /**
     * A single view, reused as the header holder's itemView.
     */
    private View mHeaderView;
    private int mHeaderType = TYPE_HEADER;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private OnFootClickListener mFootClickListener;

    public FootBaseRecyclerAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    public void setHeaderView(View headerView) {
        if (headerView != mHeaderView) {
            // Each different header, null included, gets a fresh view type above TYPE_FOOT: the
            // first set gives 4 and the next gives 5, so RecyclerView never reuses a holder built
            // for the old header view.
            mHeaderType = Math.max(mHeaderType, TYPE_FOOT) + 1;
        }
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setFootClickListener(OnFootClickListener listener) {
        mFootClickListener = listener;
    }

    /**
     * 数据下标对应的条目，越界时返回 null
     */
    @Nullable
    public T get(int position) {
        if (position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The footer is counted even with no data, so an empty list still shows the "+" row.
        return getHeaderCount() + mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            // The header test comes first, so position 0 is the header whenever one is set.
            return mHeaderType;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == mHeaderType) {
            // The header view may still hang under an earlier holder's parent, and a view can have
            // only one parent, so it is detached first.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SmartViewHolder(mHeaderView);
        }
        if (viewType == TYPE_FOOT) {
            return new SmartViewHolder(createFootView(parent));
        }
        // Data rows use the base class's holder creation for layoutId.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final SmartViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == mHeaderType) {
            return;
        }
        if (type == TYPE_FOOT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFootClickListener != null) {
                        // Reports the adapter position, which counts the header, unlike the
                        // data-row listener.
                        mFootClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            return;
        }
        // Example: with a header, position 3 binds mList index 2.
        final int dataPosition = position - getHeaderCount();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The index is recomputed at click time rather than taken from dataPosition,
                    // so it reflects the holder's current position; the AdapterView argument
                    // passed is always null.
                    int current = holder.getAdapterPosition() - getHeaderCount();
                    mOnItemClickListener.onItemClick(null, v, current, getItemId(current));
                }
            }
        });
        // Hands the data item and its index to the three-argument onBindViewHolder.
        onBindViewHolder(holder, mList.get(dataPosition), dataPosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 网格布局时头部、底部占满一行
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager is read when the adapter is attached, so a GridLayoutManager set
        // afterwards gets no span lookup here.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any SpanSizeLookup already set on that manager.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    private View createFootView(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        TextView foot = new TextView(parent.getContext());
        foot.setText("+");
        foot.setGravity(Gravity.CENTER);
        foot.setTextColor(Color.parseColor("#999999"));
        foot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // 12dp of padding, which is 36px at density 3.
        int padding = (int) (12 * density);
        foot.setPadding(padding, padding, padding, padding);
        foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return foot;
    }
}

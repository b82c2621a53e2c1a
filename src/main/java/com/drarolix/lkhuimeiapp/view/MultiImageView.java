/*
 * Shows up to nine photos as square cells in a grid, loading each url through ImageLoaderUtils.
 * setList copies at most nine entries, rebuilds one ImageView per entry and requests layout.
 * onMeasure and onLayout then derive the column count and cell size from the child count. Each
 * ImageView's click reports its fixed index to the item-click listener, which is read at click
 * time, so it may be set before or after setList.
 */
package com.drarolix.lkhuimeiapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarolix.lkhuimeiapp.glide.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：1 张时显示为宽度 2/3 的方图，4 张时 2 列，其余 3 列，最多 9 张。
 */
public class MultiImageView extends ViewGroup {
    private static final int MAX_COUNT = 9;

    /**
     * getList returns this live list; editing it does not rebuild the child views until setList
     * runs again.
     */
    private final List<PhotoInfo> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /** 图片间距 px */
    private final int mGap;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public List<PhotoInfo> getList() {
        return mList;
    }

    /**
     * 设置图片列表，null 视为空列表
     */
    public void setList(List<PhotoInfo> list) {
        mList.clear();
        if (list != null) {
            for (PhotoInfo info : list) {
                // Entries after the ninth are dropped; null entries are kept and passed to the
                // loader with a null url.
                if (mList.size() >= MAX_COUNT) {
                    break;
                }
                mList.add(info);
            }
        }
        removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            addView(createImageView(i));
        }
        requestLayout();
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * position is fixed at creation and equals the entry's index in mList, since views are added
     * in list order.
     */
    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        PhotoInfo info = mList.get(position);
        ImageLoaderUtils.INSTANCE.display(imageView, info == null ? null : info.url);
        return imageView;
    }

    private int getColumns() {
        int count = getChildCount();
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    /**
     * Four images keep the three-column cell size, so the two-column block leaves about a third of
     * the width empty. Example: width 300 and gap 8 give cells of 94, and a single image gets 200.
     */
    private int getCellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        return (width - mGap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        // With no images or no room, only the vertical padding is kept as height.
        if (count == 0 || width <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = getCellSize(width);
        int columns = getColumns();
        // Ceiling division: 5 images over 3 columns make 2 rows, so the height is 2 cells plus one
        // gap plus padding.
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        // The width comes straight from the spec size whatever its mode, so under wrap_content
        // this takes the whole available width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Uses the same width formula as onMeasure, so the cells placed here match the sizes
        // measured there.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int cell = getCellSize(width);
        int columns = getColumns();
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /**
     * 一张图片
     */
    public static class PhotoInfo implements Serializable {
        public String url;

        public PhotoInfo() {
        }

        public PhotoInfo(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "PhotoInfo{url='" + url + "'}";
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

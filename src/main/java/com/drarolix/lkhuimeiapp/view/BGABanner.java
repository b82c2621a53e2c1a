/*
 * Shows one full-size ImageView per model in a ViewPager, with dot indicators and a timed advance.
 * setData rebuilds the matching page and model lists, returns to the first page, redraws the dots
 * and has the Adapter fill each page; setAdapter fills existing pages, so the two work in either
 * order. Auto-play runs on a main-thread Handler only while it is enabled, attached, visible and
 * has more than one page; touches, detaching and hiding stop it, and each restart waits a full
 * interval.
 */
package com.drarolix.lkhuimeiapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：每个数据一页（ImageView），ViewPager 翻页，底部圆点指示，可自动轮播，点击回调 Delegate。
 */
public class BGABanner extends FrameLayout {
    /**
     * Milliseconds between flips, and also the wait before the first flip after any restart.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    /**
     * mViews and mModels always have the same size, and index i in one matches index i in the
     * other; fillItems and the click handlers rely on that.
     */
    private final List<View> mViews = new ArrayList<>();
    private final List<Object> mModels = new ArrayList<>();
    /**
     * Bound to the main looper so page flips run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    /**
     * True only between attach and detach; startAutoPlay refuses to schedule while it is false.
     */
    private boolean mIsAttached = false;

    /**
     * Advances one page with wrap-around: with 3 pages, index 2 goes to (2 + 1) % 3 = 0. It
     * reposts itself every time, so only stopAutoPlay ends the cycle.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        // The view hierarchy saves state only for views with an id, so the generated id lets the
        // pager keep its page across restores.
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        LayoutParams pointLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointLp.bottomMargin = dp(8);
        addView(mPointContainer, pointLp);
    }

    /**
     * 设置是否自动轮播；只有一页时不会轮播。
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * 设置数据：每个 model 一页。tips 不显示（调用方都传 null）。
     */
    @SuppressWarnings("unchecked")
    public void setData(@Nullable List<? extends Object> models, @Nullable List<String> tips) {
        mModels.clear();
        mViews.clear();
        // A null list clears the banner: no pages, no dots, and auto-play does not start.
        if (models != null) {
            mModels.addAll(models);
        }
        for (int i = 0; i < mModels.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                    }
                }
            });
            mViews.add(imageView);
        }
        // Together with POSITION_NONE this makes the pager discard every page and re-create it
        // from the new mViews.
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        // Jumps without animation so new data always starts at the first page.
        mViewPager.setCurrentItem(0, false);
        initPoints();
        fillItems();
        // Restarts the timer so the first flip comes a full interval after the new data.
        startAutoPlay();
    }

    /**
     * 设置每页的填充方式（如加载图片），已有的页立即填充。
     */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        fillItems();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 当前页序号（引导页逐页翻）。
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, true);
    }

    /**
     * 获取某一页的 ImageView；position 越界时返回 null。
     */
    @Nullable
    public ImageView getItemImageView(int position) {
        if (position < 0 || position >= mViews.size()) {
            return null;
        }
        // Every page is an ImageView built in setData, so the cast holds.
        return (ImageView) mViews.get(position);
    }

    @SuppressWarnings("unchecked")
    private void fillItems() {
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            // Runs after both setData and setAdapter, so each page is filled again whenever either
            // changes.
            mAdapter.fillBannerItem(this, mViews.get(i), mModels.get(i), i);
        }
    }

    private void initPoints() {
        mPointContainer.removeAllViews();
        // 一页时不显示指示点
        if (mViews.size() <= 1) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            View point = new View(getContext());
            // Each dot is 6dp wide with 3dp on each side, so dot centers sit 12dp apart.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mPointContainer.addView(point, lp);
        }
        updatePoints(mViewPager.getCurrentItem());
    }

    private void updatePoints(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            // A fresh oval per dot: white for the current page, half-transparent white (alpha
            // 0x80) for the rest.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(drawable);
        }
    }

    private void startAutoPlay() {
        // Removing first keeps at most one pending task, however often start is called.
        stopAutoPlay();
        if (mAutoPlayAble && mIsAttached && mViews.size() > 1) {
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播，抬起后重新计时
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The event still reaches the pager, so swipes and page clicks work while the timer is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so nothing can reschedule; removing the callbacks stops the Handler from
        // holding the banner after it leaves the window.
        mIsAttached = false;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this banner or an ancestor; a VISIBLE report still has to pass
        // startAutoPlay's checks.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5 + 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // A page can still sit in the pager from before a rebuild, and a view may have only
            // one parent, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据变化后全部重建
            return POSITION_NONE;
        }
    }

    /**
     * 填充每一页；每页都是 ImageView，取页用 banner.getItemImageView(position)
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, View itemView, @Nullable M model, int position);
    }

    /**
     * 点击某一页
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }
}

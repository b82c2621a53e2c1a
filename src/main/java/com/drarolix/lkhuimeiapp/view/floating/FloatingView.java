/*
 * Process-wide singleton that keeps one floating button and moves it between activities. add
 * builds the button once on the application context, with bottom-end margins and a listener.
 * attach records the activity and its content FrameLayout and reparents the button there; detach
 * undoes that for the activity being left. A tap opens AuctionListDialog on the recorded activity.
 * onRemove drops the button, so the next add builds a new one. Activities and the container are
 * held weakly, so the singleton never keeps a closed page alive.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.drarolix.lkhuimeiapp.TApp;
import com.drarolix.lkhuimeiapp.view.dialog.AuctionListDialog;

import java.lang.ref.WeakReference;

/**
 * 竞拍列表悬浮按钮（EnFloatingView）：add 创建一次，attach 放进当前页面的内容布局，detach 从页面移除；
 * 点击打开当前页面上的竞拍列表（AuctionListDialog）。
 */
public class FloatingView {
    private static final String TAG_AUCTION_LIST = "AuctionListDialog";

    /**
     * volatile makes the double-checked locking in get() publish a fully built instance.
     */
    private static volatile FloatingView mInstance;

    private EnFloatingView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    private WeakReference<Activity> mActivity;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建悬浮按钮（只创建一次）；已有页面时直接放进去
     */
    public FloatingView add() {
        // Locking on the instance keeps two concurrent add calls from building two buttons.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return this;
            }
            Context context = TApp.Companion.getContext();
            // Built on the application context, so the button isn't tied to any one activity and
            // can move between them.
            mEnFloatingView = new EnFloatingView(context.getApplicationContext());
            mEnFloatingView.setLayoutParams(getParams(context));
            mEnFloatingView.setMagnetViewListener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                    remove();
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    showAuctionList();
                }
            });
            // If attach ran before add, the recorded container receives the button now. Otherwise
            // the next attach places it.
            FrameLayout container = getContainer();
            if (container != null) {
                container.addView(mEnFloatingView);
            }
        }
        return this;
    }

    /**
     * 移除悬浮按钮，下次 add 重新创建
     */
    private FloatingView remove() {
        // Posted to the main looper so the view is removed there. The null check inside covers a
        // second remove that was queued before this one ran.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEnFloatingView == null) {
                    return;
                }
                if (mEnFloatingView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
                }
                mEnFloatingView = null;
            }
        });
        return this;
    }

    public FloatingView attach(Activity activity) {
        // The activity is recorded even when there is no button or container yet, so a later tap
        // still knows where to open the list.
        mActivity = new WeakReference<>(activity);
        FrameLayout container = getActivityRoot(activity);
        mContainer = new WeakReference<>(container);
        if (container == null || mEnFloatingView == null) {
            return this;
        }
        // Re-attaching to the same container does nothing. A button still in another page's
        // container is pulled out first, since a view can have only one parent.
        if (mEnFloatingView.getParent() == container) {
            return this;
        }
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
        return this;
    }

    /**
     * 从页面移除（页面没有放过时什么也不做）
     */
    public FloatingView detach(Activity activity) {
        FrameLayout container = getActivityRoot(activity);
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        // Records are cleared only when they belong to the activity being detached. Detaching an
        // old page after a new one was attached therefore leaves the new page's records intact.
        if (getContainer() == container) {
            mContainer = null;
        }
        if (mActivity != null && mActivity.get() == activity) {
            mActivity = null;
        }
        return this;
    }

    private void showAuctionList() {
        Activity activity = mActivity == null ? null : mActivity.get();
        // A tap does nothing unless the recorded activity still exists, isn't finishing, and is a
        // FragmentActivity that can host the dialog fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        // 已经打开时不重复打开
        if (fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG_AUCTION_LIST) != null) {
            return;
        }
        new AuctionListDialog().show(fragmentActivity.getSupportFragmentManager(), TAG_AUCTION_LIST);
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout.LayoutParams getParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // Converts dp to px. At density 3, 12dp and 120dp give 36 and 360 px, keeping the button
        // off the side edges and above the bottom.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                context.getResources().getDisplayMetrics());
        params.setMargins(margin, 0, margin, bottom);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Returns the window's content container (android.R.id.content). Any exception during
            // the lookup yields null, which callers treat as no container.
            return activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Process-wide singleton that owns at most one EnLiveFloatingView and moves it between activity
 * content frames. add creates the view lazily and puts it in the current container if there is
 * one. attach and detach re-parent the view as activities change, tracking the current container
 * in mContainer. remove takes the view down on the main thread, and a private HandlerThread backs
 * a self-rescheduling timer gated by isStopTimer.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.drarolix.lkhuimeiapp.TApp;
import com.drarolix.lkhuimeiapp.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * 客户端悬浮面板实现
 **/
public class FloatingLiveView implements IFloatingLiveView, Handler.Callback {
    /**
     * Bound to the background timer thread's looper, so handleMessage runs off the main thread.
     */
    private Handler handler = null;
    /**
     * Volatile because it is read on the timer thread; while it is false, each handled message
     * schedules the next one.
     */
    private volatile boolean isStopTimer = true;
    private boolean isShowState = false;//是否显示


    private WeakReference<AppCompatActivity> mActivityWeakReference;
    private FrameLayout mContainer;
    private EnLiveFloatingView mEnFloatingView;

    /**
     * Volatile so the double-checked locking in getInstance publishes only a fully built instance.
     */
    private static volatile FloatingLiveView mInstance;

    public static FloatingLiveView getInstance() {
        if (mInstance == null) {
            synchronized (FloatingLiveView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingLiveView();
                }
            }
        }
        return mInstance;
    }

    private FloatingLiveView() {
        HandlerThread thread = new HandlerThread("timer");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }




    @Override
    public FloatingLiveView remove() {
        // Posted to the main looper so removal runs on the UI thread whichever thread calls
        // remove.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mEnFloatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mEnFloatingView) && mContainer != null) {
                    mContainer.removeView(mEnFloatingView);
                }
                mEnFloatingView = null;
            }
        });
        return this;
    }

    /**
     * Synchronized so concurrent add calls build only one view; it returns early when the view
     * already exists.
     */
    private void ensureMiniPlayer(Context context) {
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }

            // The application context keeps the view from holding an activity, so it can move
            // between activities.
            mEnFloatingView = new EnLiveFloatingView(context.getApplicationContext());
            mEnFloatingView.setLayoutParams(getParams(context));
            mEnFloatingView.setMagnetViewListener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {


                }
            });

            // The view is shown only if a container is already set; otherwise a later attach adds
            // it.
            addViewToWindow(mEnFloatingView);

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Samples CPU usage, then reschedules itself every 800 ms until isStopTimer becomes true.
        DeviceInfoManager.getCurProcessCpuRate();
        if (!isStopTimer) {
            handler.sendMessageDelayed(handler.obtainMessage(), 800);
        }
        return true;
    }



    private FrameLayout.LayoutParams getLogParams() {
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

    /**
     * 添加窗口
     */
    @Override
    public FloatingLiveView add() {
        ensureMiniPlayer(TApp.Companion.getContext());
        return this;
    }

    @Override
    public FloatingLiveView attach(Activity activity) {
        releaseContext();
        // The activity must be an AppCompatActivity or this cast throws; the weak reference does
        // not keep it alive.
        mActivityWeakReference = new WeakReference<>((AppCompatActivity) activity);
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingLiveView attach(FrameLayout container) {
        Logger.d("container=" + container + ",mEnFloatingView=" + mEnFloatingView);
        if (mEnFloatingView != null) Logger.d(",mEnFloatingView.getParent()=" + mEnFloatingView.getParent());
        if (container != null && mEnFloatingView != null) {
            // The view is already a child of this container, so it is not added again; addView
            // throws for a view that already has a parent.
            if (mEnFloatingView.getParent() == container) {
                return this;
            }

            // Removed from its old parent first because a view can have only one parent; the cast
            // assumes that parent is a FrameLayout.
            if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
                ((FrameLayout) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            mContainer = container;
            container.addView(mEnFloatingView);
            Logger.d("container=" + container + ",mEnFloatingView=" + mEnFloatingView);
            return this;
        }
        // With no view yet, the container is still remembered so a later add places the view
        // there; a null container clears it.
        mContainer = container;
        return this;
    }

    @Override
    public FloatingLiveView detach(Activity activity) {
        detach(getActivityRoot(activity));
        releaseContext();
        return this;
    }

    @Override
    public FloatingLiveView detach(FrameLayout container) {
        if (mEnFloatingView != null && container != null) {
            // The view is removed only while attached to a window, and mContainer is cleared only
            // when it is this container, so detaching an old activity keeps a newer one's
            // container.
            if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
                container.removeView(mEnFloatingView);
            }
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public EnLiveFloatingView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingLiveView layoutParams(ViewGroup.LayoutParams params) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    private void addViewToWindow(EnLiveFloatingView view) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(view);
    }

    private FrameLayout.LayoutParams getParams(Context context) {
        // The view wraps its content and is pinned top-end, 150dp from the top with a 60dp bottom
        // margin; at density 2.0 these come to 300 and 120 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.TOP | Gravity.END;
        float right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
        params.setMargins(0, params.topMargin, 0, (int) right);
        return params;
    }




    private FrameLayout getActivityRoot(Activity activity) {
        FrameLayout mContainer = null;
        // Returns null for a null activity or when the lookup throws, and attach(FrameLayout)
        // treats that null as clearing the container.
        if (activity == null) {
            return mContainer;
        }
        try {
            mContainer = activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mContainer;
    }

    private void releaseContext() {
    }

    public void addLog(String s) {
    }
}

/* Stand-in for FloatWindow (com.yhao.floatwindow, not served): build() makes one floating view that show() lays over the current activity's decor view (following the user from activity to activity), draggable, with hide/destroy and listeners. */
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FloatWindow {
    private static IFloatWindow current;
    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean tracking;

    private FloatWindow() {
    }

    public static B with(Context context) {
        track(context);
        return new B(context);
    }

    public static IFloatWindow get() {
        return current;
    }

    public static void destroy() {
        if (current != null) current.dismiss();
        current = null;
    }

    private static void track(Context context) {
        if (context instanceof Activity) resumed = new WeakReference<>((Activity) context);
        if (tracking || !(context.getApplicationContext() instanceof Application)) return;
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
                if (current instanceof Impl) ((Impl) current).follow(activity);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (current instanceof Impl) ((Impl) current).leave(a);
            }
        });
    }

    public static class B {
        final Context context;
        View view;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, x, y;
        int moveType = MoveType.slide;
        long duration = 300;
        TimeInterpolator interpolator;
        boolean filterShow = true;
        Class<?>[] filterActivities;
        boolean desktopShow;
        ViewStateListener viewStateListener;
        PermissionListener permissionListener;

        B(Context context) {
            this.context = context;
        }

        private int screen(int screenType, float ratio) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return (int) ((screenType == Screen.width ? dm.widthPixels : dm.heightPixels) * ratio);
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = screen(screenType, ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = screen(screenType, ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = screen(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = screen(screenType, ratio);
            return this;
        }

        /** The side margins are not used here. */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** show = true: only in the given activities; false: in all but them. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShow = show;
            filterActivities = activities;
            return this;
        }

        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public void build() {
            if (view == null) throw new IllegalArgumentException("View has not been set!");
            // Building always dismisses the previous window, since only one exists here, whereas
            // the library keeps one window per tag.
            destroy();
            current = new Impl(this);
            // desktopShow only decides whether the overlay permission is checked. The view still
            // lives inside the app's activities and never shows on the home screen, unlike the
            // library.
            if (permissionListener != null && desktopShow) {
                // a desktop window needs the overlay permission
                if (Settings.canDrawOverlays(context)) permissionListener.onSuccess();
                else permissionListener.onFail();
            }
        }
    }

    static class Impl extends IFloatWindow {
        private final B b;
        private final FrameLayout.LayoutParams params;
        private boolean showing;
        private float downX, downY;
        private int startX, startY;

        Impl(B b) {
            this.b = b;
            params = new FrameLayout.LayoutParams(b.width, b.height, Gravity.TOP | Gravity.START);
            params.leftMargin = b.x;
            params.topMargin = b.y;
            if (b.moveType != MoveType.fixed) b.view.setOnTouchListener(this::drag);
        }

        private boolean allowed(Activity a) {
            boolean listed = b.filterActivities != null && Arrays.asList(b.filterActivities).contains(a.getClass());
            return b.filterShow ? (b.filterActivities == null || b.filterActivities.length == 0 || listed) : !listed;
        }

        /** Moves the view onto this activity's decor view (or off, if the filter excludes it). */
        void follow(Activity a) {
            detach();
            if (a != null && allowed(a)) {
                ((ViewGroup) a.getWindow().getDecorView()).addView(b.view, params);
                b.view.setVisibility(showing ? View.VISIBLE : View.GONE);
            }
        }

        void leave(Activity a) {
            if (b.view.getParent() == a.getWindow().getDecorView()) detach();
        }

        private void detach() {
            if (b.view.getParent() instanceof ViewGroup) ((ViewGroup) b.view.getParent()).removeView(b.view);
        }

        @Override
        public void show() {
            showing = true;
            // If no resumed activity is on record, the view stays detached until the next activity
            // resumes, whereas the library's window appears at once.
            if (b.view.getParent() == null) follow(resumed.get());
            b.view.setVisibility(View.VISIBLE);
            if (b.viewStateListener != null) b.viewStateListener.onShow();
        }

        @Override
        public View getView() {
            return b.view;
        }

        @Override
        void dismiss() {
            showing = false;
            detach();
            if (b.viewStateListener != null) b.viewStateListener.onDismiss();
        }

        private void moveTo(int x, int y) {
            params.leftMargin = x;
            params.topMargin = y;
            b.view.setLayoutParams(params);
            if (b.viewStateListener != null) b.viewStateListener.onPositionUpdate(x, y);
        }

        private boolean drag(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startX = params.leftMargin;
                    startY = params.topMargin;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    moveTo(startX + (int) (e.getRawX() - downX), startY + (int) (e.getRawY() - downY));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (b.moveType == MoveType.active || b.moveType == MoveType.slide) slideToEdge();
                    return true;
                default:
                    return false;
            }
        }

        private void slideToEdge() {
            View parent = (View) b.view.getParent();
            if (parent == null) return;
            int from = params.leftMargin;
            int to = from + b.view.getWidth() / 2 < parent.getWidth() / 2 ? 0 : parent.getWidth() - b.view.getWidth();
            ValueAnimator anim = ValueAnimator.ofInt(from, to).setDuration(b.duration);
            if (b.interpolator != null) anim.setInterpolator(b.interpolator);
            anim.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), params.topMargin));
            anim.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (b.viewStateListener != null) b.viewStateListener.onMoveAnimEnd();
                }
            });
            if (b.viewStateListener != null) b.viewStateListener.onMoveAnimStart();
            anim.start();
        }
    }
}

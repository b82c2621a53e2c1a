/*
 * Draggable view that follows the finger and snaps to a side. ACTION_DOWN records the view's and
 * the finger's start positions and the press time. Each ACTION_MOVE places the view at its start
 * plus the finger's travel, clamped inside the parent. ACTION_UP fires the listener's onClick for
 * a short press, then animates the view to the nearer left or right edge. Every touch is consumed,
 * so views beneath never see it.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮窗：手指拖动跟随移动（不超出父布局），松手后吸附到最近的左/右边缘；
 * 松手时 isOnClickEvent() 为 true 则视为点击，回调 MagnetViewListener.onClick。
 */
public class FloatingMagnetView extends FrameLayout {
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private static final int MOVE_TO_EDGE_DURATION = 300;

    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginalX = getX();
                mOriginalY = getY();
                mOriginalRawX = event.getRawX();
                mOriginalRawY = event.getRawY();
                mLastTouchDownTime = System.currentTimeMillis();
                // Stops a running snap animation so it doesn't fight the new drag.
                animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                if (isOnClickEvent()) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                }
                // Snapping follows a click too, so a tap also moves the view to the nearer edge.
                moveToEdge();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按下到抬起不足 150ms 视为点击；子类可改写判断方式
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    private void updateViewPosition(MotionEvent event) {
        // Raw screen coordinates don't shift as the view itself moves. E.g. start x 100 and finger
        // travel 40 give x 140.
        float x = mOriginalX + event.getRawX() - mOriginalRawX;
        float y = mOriginalY + event.getRawY() - mOriginalRawY;
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
            // Clamped to [0, parent width − view width]; e.g. parent 1080 and view 120 cap x at
            // 960. Clamping is skipped while the parent has no size yet.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /**
     * 吸附到离得近的一侧
     */
    private void moveToEdge() {
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        if (parent == null || parent.getWidth() <= 0) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // E.g. parent 1080, view 120: x 400 puts the centre at 460 < 540, so the view goes to 0. x
        // 500 puts the centre at 560, so it goes to 960. Only x animates; y stays put.
        float destX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(destX).setDuration(MOVE_TO_EDGE_DURATION).start();
    }
}

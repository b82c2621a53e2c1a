/* Stand-in for SimpleRatingBar (com.willy.ratingbar, not served): a row of stars showing a rating that a tap or drag sets. */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseRatingBar extends View {
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int numStars = 5;
    private float stepSize = 1f;
    private float rating;
    private boolean clickable = true;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed colours and a drawn star stand in for the library's empty and filled drawables,
        // which cannot be set here.
        emptyPaint.setColor(Color.LTGRAY);
        fullPaint.setColor(Color.parseColor("#FFB400"));
        if (attrs != null) {
            // plain android: attributes, as on a RatingBar
            String ns = "http://schemas.android.com/apk/res/android";
            // Attributes in the library's own app namespace, such as srb_numStars, are not read,
            // so layouts that use them get the defaults.
            numStars = Math.max(1, attrs.getAttributeIntValue(ns, "numStars", 5));
            stepSize = attrs.getAttributeFloatValue(ns, "stepSize", 1f);
            rating = attrs.getAttributeFloatValue(ns, "rating", 0f);
            clickable = !attrs.getAttributeBooleanValue(ns, "isIndicator", false);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float value) {
        float r = Math.max(0, Math.min(numStars, value));
        if (stepSize > 0) r = (float) Math.ceil(r / stepSize) * stepSize;
        r = Math.min(numStars, r);
        if (r == rating) return;
        // No change listener hears of the new value, whereas the library calls its
        // OnRatingChangeListener at this point.
        rating = r;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int w = resolveSize(size * numStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable || !isEnabled()) return false;
        int a = event.getActionMasked();
        if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_MOVE || a == MotionEvent.ACTION_UP) {
            float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
            if (cell > 0) setRating((event.getX() - getPaddingLeft()) / cell);
            if (a == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f, cy = getPaddingTop() + size / 2f;
            starPath(cx, cy, size * 0.45f);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2f, cy - size / 2f, cx - size / 2f + size * fill, cy + size / 2f);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void starPath(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double ang = Math.PI / 2 + k * Math.PI / 5;
            float rr = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (rr * Math.cos(ang)), y = cy - (float) (rr * Math.sin(ang));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}

/*
 * Draws a coupon-shaped background behind its child views: a filled rectangle in one styled color,
 * rounded only on its left corners, with a column of circles on the left edge and short bars on
 * the right edge. The circles and bars go into the same path in the opposite direction to the
 * outline, so their winding cancels and they show as notches cut into the fill. The constructor
 * reads the color and turns drawing on for this layout, and onDraw rebuilds the path from the
 * current size each time.
 */
package com.drarolix.lkhuimeiapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarolix.lkhuimeiapp.DensityKt;
import com.drarolix.lkhuimeiapp.R;

public class CouponBgView extends LinearLayout {
    Paint paint = new Paint();
    float leftSpace = DensityKt.dp2px(4f);
    float leftCircle = DensityKt.dp2px(6f);
    float rightHight = DensityKt.dp2px(6f);
    float rightWidth = DensityKt.dp2px(1f);
    float textSizeSum = DensityKt.dp2px(24f);
    Paint textSumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public CouponBgView(Context context) {
        this(context, null);
    }

    public CouponBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        textSumPaint.setTextSize(textSizeSum);
        textSumPaint.setColor(Color.WHITE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CouponBgView);
        int color = typedArray.getColor(0, Color.WHITE);
        paint.setColor(color);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        float leftRadius = DensityKt.dp2px(6f);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left
        // corners are rounded.
        path.addRoundRect(rectF, new float[]{leftRadius, leftRadius, 0, 0, 0, 0, leftRadius, leftRadius}, Path.Direction.CCW);
        // Each circle takes a space plus a diameter. At 1px per dp with a height of 100, num =
        // (100 - 12) / 16 = 5, giving centers at 16, 32, 48, 64 and 80.
        int num = (int) ((getHeight() - leftCircle * 2) / (leftSpace + leftCircle * 2));
        for (int i = 0; i < num; i++) {
            path.addCircle(0, (leftSpace + leftCircle * 2) * (i + 1), leftCircle, Path.Direction.CW);
        }
        //右侧小矩形
        num = (int) (getHeight() / (rightHight * 2));
        // Bars and gaps are both rightHight tall, starting one gap from the top. At height 100 and
        // 6px, that gives 8 bars covering 6–12, 18–24, and so on.
        int top = (int) rightHight;
        int bottom = (int) (top + rightHight);
        for (int i = 0; i < num; i++) {
            path.addRect(getWidth() - rightWidth, top, getWidth(), bottom, Path.Direction.CW);
            top = (int) (bottom + rightHight);
            bottom = (int) (top + rightHight);
        }
        canvas.drawPath(path, paint);
    }
}

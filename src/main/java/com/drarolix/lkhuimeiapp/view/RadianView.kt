/*
 * Fills the lower half of an oval, in colorPrimary, along the view's bottom edge to give a curved
 * bottom. The oval spans the full width and is mBottomCircleRadius tall, a dimension read from the
 * first RadianView attribute.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.drarolix.lkhuimeiapp.R

class RadianView constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    val paint: Paint
    var mBottomCircleRadius: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadianView)
        mBottomCircleRadius = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A sweep of 180 degrees from 0 runs clockwise through the bottom, and with useCenter
        // false the arc is closed by its chord. For example, height 300 and radius 60 give an oval
        // from y 240 to 300, so y 270 to 300 is filled.
        canvas!!.drawArc(RectF(0f, height.toFloat() - mBottomCircleRadius, width.toFloat(),
            height.toFloat()), 0f, 180f, false, paint)
    }

}

/*
 * Clips the image that AppCompatImageView draws to the shape of a mask drawable loaded at
 * construction. In onDraw the mask is painted into an offscreen layer the size of the view. The
 * image is then drawn into a second layer whose paint uses SRC_IN. Restoring both layers leaves
 * the image visible only where the mask has pixels.
 */
package com.drarolix.lkhuimeiapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.drarolix.lkhuimeiapp.R

class FilletImageView constructor(context: Context, attributeSet: AttributeSet)
    : AppCompatImageView(context, attributeSet) {


    private var mask: Drawable? = null
    private val paintMask: Paint

    private fun createMaskPaint(): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        // SRC_IN keeps this layer's pixels only where the destination, here the mask, is not
        // transparent, scaled by the mask's alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        return paint
    }

    init {
        this.mask = resources.getDrawable(R.drawable.image_fask_round_bg)
        this.paintMask = createMaskPaint()
    }

    override fun onDraw(canvas: Canvas) {

        if (null != mask) {
            val width = width.toFloat()
            val height = height.toFloat()

            canvas.saveLayer(0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG)
            mask?.let {
                it.setBounds(0, 0, width.toInt(), height.toInt())
                mask!!.draw(canvas)
            }
            canvas.saveLayer(0f, 0f, width, height, paintMask, Canvas.ALL_SAVE_FLAG)
            super.onDraw(canvas)
            // The first restore blends the image layer onto the mask through paintMask, and the
            // second writes the result to the view's canvas, so the order matters.
            canvas.restore()
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
